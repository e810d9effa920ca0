package jp.co.ixvano.saigaiban;

// 例外
public class RecordException extends RuntimeException {
}
