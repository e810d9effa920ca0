/*
 * Robolectric tests for two error paths. A thread started through
 * BaseActivity.startThreadWithHandler that throws must relaunch the title screen with
 * FLAG_ACTIVITY_CLEAR_TASK. ErrorHandler.handle called from a worker thread must still show the
 * exception message as a toast once the main looper runs.
 */
package jp.co.ixvano.saigaiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.ixvano.saigaiban.activity.AppliTitleActivity;
import jp.co.ixvano.saigaiban.activity.dengon.MainMenuActivity;

/** スレッドの例外はタイトル画面へ戻し、エラーはワーカースレッドからでもトーストで知らせる */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionInHandledThreadReturnsToTitle() throws Exception {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        Thread thread = new Thread() {
            @Override
            public void run() {
                throw new IllegalStateException("lost");
            }
        };
        // startThreadWithHandler is not public, so it is called by reflection on a running menu
        // activity.
        Method start = BaseActivity.class.getDeclaredMethod("startThreadWithHandler", Thread.class);
        start.setAccessible(true);
        start.invoke(menu, thread);
        // join returns only after the thread has died, and the uncaught-exception handler runs
        // before the thread dies, so the relaunch has already happened when the next started
        // activity is read.
        thread.join();

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppliTitleActivity.class.getName(), intent.getComponent().getClassName());
        // The clear-task flag makes the relaunch discard the existing activity stack instead of
        // putting a title screen on top of it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void errorFromWorkerThreadIsToasted() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(() -> new ErrorHandler(app).handle(new RuntimeException("failed")));
        worker.start();
        worker.join();
        // The worker's toast only appears after the main looper runs, so the looper is idled
        // before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed", ShadowToast.getTextOfLatestToast());
    }
}
