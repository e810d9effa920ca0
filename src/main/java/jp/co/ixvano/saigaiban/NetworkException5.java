package jp.co.ixvano.saigaiban;

public class NetworkException5 extends RuntimeException {
}
