package jp.co.ixvano.saigaiban;

public class UploadException2 extends RuntimeException {
}
