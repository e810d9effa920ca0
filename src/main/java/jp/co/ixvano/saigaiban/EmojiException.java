/*
 * Unchecked exception that EmojiConverter catches in its helpers; it declares no members.
 */
package jp.co.ixvano.saigaiban;

public class EmojiException extends RuntimeException {
}
