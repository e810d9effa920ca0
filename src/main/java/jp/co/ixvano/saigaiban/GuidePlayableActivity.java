package jp.co.ixvano.saigaiban;

/**
 * 案内音声を読み込める画面の基底クラス。<br>
 * オプションメニューの案内音声項目は guidePlayable が true の時だけ表示され、
 * ヘルプ項目は常に表示される（BaseActivity.inflateOptionMenu）。
 */
public abstract class GuidePlayableActivity extends BaseActivity {

    /** 画面の案内音声が読み込まれていれば true */
    protected boolean guidePlayable = false;
}
