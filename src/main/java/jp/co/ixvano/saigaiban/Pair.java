/*
 * Serializable holder for two untyped values, kept in public fields that start as null.
 */
package jp.co.ixvano.saigaiban;

import java.io.Serializable;

// 汎用 Pair クラス
public class Pair implements Serializable {
	private static final long serialVersionUID = 1L;

	public Object first = null;
	public Object second = null;
}
