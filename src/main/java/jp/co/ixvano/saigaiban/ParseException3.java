package jp.co.ixvano.saigaiban;

public class ParseException3 extends RuntimeException {
}
