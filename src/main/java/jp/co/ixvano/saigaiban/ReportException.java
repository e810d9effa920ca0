package jp.co.ixvano.saigaiban;

// 例外
public class ReportException extends RuntimeException {
}
