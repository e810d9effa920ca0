package jp.co.ixvano.saigaiban;

// 例外
public class SyncException3 extends RuntimeException {
}
