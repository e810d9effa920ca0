package jp.co.ixvano.saigaiban;

// 例外
public class NotificationException2 extends RuntimeException {
}
