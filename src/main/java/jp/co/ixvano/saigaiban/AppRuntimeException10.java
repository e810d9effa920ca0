package jp.co.ixvano.saigaiban;

// 例外
public class AppRuntimeException10 extends RuntimeException {
}
