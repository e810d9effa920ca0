package jp.co.ixvano.saigaiban;

// 例外
public class LocationException2 extends RuntimeException {
}
