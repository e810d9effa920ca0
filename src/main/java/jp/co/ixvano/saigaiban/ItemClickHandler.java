package jp.co.ixvano.saigaiban;

import android.view.View;
import android.widget.AdapterView;

/**
 * リストのタップ時に起動される処理です。
 */
public abstract class ItemClickHandler implements AdapterView.OnItemClickListener {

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
	public ItemClickHandler() {
	}

	/* (非 Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			handleItemClick(parent, v, position, id);
		} catch (Exception ex) {
			// ハンドルされていない例外をトラップ
			errorDialog = new ErrorHandler(v.getContext());
			errorDialog.handle( ex );
		}
	}

	/**
	 * onItemClickイベントで呼び出される処理です。
	 * @param parent アダプタービュー
	 * @param v ビュー
	 * @param position ポジション
	 * @param id ID
	 */
	public abstract void handleItemClick(
			AdapterView<?> parent, View v, int position, long id);
}
