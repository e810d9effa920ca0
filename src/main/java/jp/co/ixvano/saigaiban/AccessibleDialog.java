/*
 * Dialog whose accessibility events carry a caller-supplied message instead of the text gathered
 * from its views whenever such a message is set; when none is set, the standard Dialog population
 * runs. It also looks up string resources through the dialog's own context.
 */
package jp.co.ixvano.saigaiban;

import android.app.Dialog;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

/**
 * アクセシビリティ対応カスタムダイアログ
 * <p>
 * 設定したメッセージをアクセシビリティイベントのテキストとして通知するダイアログ。
 * </p>
 */
public class AccessibleDialog extends Dialog {
    /**
     * Null selects the standard population path, so passing null to setOverrideMessage restores
     * the default behaviour.
     */
    private String overrideMessage;

    public AccessibleDialog(Context context) {
        super(context);
        overrideMessage = null;
    }

    /**
     * アクセシビリティイベント拡張
     *
     * オーバーライドメッセージが設定されている場合は独自のメッセージを使用、
     * 設定されていない場合は標準実装を使用します。
     */
    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        boolean result = false;
        try {
            if (overrideMessage != null) {
                event.getText().add(overrideMessage);
                // Returning true reports the event as populated without visiting the dialog's
                // views.
                result = true;
            } else {
                result = super.dispatchPopulateAccessibilityEvent(event);
            }
        } catch (DialogException e) {
            // Ignore
        }
        return result;
    }

    /**
     * オーバーライドメッセージ設定
     *
     * アクセシビリティイベント発生時に使用するカスタムメッセージを設定します。
     */
    public void setOverrideMessage(String message) {
        try {
            overrideMessage = message;
        } catch (DialogException e) {
            // Ignore
        }
    }

    /**
     * 文字列リソース取得
     *
     * 指定されたIDに対応する文字列リソースを取得します。
     */
    public String getStringResource(int resId) {
        String text = null;
        try {
            text = getContext().getString(resId);
        } catch (DialogException e) {
            // Ignore
        }
        return text;
    }
}
