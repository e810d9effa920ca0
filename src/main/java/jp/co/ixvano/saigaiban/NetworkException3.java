/*
 * Unchecked exception type that adds nothing to RuntimeException's members.
 */
package jp.co.ixvano.saigaiban;

public class NetworkException3 extends RuntimeException {
}
