package jp.co.ixvano.saigaiban;

/**
 * Exception type for unrecoverable states.
 */
public class UnrecoverableStateException extends RuntimeException {

}
