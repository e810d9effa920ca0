package jp.co.ixvano.saigaiban;

// 例外
public class AppRuntimeException03 extends RuntimeException {
}
