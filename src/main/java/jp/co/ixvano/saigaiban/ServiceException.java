/*
 * Unchecked exception type with no members beyond RuntimeException's own.
 */
package jp.co.ixvano.saigaiban;

public class ServiceException extends RuntimeException {
}
