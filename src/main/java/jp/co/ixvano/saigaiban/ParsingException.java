/*
 * Unchecked exception with no fields, constructors or methods declared.
 */
package jp.co.ixvano.saigaiban;

public class ParsingException extends RuntimeException {
}
