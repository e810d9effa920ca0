package jp.co.ixvano.saigaiban;

/**
 * Exception type for missing resources.
 */
public class ResourceLoadException extends RuntimeException {

}
