package jp.co.ixvano.saigaiban;

// 例外
public class AppRuntimeException08 extends RuntimeException {
}
