package jp.co.ixvano.saigaiban;

// 例外
public class AppRuntimeException04 extends RuntimeException {
}
