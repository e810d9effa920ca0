package jp.co.ixvano.saigaiban;

// 例外
public class DialogException extends RuntimeException {
}
