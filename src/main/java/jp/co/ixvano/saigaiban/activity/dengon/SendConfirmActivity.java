/*
 * Shows what is about to be sent, either a chosen status with its icon and label or a free-text
 * message, and registers it through a SafetyRegisterWebView when the user confirms. onCreateExt
 * turns the intent extras into a ConfirmHistoryItem, which onClickView later hands to a fresh
 * SafetyRegisterWebView together with progressImage. The public dialog methods raise
 * isDialogShowing while a dialog is open and lower it on dismiss. The success and error dialogs
 * then return RESULT_OK and finish. A new send and onDestroyExt both destroy the previous WebView,
 * so the field holds at most one.
 */
package jp.co.ixvano.saigaiban.activity.dengon;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import jp.co.ixvano.saigaiban.R;
import jp.co.ixvano.saigaiban.Resources2;
import jp.co.ixvano.saigaiban.StringDecoder;
import jp.co.ixvano.saigaiban.ClickHandler;
import jp.co.ixvano.saigaiban.AppLogger;
import jp.co.ixvano.saigaiban.DeviceInfo;
import jp.co.ixvano.saigaiban.AccessibleDialog;
import jp.co.ixvano.saigaiban.ExceptionSafeActivity;
import jp.co.ixvano.saigaiban.AccessibilityAnnouncer;
import jp.co.ixvano.saigaiban.AppRuntimeException04;
import jp.co.ixvano.saigaiban.ConfirmHistoryItem;
import jp.co.ixvano.saigaiban.DialogHelper;

/**
 * 入力内容確認画面.
 *
 */
public class SendConfirmActivity extends ExceptionSafeActivity {

    /** アクション. */
    public static final String ACTION = "";

    /** 送信履歴. */
    private ConfirmHistoryItem sendHistory;

    /** ダイアログ表示か否かのフラグ. */
    private boolean isDialogShowing = false;

    /** 通信クラス. */
    private SafetyRegisterWebView safetyRegisterWebView;

    /**
     * Returns null rather than propagating AppRuntimeException04 when the name cannot be looked
     * up.
     */
    @Override
    protected String getDisplayName() {
        try {
            return getString(R.string.send_confirm_display_name);
        } catch (AppRuntimeException04 e) {
            return null;
        }
    }

    /**
     * Adds the loaded announcement, and returns false instead of throwing if the lookup fails.
     */
    @Override
    protected boolean dispatchPopulateAccessibilityEventExt(final AccessibilityEvent event) throws Exception {
        try {
            event.getText().add(getString(R.string.send_confirm_talkback_loaded));
            return true;
        } catch (AppRuntimeException04 e) {
            return false;
        }
    }

    @Override
    protected void onCreateExt(final Bundle savedInstanceState) throws Exception {
        // 画面タイトルを設定
        setTitle(getString(R.string.send_confirm_talkback_init));
        // 【起動】サウンド
        soundPlayer.play(R.raw.d_1a_1_f);

        // 画面を表示
        setContentView(R.layout.activity_send_confirm);

        // パラメタ 取得
        if (getIntent().getExtras() != null) {
            // The item is built only when the intent has extras, so sendHistory stays null for an
            // intent without them.
            sendHistory = new ConfirmHistoryItem();
            // destination comes from the device's own number through DeviceInfo, not from an
            // extra. rowId defaults to -1 and status to 0 when their extras are missing.
            sendHistory.destination = DeviceInfo.getPhoneNumber(this);
            sendHistory.rowId = getIntent().getExtras().getInt(StringDecoder.decode(-28, ""), -1);
            sendHistory.state = getIntent().getExtras().getString(Resources2.decode("", -22));
            sendHistory.title = getIntent().getExtras().getString(StringDecoder.decode(775, ""));
            sendHistory.status = getIntent().getExtras().getInt(Resources2.decode("", 295), 0);

            final TextView messageView = (TextView) findViewById(R.id.send_confirm_input_message_textview);
            // 状況を表す文字列
            if (sendHistory.state != null) {
                // 状況表示テキスト
                final TextView stateMessageView = (TextView) findViewById(R.id.send_confirm_select_state_textview);
                // A non-null state takes priority over title: the status row shows the item's icon
                // and label, and the message view is hidden. title is used only when state is
                // null.
                final Drawable drawable = getResources().getDrawable(sendHistory.getStateIconResId(this));
                // Drawable Boundsの設定
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // setCompoundDrawables draws with the drawable's current bounds, which is why they
                // are first set from its intrinsic size; without them the icon has empty bounds
                // and does not appear.
                stateMessageView.setCompoundDrawables(drawable, null, null, null);
                stateMessageView.setText(sendHistory.getStateLabel(this));

                // 状況選択の場合はメッセージを表示しない
                messageView.setVisibility(View.GONE);
            } else if (sendHistory.title != null) {
                // メッセージテキスト
                messageView.setText(sendHistory.title);

                // メッセージ入力の場合は、状況選択エリアを表示しない
                findViewById(R.id.send_confirm_select_state_layout).setVisibility(View.GONE);
                // The free-text case also swaps the content background. If both state and title
                // are null, neither branch runs and the layout stays as inflated.
                findViewById(R.id.send_confirm_content_scrollview).setBackgroundResource(R.drawable.base_comment);
            }
        }
    }

    @Override
    protected void onDestroyExt() throws Exception {
        // 通信用のWebViewを削除する
        if (safetyRegisterWebView != null) {
            // Releases the registration WebView together with the screen; the field is null if no
            // send was started.
            safetyRegisterWebView.destroy();
        }
    }

    /**
     * タッチ時の処理.
     *
     * @param v 対象Viewオブジェクト
     */
    public void onClickView(final View v) {
        try {
            switch (v.getId()) {
            case R.id.send_confirm_submit_button:
                // ダイアログ表示中は送信しない
                if (isDialogShowing) {
                    // isDialogShowing also guards against repeat sends. It is raised before
                    // registration starts and lowered only in a dialog's dismiss listener, so
                    // further taps are ignored until a dialog has been shown and closed.
                    break;
                }

                // ローミング網に接続しているときエラーとする
                if (DeviceInfo.isRoamingNetwork(this)) {
                    // On a roaming network no registration is attempted. Dismissing the error
                    // dialog then returns RESULT_OK and finishes, the same ending as a completed
                    // send.
                    showErrorDialog(getString(R.string.disaster_message_register_roming_error_title),
                                    getString(R.string.disaster_message_register_roming_error_message));
                    return;
                }

                // 送信ボタン タップ
                AppLogger.logInfo(Resources2.decode("", 54) + (sendHistory.state != null ? sendHistory.getStateLabel(getApplicationContext()) : sendHistory.title) + "");
                AccessibilityAnnouncer.announce(getApplicationContext(), getString(R.string.send_confirm_register));

                // ダイアログ表示中フラグを立てる
                isDialogShowing = true;

                // 震災伝言板登録処理
                // 前回の通信用WebViewは削除する
                if (safetyRegisterWebView != null) {
                    // Any earlier WebView is destroyed before being replaced, so only the latest
                    // stays referenced for later destruction.
                    safetyRegisterWebView.destroy();
                }
                safetyRegisterWebView = new SafetyRegisterWebView(this, sendHistory);
                // Registration starts with the item built in onCreateExt and the inherited
                // progressImage.
                safetyRegisterWebView.startRegistration(progressImage);
                break;
            case R.id.send_confirm_back_button:
                // 【戻る】サウンドなし
                finish();
                break;
            }
        } catch (AppRuntimeException04 e) {
            // nop
        }
    }

    /**
     * Mainメニューに遷移する。
     */
    private final void startMainMenuActivity() {
        // Returns RESULT_OK with an empty intent to the activity that started this one for a
        // result, then closes; no other activity is started here.
        try {
            // RESULT_OKを返して画面を閉じる
            setResult(RESULT_OK, new Intent());
            finish();
        } catch (AppRuntimeException04 e) {
            // nop
        }
    }

    /**
     * ダイアログ[送信完了]を表示する
     */
    public void showSuccessDialog() {
        try {
            // No dialog is created once the activity is finishing.
            if (!isFinishing()) {
                final AccessibleDialog dialog = new AccessibleDialog(this);
                DialogHelper.showMessageDialog(dialog,
                              getString(R.string.send_confirm_submit_complete_message),
                              new ClickHandler() {
                                  @Override
                                  public void handleClick(final View v) throws Exception {
                                      try {
                                          dialog.dismiss();
                                      } catch (AppRuntimeException04 e) {
                                          // nop
                                      }
                                  }
                              },
                              new DialogInterface.OnDismissListener() {
                                  @Override
                                  public void onDismiss(final DialogInterface dialog) {
                                      try {
                                          // ダイアログ表示中フラグをOFFにする
                                          isDialogShowing = false;
                                          // MainMenuActivityに遷移する。
                                          startMainMenuActivity();
                                      } catch (AppRuntimeException04 e) {
                                          // nop
                                      }
                                  }
                              });
                // The flag is raised after showing; the dismiss listener lowers it and then
                // finishes with RESULT_OK.
                isDialogShowing = true;
                optionsPending = true;
            }
        } catch (AppRuntimeException04 e) {
            // nop
        }
    }

    /**
     * ダイアログ[送信失敗]を表示する
     * @param titleText titleText
     * @param messageText messageText
     */
    public void showErrorDialog(final String titleText, final String messageText) {
        try {
            // Takes a caller-supplied title and message, so the roaming check and any other caller
            // share this dialog. Dismissing it clears the flag and finishes with RESULT_OK.
            final AccessibleDialog dialog = new AccessibleDialog(this);
            DialogHelper.showDialog(dialog,
                          titleText,
                          messageText,
                          new ClickHandler() {
                              @Override
                              public void handleClick(final View v) throws Exception {
                                  try {
                                      dialog.dismiss();
                                  } catch (AppRuntimeException04 e) {
                                      // nop
                                  }
                              }
                          },
                          new DialogInterface.OnDismissListener() {
                              @Override
                              public void onDismiss(final DialogInterface dialog) {
                                  try {
                                      // ダイアログ表示中フラグをOFFにする
                                      isDialogShowing = false;
                                      // MainMenuActivityに遷移する。
                                      startMainMenuActivity();
                                  } catch (AppRuntimeException04 e) {
                                      // nop
                                  }
                              }
                          });
            isDialogShowing = true;
            optionsPending = true;
        } catch (AppRuntimeException04 e) {
            // nop
        }
    }

    /**
     * ダイアログ[家族設定のお知らせ]を表示する
     */
    public void showFamilyDiscountDialg() {
        try {
            if (!isFinishing()) {
                final AccessibleDialog dialog = new AccessibleDialog(this);

                // Shows three buttons. The first two dismiss the dialog and pass the display or
                // no-display string to safetyRegisterWebView.setFamilySetting, so they need a send
                // to have created safetyRegisterWebView; the third only dismisses. Dismissing this
                // dialog only clears the flag and leaves the screen open.
                DialogHelper.showThreeChoiceDialog(dialog,
                               getString(R.string.disaster_message_board_family_setting_title),
                               getString(R.string.disaster_message_board_family_setting_message),
                               new ClickHandler() {
                                   @Override
                                   public void handleClick(final View v) throws Exception {
                                       try {
                                           dialog.dismiss();

                                           // 家族設定をする。
                                           safetyRegisterWebView.setFamilySetting(getString(R.string.family_setting_disp));
                                       } catch (AppRuntimeException04 e) {
                                           // nop
                                       }
                                   }
                               },
                               new ClickHandler() {
                                   @Override
                                   public void handleClick(final View v) throws Exception {
                                       try {
                                           dialog.dismiss();

                                           // 家族設定をしない。
                                           safetyRegisterWebView.setFamilySetting(getString(R.string.family_setting_nodisp));
                                       } catch (AppRuntimeException04 e) {
                                           // nop
                                       }
                                   }
                               },
                               new ClickHandler() {
                                   @Override
                                   public void handleClick(final View v) throws Exception {
                                       try {
                                           dialog.dismiss();
                                       } catch (AppRuntimeException04 e) {
                                           // nop
                                       }
                                   }
                               },
                               new DialogInterface.OnDismissListener() {
                                   @Override
                                   public void onDismiss(final DialogInterface dialog) {
                                       try {
                                           // ダイアログ表示中フラグをOFFにする
                                           isDialogShowing = false;
                                       } catch (AppRuntimeException04 e) {
                                           // nop
                                       }
                                   }
                               });
                // Raising the flag keeps the submit button inert while this choice is pending.
                isDialogShowing = true;
                optionsPending = true;
            }
        } catch (AppRuntimeException04 e) {
            // nop
        }
    }
}
