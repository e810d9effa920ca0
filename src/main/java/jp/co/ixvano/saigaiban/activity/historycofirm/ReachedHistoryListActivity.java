/*
 * Lists stored reached-history entries. onCreateExt sets the layout and starts a background task
 * that reads every entry from the history repository. On completion, the task binds the entries to
 * the list through an adapter that fills a date view and a contents view for each row. Each entry
 * is a string map read with two decoded keys. Accessibility events announce the row count, and
 * each row gets a content description built from its 1-based position, its date and its contents.
 */
package jp.co.ixvano.saigaiban.activity.historycofirm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.ixvano.saigaiban.HistoryRepository;
import jp.co.ixvano.saigaiban.NavigationException;
import jp.co.ixvano.saigaiban.NetworkBaseActivity;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.TextFormatter;

/**
 * 到達履歴一覧画面。<br>
 */
public class ReachedHistoryListActivity extends NetworkBaseActivity{

	/**
	 * ConnectivityReceiver用アクション
	 */
	public final static String ACTION = "jp.co.ixvano.saigaiban.ReachedHistoryList";

	/** 表示名取得：「到達履歴一覧」 */
	@Override
	protected String getDisplayName() {
		try{

			return getString(R.string.reached_history_list_display_name);

		} catch (NavigationException e) {
			return null;// スルー
		}
	}

	/**
	 * アクセシビリティ開始時処理。
	 */
	@Override
	protected boolean dispatchPopulateAccessibilityEventExt(
			AccessibilityEvent event) throws Exception {

		// The count is read when the event fires, so before the task binds an adapter, getCount
		// returns 0 and the empty-list wording is used.
		ListView listView = (ListView) findViewById(R.id.reached_history_list_listview);

		// リスト件数文言生成
		String stage;
		if 	( listView.getCount() > 0 ){
			String count = String.valueOf(listView.getCount());
			stage = getString(R.string.reached_history_list_talkback_existent);
			// For 3 entries, "3" is inserted into the existing-entries template, and that phrase
			// is then inserted into the loaded template below.
			stage =TextFormatter.format( stage, count);
		}else{
			stage = getString(R.string.reached_history_list_talkback_nonexisten);
		}

		// 一覧画面開始の文言生成
		String stage2 = getString(R.string.reached_history_list_talkback_loaded);
		stage2 = TextFormatter.format( stage2, stage);
		event.getText().add(stage2);

		return true;
	}

	@Override
	protected void onCreateExt(Bundle savedInstanceState) throws Exception {
		try {
			setTitle(getString(R.string.reached_history_list_talkback_init));// アクセシビリティ用処理 

			enabled = false;
			this.setContentView(R.layout.activity_reached_history_list);

			// 履歴取得・表示処理起動
			(new LoadHistoryTask(this)).execute();

		} catch (NavigationException e) {
			return;// スルー
		}
	}

	/**
	 * 画面ボタンタップ時処理。
	 * 「戻る」ボタン
	 */
	public void onClickView( View v ){

		switch (v.getId()) {

			case R.id.reached_history_list_back_button:
				// 画面を閉じる
				finish();
				break;

		}
	}

	/**
	 * 蓄積した到達履歴を表示するアダプターです
	 */
	private class HistoryAdapter extends SimpleAdapter {

		private final List<Map<String, String>> items;

		public HistoryAdapter(List<Map<String, String>> items) {
			// Passes layout 0 and null key and view arrays because getView inflates and fills each
			// row itself and never uses SimpleAdapter's own binding.
			super(ReachedHistoryListActivity.this.getApplicationContext(), items, 0, null, null);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Map<String, String> item = items.get(position);

			// A recycled view is reused as passed in. Both texts and the content description are
			// overwritten every time, so no stale values from an earlier row remain.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item_reached_history, null);
			}
			{
				TextView dateText = (TextView) convertView.findViewById(R.id.reached_history_item_date_textview);
				dateText.setText(item.get( Resources2.decode("", -47)));
				TextView contentsText = (TextView) convertView.findViewById(R.id.reached_history_item_contents_textview);
				contentsText.setText(item.get( StringDecoder.decode(34, "")));
				// VIEW毎アクセシビリティ用のラベル追加
				String stage = getString(R.string.reached_history_list_talkback_selected);
				// Reads back the texts just set. The first row, at position 0, is announced as 1.
				stage = TextFormatter.format( stage,
												String.valueOf(position + 1),// ポジションは０数えのため+1する
												((TextView) convertView.findViewById(R.id.reached_history_item_date_textview)).getText().toString(),
												((TextView) convertView.findViewById(R.id.reached_history_item_contents_textview)).getText().toString()
												);
				convertView.setContentDescription( stage );
			}

			return convertView;
		}

	}

	/**
	 * 到達履歴DBから一覧を取得して画面に表示する。
	 */
	private class LoadHistoryTask extends AsyncTask<Void, Void, Void>{

		/**履歴 */
		private List<Map<String, String>> histories = new ArrayList<Map<String, String>>();
		private final Context context;

		public LoadHistoryTask(Context context){
			// This activity is used as the context for the repository lookup.
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{

				// histories starts as an empty list, so if the lookup throws, the adapter shows no
				// rows instead of receiving null.
				loadHistories(params);

			}catch(NavigationException e){}
			return null;
		}

		/**
		 * 非同期処理
		 * 履歴の取得と設定。
		 */
		protected Void loadHistories(Void... params){
			try{

				// Runs on the background thread and only assigns the field; bindAdapter reads it
				// later on the UI thread.
				histories = HistoryRepository.getInstance(context).getHistories();

			}catch(NavigationException e){}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{

				bindAdapter(result);

			}catch(NavigationException e){}
		}

		/**
		 * 履歴のアダプターセットと表示処理。
		 */
		protected void bindAdapter(Void result){
			try{
				// The adapter is built and set here, on the UI thread, because setAdapter changes
				// the ListView.
				super.onPostExecute(result);
				// 到達検知数分のリスト表示
				HistoryAdapter adapter = new HistoryAdapter(histories);
				ListView listView = (ListView) findViewById(R.id.reached_history_list_listview);
				listView.setAdapter(adapter);
			}catch(NavigationException e){}
		}
	}
}
