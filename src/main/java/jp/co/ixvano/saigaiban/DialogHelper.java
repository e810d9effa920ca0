/*
 * Builds dialogs on an AccessibleDialog passed in by the caller. The message variants inflate
 * dialog_message, fill the title and text, attach the caller's handlers and show the dialog, while
 * showListDialog inflates dialog_list around an adapter. Each method calls requestWindowFeature
 * and setContentView, so one of them sets up a dialog instance once, before it is shown.
 */
package jp.co.ixvano.saigaiban;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ダイアログ表示ヘルパー
 * <p>
 * AccessibleDialog に専用レイアウト(タイトル・メッセージ・ボタン、またはリスト)を設定して表示する。
 * ボタンのクリック処理とダイアログ終了時の処理は呼び出し元から受け取る。
 * </p>
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * 連絡先にアクセスできないことを伝えるダイアログを表示する。
     *
     * @param activity 表示元の Activity
     */
    public static void show(final Activity activity) {
        final AccessibleDialog dialog = new AccessibleDialog(activity);
        // The OK handler dismisses the dialog it closes over; no dismiss listener is set.
        showMessageDialog(dialog, activity.getString(R.string.dialog_contacts_not_accessible), new ClickHandler() {
            @Override
            public void handleClick(final View v) throws Exception {
                dialog.dismiss();
            }
        }, null);
    }

    /**
     * メッセージと[OK]ボタンのダイアログを表示する。
     */
    public static void showMessageDialog(final AccessibleDialog dialog, final String message,
            final ClickHandler okHandler, final DialogInterface.OnDismissListener dismissListener) {
        // The override text is the bare message here, and title, newline and message in the
        // methods that take a title.
        dialog.setOverrideMessage(message);
        setupMessageDialog(dialog, null, message, dismissListener);
        // Only button 1 gets a handler; its label and buttons 2 and 3 keep what the layout gives
        // them.
        dialog.findViewById(R.id.dialog_button1).setOnClickListener(okHandler);
        dialog.show();
    }

    /**
     * タイトル・メッセージと[OK]ボタンのダイアログを表示する。
     */
    public static void showDialog(final AccessibleDialog dialog, final String title, final String message,
            final ClickHandler okHandler, final DialogInterface.OnDismissListener dismissListener) {
        dialog.setOverrideMessage(title + "\n" + message);
        setupMessageDialog(dialog, title, message, dismissListener);
        dialog.findViewById(R.id.dialog_button1).setOnClickListener(okHandler);
        dialog.show();
    }

    /**
     * タイトル・メッセージと3つのボタン([設定する][設定しない][キャンセル])のダイアログを表示する。
     */
    public static void showThreeChoiceDialog(final AccessibleDialog dialog, final String title, final String message,
            final ClickHandler firstHandler, final ClickHandler secondHandler, final ClickHandler thirdHandler,
            final DialogInterface.OnDismissListener dismissListener) {
        dialog.setOverrideMessage(title + "\n" + message);
        setupMessageDialog(dialog, title, message, dismissListener);
        // Unlike in the other message dialogs, each of the three buttons gets its text set and is
        // made visible here.
        setupButton(dialog, R.id.dialog_button1, R.string.dialog_family_setting_button, firstHandler);
        setupButton(dialog, R.id.dialog_button2, R.string.dialog_family_no_setting_button, secondHandler);
        setupButton(dialog, R.id.dialog_button3, R.string.dialog_cancel_button, thirdHandler);
        dialog.show();
    }

    /**
     * リストと[キャンセル]ボタンのダイアログを表示する。読み上げ文言は呼び出し元が設定する。
     */
    public static void showListDialog(final AccessibleDialog dialog, final ListAdapter adapter,
            final ItemClickHandler itemHandler, final ClickHandler cancelHandler,
            final DialogInterface.OnDismissListener dismissListener) {
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first in both setup paths.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list);
        final ListView listView = (ListView) dialog.findViewById(R.id.dialog_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemHandler);
        // Nothing in this method dismisses the dialog; the handlers decide.
        dialog.findViewById(R.id.dialog_cancel_button).setOnClickListener(cancelHandler);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private static void setupMessageDialog(final AccessibleDialog dialog, final String title, final String message,
            final DialogInterface.OnDismissListener dismissListener) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        // The title view is touched only when a title is given, so for showMessageDialog it keeps
        // its layout visibility.
        if (title != null) {
            final TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title_textview);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        ((TextView) dialog.findViewById(R.id.dialog_message_textview)).setText(message);
        // A null listener is passed straight through.
        dialog.setOnDismissListener(dismissListener);
    }

    private static void setupButton(final AccessibleDialog dialog, final int buttonId, final int labelId,
            final ClickHandler handler) {
        final Button button = (Button) dialog.findViewById(buttonId);
        button.setText(labelId);
        button.setOnClickListener(handler);
        button.setVisibility(View.VISIBLE);
    }
}
