package jp.co.ixvano.saigaiban;

// 例外
public class AppRuntimeException13 extends RuntimeException {
}
