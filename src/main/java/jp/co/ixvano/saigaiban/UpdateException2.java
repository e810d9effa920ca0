/*
 * Unchecked exception type that declares no members beyond RuntimeException.
 */
package jp.co.ixvano.saigaiban;

public class UpdateException2 extends RuntimeException {
}
