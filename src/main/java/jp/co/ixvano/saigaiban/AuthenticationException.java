/*
 * Unchecked exception with no fields, constructors or methods of its own.
 */
package jp.co.ixvano.saigaiban;

public class AuthenticationException extends RuntimeException {
}
