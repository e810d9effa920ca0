package jp.co.ixvano.saigaiban;

// 例外
public class AppException extends RuntimeException {
}
