package jp.co.ixvano.saigaiban;

// 例外
public class AppRuntimeException14 extends RuntimeException {
}
