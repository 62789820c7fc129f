/*
 * Checks that while the module is hooked, a key-down reaches both the page and the activity. After
 * destroy, only the activity gets keys and the window's callback is the activity again.
 */
package com.syranix.keydown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.syranix.gesmartpro.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyDownWXModuleTest {
    /**
     * Records each key the activity's own onKeyDown receives, to show the proxy still forwards;
     * returning true marks the key handled.
     */
    public static class PageActivity extends Activity {
        final List<Integer> keys = new ArrayList<>();

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            keys.add(keyCode);
            return true;
        }
    }

    @Test
    public void keyDownsReachThePageAndStillTheActivityUntilDestroy() throws Exception {
        Host.start();
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        KeyDownWXModule module = (KeyDownWXModule) Host.module("KeyDown", activity);
        Host.Page page = new Host.Page();
        module.onKeyDown(page);
        View decor = activity.getWindow().getDecorView();
        // F1 down reaches the page and the activity, F1 up passes through unreported, and F2 down
        // after destroy reaches only the activity.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        module.destroy();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F2));

        // KEYCODE_F1 is 131, so exactly one answer means the release and the F2 sent after destroy
        // were not reported.
        assertEquals("[{\"keyCode\":131}]", page.answers.toString());
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_F2), activity.keys);
        // An Activity is its window's callback, so getting the same object back here shows the
        // proxy is gone.
        assertSame(activity, activity.getWindow().getCallback());
    }
}
