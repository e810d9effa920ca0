/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package jp.co.ixvano.saigaiban;

public class StorageException extends RuntimeException {
}
