package jp.co.ixvano.saigaiban;

// 例外
public class EncodingException extends RuntimeException {
}
