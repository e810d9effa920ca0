package jp.co.ixvano.saigaiban.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs the app in Robolectric, its host here, as a device would. Not one of the tests.
 * <p>
 * It starts the Activity that the manifest's MAIN/LAUNCHER filter names, then presses the views named by
 * {@code -Dpress="id1 id2 ..."} (view id names, or {@code back} for the back key) in order, in the dialog that is
 * showing or else on the current screen, and follows each screen the app opens. An option-menu item id selects that
 * item of the current screen's option menu; {@code launch} starts the launcher screen again, as the app's icon would.
 * After each step it prints the screen's title and visible texts;
 * at the end it writes a PNG of the last screen ({@code -Dpng=...}, default target/start.png).
 * <p>
 * It does the host's part only: media info for MediaPlayer, which Robolectric does not know by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Activity> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show("start");
        follow();
        for (String name : System.getProperty("press", "").trim().split("\\s+")) {
            if (name.isEmpty()) {
                continue;
            }
            if (name.equals("launch")) {
                open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                show("launch");
                follow();
                continue;
            }
            if (name.equals("back")) {
                screens.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                screens.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                if (!follow()) {
                    show("press back");
                }
                continue;
            }
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : screens.peek().getWindow().getDecorView();
            View view = id == 0 ? null : root.findViewById(id);
            Menu menu = new RoboMenu(screens.peek());
            if (view == null && id != 0 && screens.peek().onCreateOptionsMenu(menu)
                    && screens.peek().onPrepareOptionsMenu(menu) && menu.findItem(id) != null && menu.findItem(id).isVisible()) {
                shadowOf(screens.peek()).clickMenuItem(id);
            } else if (view == null) {
                System.out.println("no view named " + name + " here; stopping");
                break;
            } else {
                view.performClick();
            }
            if (!follow()) {
                show("press " + name);
            }
        }
        writePng(System.getProperty("png", "target/start.png"));
    }

    /** Opens every screen the app has started since the last step and drops the ones that finished. */
    private boolean follow() throws Exception {
        boolean opened = false;
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (open(next)) {
                show("opened");
                opened = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        return opened;
    }

    private boolean open(Intent intent) throws Exception {
        String name = null;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                name = info.activityInfo.name;
            }
        }
        if (name == null) {
            System.out.println("no screen answers " + intent);
            return false;
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup().visible().get());
        return true;
    }

    private void show(String step) {
        Activity screen = screens.peek();
        ActionBar bar = screen.getActionBar();
        CharSequence title = bar != null && bar.isShowing() ? bar.getTitle() : screen.getTitle();
        System.out.println("== " + step + ": " + screen.getClass().getSimpleName() + " \"" + title + "\""
                + (screen.isFinishing() ? " (finishing)" : ""));
        printTexts(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "-";
            try {
                id = view.getId() == View.NO_ID ? id : app.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noName) {
                // a view without an id name
            }
            System.out.println("   [" + id + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void writePng(String path) throws Exception {
        View decor = screens.peek().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f,
                    (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG of the last screen: " + path);
    }
}
