package jp.co.ixvano.saigaiban;

/**
 * Exception type for invalid arguments.
 */
public class InvalidArgumentException extends RuntimeException {

}
