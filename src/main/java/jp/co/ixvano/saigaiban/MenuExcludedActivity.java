package jp.co.ixvano.saigaiban;

/**
 * この型を実装する画面にはオプションメニューを表示しない（BaseActivity.inflateOptionMenu）。
 */
public interface MenuExcludedActivity {
}
