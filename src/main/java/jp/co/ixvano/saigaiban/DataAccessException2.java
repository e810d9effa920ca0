/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package jp.co.ixvano.saigaiban;

public class DataAccessException2 extends RuntimeException {
}
