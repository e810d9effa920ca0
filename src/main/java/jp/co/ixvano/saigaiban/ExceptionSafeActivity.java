package jp.co.ixvano.saigaiban;

/**
 * 起動サウンドを鳴らす画面の基底クラス。
 */
public abstract class ExceptionSafeActivity extends BaseActivity {

    /** 効果音プレイヤ */
    protected final NetworkBaseActivity.GuidancePlayer soundPlayer = new NetworkBaseActivity.GuidancePlayer(this);
}
