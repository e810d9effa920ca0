/*
 * Shows the list of sent-message history entries, loaded in the background from
 * ConfirmHistoryRepository. onCreateExt plays the opening sound and sets the layout. It then
 * empties the shared synchronized list, starts SendHistoryLoadTask, builds SendHistoryAdapter over
 * that same list and looks up the ListView. The task appends one single-entry map per stored item
 * on a worker thread. Its onPostExecute then sends an empty message to taskHandler, which attaches
 * the adapter to the ListView on the main thread. The adapter draws each row from its item's state
 * or title, status label, time and accessibility text, and shows a retry button for entries that
 * are not successful.
 */
package jp.co.ixvano.saigaiban.activity.dengon;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.ixvano.saigaiban.ActivityException;
import jp.co.ixvano.saigaiban.BaseActivity;
import jp.co.ixvano.saigaiban.ClickHandler;
import jp.co.ixvano.saigaiban.ConfigException;
import jp.co.ixvano.saigaiban.ConfirmHistoryItem;
import jp.co.ixvano.saigaiban.ConfirmHistoryRepository;
import jp.co.ixvano.saigaiban.DateFormatUtil;
import jp.co.ixvano.saigaiban.NetworkBaseActivity.GuidancePlayer;
import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.TextFormatter;

/**
 * Rows appear only after the background load has finished and the handler has attached the
 * adapter, so the screen is empty until then.
 */
public class SendHistoryActivity extends BaseActivity {

    public static final String ACTION = "";
    /**
     * Created with the activity itself during field initialization; it is used only once, in
     * onCreateExt, for the opening sound.
     */
    private final GuidancePlayer soundPlayer = new GuidancePlayer(this);

    /**
     * 送信履歴アイテムのリスト
     */
    private final List<Map<String, ConfirmHistoryItem>> sendHistoryMaps;

    /**
     * 送信履歴用ListView
     */
    private ListView sendHistoryListView;

    /**
     * ListViewの表示更新のためのハンドラ
     */
    private final Handler taskHandler;

    /**
     * 送信履歴用アダプタ
     */
    private SendHistoryAdapter listItemAdapter;

    {
        // The list is synchronized because the load task appends to it from a worker thread, while
        // the main thread reads its size for accessibility text and reads its rows through the
        // adapter.
        sendHistoryMaps = Collections.synchronizedList(new ArrayList<Map<String, ConfirmHistoryItem>>());
        // Handler() binds to the looper of the thread that constructs the activity, so
        // handleMessage runs there. Setting the adapter only at this point means the ListView
        // first sees the fully loaded list; the message contents are ignored.
        taskHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                try {
                    sendHistoryListView.setAdapter(listItemAdapter);
                } catch (final ActivityException e) {
                }
            }
        };
    }

    /** {@inheritDoc} */
    @Override
    protected String getDisplayName() {
        // Stays null if getString throws ActivityException.
        String displayName = null;
        try {
            displayName = getString(R.string.send_history_display_name);
        } catch (final ActivityException e) {
        }
        return displayName;
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreateExt(final Bundle savedInstanceState) throws Exception {
        // The load task is started before listItemAdapter and sendHistoryListView are assigned.
        // This is workable because onPostExecute and the handler message both run on the main
        // thread, which is still busy in this method, so they can only run after both fields are
        // set.
        try {
            // タイトルを設定
            setTitle(getString(R.string.send_history_talkback_init));

            // 初期ビープ音
            soundPlayer.play(R.raw.d_1a_6_e);

            // ViewとしてActivity画面レイアウトをセット
            setContentView(R.layout.activity_send_history);

            // メンバ初期化
            sendHistoryMaps.clear();

            // 送信履歴の読み込み処理を起動
            new SendHistoryLoadTask(this).execute();

            // 送信履歴用ListViewアダプターの作成
            listItemAdapter = new SendHistoryAdapter(sendHistoryMaps);

            // The ListView is found after setContentView and has no adapter until taskHandler
            // receives its message.
            sendHistoryListView = (ListView) findViewById(R.id.send_history_listview);
        } catch (final ActivityException e) {
        }
    }

    /** {@inheritDoc} */
    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(
            final AccessibilityEvent event) throws Exception {
        // Builds the spoken summary from the list size at the time of the event. With 3 loaded
        // entries, the "existent" template is formatted with "3". With none, or before loading has
        // finished, the "nonexistent" string is used, and either result is wrapped in the "loaded"
        // template.
        final StringBuilder sb = new StringBuilder();

        sb.append(sendHistoryMaps.size() > 0 ? TextFormatter.format(
                getString(R.string.send_history_talkback_existent),
                String.valueOf(sendHistoryMaps.size()))
                : getString(R.string.send_history_talkback_nonexistent));

        event.getText()
                .add(TextFormatter.format(
                        getString(R.string.send_history_talkback_loaded),
                        sb.toString()));

        return true;
    }

    /**
     * Only the back button id is acted on, and it closes this screen; any other view id falls
     * through with no effect.
     */
    public void onClickView(final View view) {
        switch (view.getId()) {
            case R.id.send_history_back_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 送信履歴の読み込みタスククラス
     */
    private class SendHistoryLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * コンテキスト
         */
        private final Context context;

        /**
         * コンストラクタ
         */
        public SendHistoryLoadTask(final Context context) {
            // The context is kept so that loadHistory can obtain the repository instance on the
            // worker thread.
            this.context = context;
        }

        /**
         * Runs on the worker thread and delegates to loadHistory; the result is always null,
         * because the data goes into sendHistoryMaps instead.
         */
        @Override
        protected Void doInBackground(final Void... params) {
            Void result = null;
            try {
                result = loadHistory(params);
            } catch (final ActivityException e) {
            }
            return result;
        }

        /**
         * Runs on the main thread after loading and hands off to the handler through
         * notifyListUpdated.
         */
        @Override
        protected void onPostExecute(final Void result) {
            try {
                notifyListUpdated(result);
            } catch (final ActivityException e) {
            }
        }

        /**
         * 送信履歴の読み込み処理
         * 
         * @param params
         * @return
         */
        protected Void loadHistory(final Void... params) {
            // Each repository item is wrapped in its own one-entry map and appended in the order
            // the repository returns them, so the row position equals the load order. An empty
            // history leaves the list empty.
            try {
                for (final ConfirmHistoryItem item : ConfirmHistoryRepository
                        .getInstance(context).loadHistory()) {
                    final Map<String, ConfirmHistoryItem> map = new HashMap<String, ConfirmHistoryItem>();
                    map.put(Resources2.decode("", -44), item);

                    sendHistoryMaps.add(map);
                }
            } catch (final ActivityException e) {
            }
            return null;
        }

        /**
         * 送信履歴の表示更新処理
         */
        protected void notifyListUpdated(final Void result) {
            try {
                // The message number 0 carries no meaning; the handler only reacts to the arrival
                // of a message.
                taskHandler.sendEmptyMessage(0);
            } catch (final ActivityException e) {
            }
        }

    }

    /**
     * 送信履歴アダプタークラス
     */
    private class SendHistoryAdapter extends SimpleAdapter {

        /**
         * コンテンツアイテムのリスト
         */
        private final List<Map<String, ConfirmHistoryItem>> entries;

        /**
         * コンストラクタ
         */
        public SendHistoryAdapter(final List<Map<String, ConfirmHistoryItem>> entries) {
            // Layout 0 and the null from/to arrays are enough here, because getView is overridden
            // and never uses SimpleAdapter's binding. Passing the same list keeps the base row
            // count equal to the list size.
            super(getApplicationContext(), entries, 0, null, null);
            this.entries = entries;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // Each row map holds exactly one item, which is read back by a key.
            final ConfirmHistoryItem item = entries.get(position).get(Resources2.decode("", 30));

            final View view;
            // ListView hands back recycled rows in convertView. For this reason, every visibility,
            // text and listener below is set again on each call, so that values from the previous
            // row do not remain.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.list_item_send_history, null);
            } else {
                view = convertView;
            }

            final TextView contentStateTextView = (TextView) view.findViewById(R.id.send_history_item_content_state_textview);
            final TextView contentMessageTextView = (TextView) view.findViewById(R.id.send_history_item_content_message_textview);
            // A non-null state takes priority over the title: the row shows the state icon and
            // label and hides the message text.
            if (item.state != null) {

                // アイコン設定
                final Drawable iconDrawable = getResources().getDrawable(
                    item.getStateIconResId(getApplicationContext()));

                // setCompoundDrawables draws using the drawable's current bounds, so the bounds
                // are set to its intrinsic size first; otherwise the icon would not appear at its
                // natural size.
                iconDrawable.setBounds(0, 0,
                    iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                contentStateTextView.setCompoundDrawables(iconDrawable, null,
                    null, null);

                contentStateTextView.setText(item.getStateLabel(getApplicationContext()));

                // 表示切替
                contentStateTextView.setVisibility(View.VISIBLE);
                contentMessageTextView.setVisibility(View.GONE);
            } else if (item.title != null) {

                // タイトル設定
                contentStateTextView.setVisibility(View.GONE);
                contentMessageTextView.setVisibility(View.VISIBLE);
                contentMessageTextView.setText(item.title);
            }

            ((TextView) view.findViewById(R.id.send_history_item_label_textview)).setText(getLabelText(item));
            ((TextView) view.findViewById(R.id.send_history_item_label_textview)).setBackgroundResource(getLabelBackground(item));
            ((TextView) view.findViewById(R.id.send_history_item_date_textview)).setText(formatDateText(item));

            if (item.state != null) {
                // The spoken row text is filled with the 1-based position (row 0 is read as "1")
                // and with the date, label and state texts just written into the row's views.
                view.setContentDescription(TextFormatter.format(
                                getString(R.string.send_history_talkback_selected),
                                String.valueOf(position + 1),
                                ((TextView) view.findViewById(R.id.send_history_item_date_textview)).getText().toString(),
                                ((TextView) view.findViewById(R.id.send_history_item_label_textview)).getText().toString(),
                                ((TextView) view.findViewById(R.id.send_history_item_content_state_textview)).getText().toString()
                                ));
            } else if (item.title != null) {
                // Same template as the state case, but the last value is the item's title.
                view.setContentDescription(TextFormatter.format(
                        getString(R.string.send_history_talkback_selected),
                        String.valueOf(position + 1),
                        ((TextView) view.findViewById(R.id.send_history_item_date_textview)).getText().toString(),
                        ((TextView) view.findViewById(R.id.send_history_item_label_textview)).getText().toString(),
                        item.title
                        ));
            }

            final Button retryBtn = (Button) view.findViewById(R.id.send_history_item_retry_button);
            // Only STATUS_SUCCESS hides the retry button; error, waiting and any other status show
            // it.
            if (item.status == ConfirmHistoryItem.STATUS_SUCCESS) {
                retryBtn.setVisibility(View.GONE);
            } else {
                retryBtn.setVisibility(View.VISIBLE);

                // A new listener is set on each bind, replacing the one left on a recycled row, so
                // a click always uses this row's captured item.
                retryBtn.setOnClickListener(new ClickHandler() {

                    @Override
                    public void handleClick(View v) throws Exception {
                        try {
                            // Passes the item's rowId, state, title and status as extras, and
                            // starts the next screen for a result.
                            final Intent intent = new Intent(
                                    StringDecoder.decode(4, ""));
                            intent.putExtra(
                                    Resources2.decode("", 147),
                                    item.rowId);
                            intent.putExtra(
                                    Resources2.decode("", 3),
                                    item.state);
                            intent.putExtra(
                                    StringDecoder.decode(333, ""),
                                    item.title);
                            intent.putExtra(
                                    Resources2.decode("", 3591),
                                    item.status);

                            startActivityForResult(intent, requestCode);
                        } catch (final ConfigException e) {
                        }
                    }
                });
            }

            return view;
        }

        /**
         * Success and any unknown status map to the success label, error maps to the error label,
         * and waiting maps to the update-wait label; 0 is returned if an ActivityException occurs.
         */
        private final int getLabelText(final ConfirmHistoryItem item) {
            try {
                switch (item.status) {
                    case ConfirmHistoryItem.STATUS_SUCCESS:
                        return R.string.send_history_label_success;
                    case ConfirmHistoryItem.STATUS_ERROR:
                        return R.string.send_history_label_error;
                    case ConfirmHistoryItem.STATUS_WAITING:
                        return R.string.send_history_label_update_wait;
                    default:
                        return R.string.send_history_label_success;
                }
            } catch (final ActivityException e) {
                return 0;
            }
        }

        /**
         * Only STATUS_ERROR gets the red label; success, waiting and unknown statuses all use
         * gray.
         */
        private final int getLabelBackground(final ConfirmHistoryItem item) {
            try {
                switch (item.status) {
                    case ConfirmHistoryItem.STATUS_SUCCESS:
                        return R.drawable.label_gray;
                    case ConfirmHistoryItem.STATUS_ERROR:
                        return R.drawable.label_red;
                    case ConfirmHistoryItem.STATUS_WAITING:
                        return R.drawable.label_gray;
                    default:
                        return R.drawable.label_gray;
                }
            } catch (final ActivityException e) {
                return 0;
            }
        }

        /**
         * The timestamp is converted from timeFormat into hourMinuteFormat. For waiting items the
         * time is placed into the update-wait template. An unknown status or an exception yields
         * null, which leaves the date view empty.
         */
        private final String formatDateText(final ConfirmHistoryItem item) {
            String result;
            try {
                result = DateFormatUtil.reformatDate(item.timestamp,
                        DateFormatUtil.timeFormat, DateFormatUtil.hourMinuteFormat);

                switch (item.status) {
                    case ConfirmHistoryItem.STATUS_SUCCESS:
                        break;
                    case ConfirmHistoryItem.STATUS_ERROR:
                        break;
                    case ConfirmHistoryItem.STATUS_WAITING:
                        result = TextFormatter
                                .format(getString(R.string.send_history_format_update_wait),
                                        result);
                        break;
                    default:
                        result = null;
                        break;
                }
            } catch (final ActivityException e) {
                result = null;
            }

            return result;
        }
    }
}
