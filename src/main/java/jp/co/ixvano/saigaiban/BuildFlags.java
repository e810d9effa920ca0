/*
 * Holds one compile-time constant, DEBUG, which is false here.
 */
package jp.co.ixvano.saigaiban;

/**
 * ビルド時のフラグ定数を提供するクラス
 */
public final class BuildFlags {

	public static final boolean DEBUG = false;
}
