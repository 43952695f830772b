/*
 * Plays the game for a number of real seconds, advancing the main looper in step with the wall
 * clock and printing the scene tree once a second. When the hold property is left or right, a
 * touch is held at that side of the screen for the whole run. At the end it prints the current
 * scene's class and the stored best, then tears the activity down as the tests do. touch is also
 * used by GameSceneTest.
 */
package com.ba.generaladaptiveapps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: plays the game under Robolectric, which is the Android host here, and prints what
 * the screen holds once a second. Not a test; run it with
 * mvn -B test -Dtest=PlayGame -Dseconds=20 [-Dhold=left|right]
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    @Test
    public void play() throws InterruptedException {
        // The host's part: this device can play the music
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();

        String hold = System.getProperty("hold", "");
        // left gives a quarter of the width and anything else three quarters; the touch is only
        // sent for left or right.
        float holdX = hold.equals("left") ? BaseActivity.CAMERA_WIDTH / 4f : BaseActivity.CAMERA_WIDTH * 3 / 4f;
        if (hold.equals("left") || hold.equals("right")) {
            touch(activity, MotionEvent.ACTION_DOWN, holdX);
        }

        // Eight seconds unless the seconds property says otherwise.
        long seconds = Long.getLong("seconds", 8);
        long start = System.currentTimeMillis();
        // looperTime marks how far the looper has been advanced, so each idleFor covers exactly
        // the wall time since the last step and a late wake-up loses no game time.
        long looperTime = start;
        for (int second = 1; second <= seconds; second++) {
            while (System.currentTimeMillis() - start < second * 1000L) {
                // 16 ms is about one frame at 60 per second.
                Thread.sleep(16);
                long now = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - looperTime));
                looperTime = now;
            }
            System.out.println("second " + second + ":");
            print(BaseActivity.sm.getCurrScene(), "  ");
        }

        if (hold.equals("left") || hold.equals("right")) {
            touch(activity, MotionEvent.ACTION_UP, holdX);
        }
        System.out.println("scene: " + BaseActivity.sm.getCurrScene().getClass().getSimpleName()
                + ", currentLevel: " + PreferenceManager.getDefaultSharedPreferences(activity).getInt("currentLevel", 0));
        controller.pause().stop().destroy();
    }

    static void touch(BaseActivity activity, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The event goes down and happens now, at mid-height of the screen, with no meta keys.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, BaseActivity.CAMERA_HEIGHT / 2f, 0));
    }

    private static void print(Entity entity, String indent) {
        for (int i = 0; i < entity.getChildCount(); i++) {
            Entity child = entity.getChildByIndex(i);
            // Prints each child's class, top-left position, scale and visibility, plus the text
            // for a Text, then its own children two spaces further in.
            System.out.printf("%s%s x=%.1f y=%.1f scale=%.2f visible=%b%s%n", indent, child.getClass().getSimpleName(),
                    child.getX(), child.getY(), child.getScaleX(), child.isVisible(),
                    child instanceof Text ? " text=" + ((Text) child).getText() : "");
            print(child, indent + "  ");
        }
    }
}
