package jp.co.ixvano.saigaiban;

import android.view.View;

/**
 * ボタン押下時に起動される処理です。
 */
public abstract class ClickHandler implements View.OnClickListener{

	/*----------------------------------*
	 * 定数・変数定義
	 *----------------------------------*/
	/** エラーダイアログ */
	protected ErrorHandler errorDialog = null;

	/*----------------------------------*
	 * 関数／イベントハンドラ
	 *----------------------------------*/
	/**
	 * コンストラクタです。
	 */
	public ClickHandler() {
	}

	/* (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		try {
			// 処理中はボタンを押せないようにする
			v.setClickable(false);
			handleClick(v);
		} catch (Exception ex) {
			// ハンドルされていない例外をトラップ
			errorDialog = new ErrorHandler(v.getContext());
			errorDialog.handle( ex );
		} finally {
			// 処理の実行有無に拘わらず、ボタン押下可とする
			v.setClickable(true);
		}
	}

	/**
	 * onClickイベントで呼び出される処理です。
	 * @param v ビュー
	 * @throws Exception 例外
	 */
	public abstract void handleClick(final View v) throws Exception;
}
