/*
 * Unchecked exception type adding nothing to RuntimeException; it declares no members.
 */
package jp.co.ixvano.saigaiban;

public class AlertException extends RuntimeException {
}
