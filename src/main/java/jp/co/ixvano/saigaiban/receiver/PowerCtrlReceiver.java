/*
 * Reacts to one broadcast action, matched against a decoded string, by logging that action and
 * starting a service whose intent action is also a decoded string.
 */
package jp.co.ixvano.saigaiban.receiver;

import android.content.Context;
import android.content.Intent;

import jp.co.ixvano.saigaiban.AppLogger;
import jp.co.ixvano.saigaiban.BaseReceiver;
import jp.co.ixvano.saigaiban.StringDecoder;

public class PowerCtrlReceiver extends BaseReceiver {
    @Override
    public void onReceiveExt(Context context, Intent intent) {
        if (StringDecoder.decode(6, "").equals(intent.getAction())) {
            AppLogger.logVerbose(intent.getAction());
            context.startService(new Intent(StringDecoder.decode(141, "")));
        }
    }
}
