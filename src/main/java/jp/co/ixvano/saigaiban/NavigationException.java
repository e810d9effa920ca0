package jp.co.ixvano.saigaiban;

/**
 * Exception type for navigation errors.
 */
public class NavigationException extends RuntimeException {

}
