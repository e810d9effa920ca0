/*
 * Unchecked exception with no state or behaviour of its own.
 */
package jp.co.ixvano.saigaiban;

public class PhoneNumberException extends RuntimeException {
}
