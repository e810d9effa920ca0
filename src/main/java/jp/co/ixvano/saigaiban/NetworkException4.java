package jp.co.ixvano.saigaiban;

// 例外
public class NetworkException4 extends RuntimeException {
}
