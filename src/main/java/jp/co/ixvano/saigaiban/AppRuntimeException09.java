package jp.co.ixvano.saigaiban;

// 例外
public class AppRuntimeException09 extends RuntimeException {
}
