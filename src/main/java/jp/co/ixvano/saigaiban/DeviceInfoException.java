/*
 * Unchecked exception that DeviceInfo catches around its platform calls; it has no members.
 */
package jp.co.ixvano.saigaiban;

public class DeviceInfoException extends RuntimeException {
}
