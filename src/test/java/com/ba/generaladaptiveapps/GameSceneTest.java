/*
 * Robolectric tests that launch BaseActivity, take the GameScene it puts on the engine, and check
 * its entities, sounds, saved best and final scene. start writes the "sound" and "currentLevel"
 * settings before the activity is built, so the run starts from them. Advancing the main looper
 * with frames is what moves the game here, while Thread.sleep lets real-time ticks pass. The dot,
 * label and centre helpers read the scene tree, and shootAtBlank and loseAllLives play hits until
 * the run ends. After each test the activity is paused, stopped and destroyed.
 */
package com.ba.generaladaptiveapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;
    private GameScene scene;

    private void start(String sound, int currentLevel) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Written before the activity exists, so onCreateResources finds "sound" set and keeps it;
        // "currentLevel" is the best that the run is compared with.
        settings.edit().putString("sound", sound).putInt("currentLevel", currentLevel).commit();
        // Makes every data source playable, so playMusic's MediaPlayer.create gives a player
        // instead of null.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        // The cast holds because onCreateScene has just made a new game scene the engine's current
        // scene.
        scene = (GameScene) BaseActivity.sm.getCurrScene();
        // 100 ms of looper time lets the scene run its first frames before any test reads it.
        frames(100);
    }

    @After
    public void destroy() {
        // stop disconnects the API client and destroy releases the music, so nothing carries over
        // into the next test.
        controller.pause().stop().destroy();
    }

    private static void frames(long millis) {
        // Advances the paused main looper's clock by millis and runs everything that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<CustomSpriteFM> dots() {
        List<CustomSpriteFM> dots = new ArrayList<CustomSpriteFM>();
        for (int i = 0; i < scene.getChildCount(); i++) {
            Entity child = scene.getChildByIndex(i);
            // The big circle is a CustomSpriteFM too, so it is left out; every other
            // CustomSpriteFM child of the scene is the blank dot or an enemy.
            if (child instanceof CustomSpriteFM && child != scene.circleBackground) {
                dots.add((CustomSpriteFM) child);
            }
        }
        return dots;
    }

    private CustomSpriteFM blankDot() {
        for (CustomSpriteFM dot : dots()) {
            if (dot.isBlank) {
                return dot;
            }
        }
        throw new AssertionError("no blank dot");
    }

    private List<Text> labels() {
        List<Text> labels = new ArrayList<Text>();
        // The count labels hang on the circle, not on the scene.
        for (int i = 0; i < scene.circleBackground.getChildCount(); i++) {
            if (scene.circleBackground.getChildByIndex(i) instanceof Text) {
                labels.add((Text) scene.circleBackground.getChildByIndex(i));
            }
        }
        return labels;
    }

    private float centreX(Entity e) {
        // x and y stay the top-left corner whatever the scale, so half the scaled size is added: x
        // 100, width 58, scale .85 gives 100 + 24.65 = 124.65.
        return e.getX() + e.getWidthScaled() / 2;
    }

    private float centreY(Entity e) {
        return e.getY() + e.getHeightScaled() / 2;
    }

    private double distanceFromCircle(float x, float y) {
        return Math.hypot(x - centreX(scene.circleBackground), y - centreY(scene.circleBackground));
    }

    // Shoots an enemy with the blank dot turned toward it, or away from it.
    private CustomSpriteFM shootAtBlank(boolean towardIt) {
        List<CustomSpriteFM> before = dots();
        scene.shootDot(1);
        List<CustomSpriteFM> enemies = dots();
        // The new enemy is the one dot that was not on the scene before the shot.
        enemies.removeAll(before);
        CustomSpriteFM enemy = enemies.get(0);
        // This is the enemy's direction seen from the circle's centre: an enemy straight to the
        // right gives 0, so the blank dot is set to 0 to meet it, or to π to sit on the far side
        // and let it through.
        double angle = Math.atan2(centreY(enemy) - centreY(scene.circleBackground), centreX(enemy) - centreX(scene.circleBackground));
        blankDot().currentAngle = (float) (towardIt ? angle : angle + Math.PI);
        // 1200 ms of frames is the time each shot gets to end in a hit on the blank dot or on the
        // circle, as the asserts after each call need.
        frames(1200);
        return enemy;
    }

    // Five hits end the run; an enemy that the game sent itself may be one of them.
    private void loseAllLives() {
        // The loop ends as soon as the engine shows another scene, which is how the end of a run
        // is seen; ten shots are the upper bound.
        for (int hits = 0; hits < 10 && BaseActivity.sm.getCurrScene() == scene; hits++) {
            shootAtBlank(false);
        }
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number by default, so a higher count
        // means a timer outlived its run.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void startShowsTheCircleItsCountAndTheBlankDotReportsTheViewAndPlaysMusic() {
        start("ON", 0);

        // The circle is .325 of the screen width, about 351 px on a 1080-wide screen.
        assertEquals(BaseActivity.CAMERA_WIDTH * .325f, scene.circleBackground.getWidthScaled(), .01f);
        assertEquals(1, labels().size());
        assertTrue(blankDot().isVisible());
        // newTracker gives back the same tracker for the same id, so these are the hits the game
        // sent on start.
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(activity).newTracker("UA-XXXXXXXX-X").hits;
        assertEquals(1, hits.size());
        assertEquals("baGameDroid", hits.get(0).get(Tracker.SCREEN_NAME));
        assertTrue(activity.music.isPlaying());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void artFollowsTheScreenDensity() {
        start("ON", 0);

        // gfx/background_circle_extralarge.png, where mdpi loads the 58 px _normal.png
        assertEquals(117, scene.circleBackground.getWidth(), 0);
        assertEquals(20, blankDot().getWidth(), 0);
    }

    @Test
    public void framesMoveTheBlankDotOnItsOrbitWithItsLine() {
        start("ON", 0);
        CustomSpriteFM blank = blankDot();
        float x = blank.getX();
        float y = blank.getY();

        frames(1000);

        assertTrue(Math.hypot(blank.getX() - x, blank.getY() - y) > 1);
        // The orbit radius is a fifth of the screen width: 216 px on a 1080-wide screen.
        assertEquals(BaseActivity.CAMERA_WIDTH * .2f, distanceFromCircle(centreX(blank), centreY(blank)), .5f);
        Line line = null;
        // The last Line child is kept; with none, line stays null and the next assert throws.
        for (int i = 0; i < scene.getChildCount(); i++) {
            if (scene.getChildByIndex(i) instanceof Line) {
                line = (Line) scene.getChildByIndex(i);
            }
        }
        assertTrue(line.isVisible());
        // The line runs from the blank dot's centre (x, y) to the circle's centre (x2, y2).
        assertEquals(centreX(blank), line.getX(), .01f);
        assertEquals(centreY(blank), line.getY(), .01f);
        assertEquals(centreX(scene.circleBackground), line.getX2(), .01f);
        assertEquals(centreY(scene.circleBackground), line.getY2(), .01f);
    }

    @Test
    public void holdingALeftOrRightTouchTurnsTheOrbitThatWayFaster() throws InterruptedException {
        start("ON", 0);
        CustomSpriteFM blank = blankDot();
        float angle = blank.currentAngle;
        frames(500);
        // The turn over 500 ms with no touch, the baseline for the cases below.
        float notHeld = blank.currentAngle - angle;

        // A quick tap from the engine's update thread, as a device delivers it, boosts nothing
        Thread tap = new Thread(() -> {
            PlayGame.touch(activity, MotionEvent.ACTION_DOWN, BaseActivity.CAMERA_WIDTH / 4f);
            PlayGame.touch(activity, MotionEvent.ACTION_UP, BaseActivity.CAMERA_WIDTH / 4f);
        });
        tap.start();
        tap.join();
        // One frame lets the engine take in the tap, then the same 1 s real-time wait as in the
        // held cases follows, so only whether the touch is still down differs.
        frames(16);
        Thread.sleep(1000);
        angle = blank.currentAngle;
        frames(500);
        assertTrue(blank.currentAngle - angle < 10 * notHeld);

        // A quarter of the width is in the left half of the screen, and three quarters is in the
        // right half.
        PlayGame.touch(activity, MotionEvent.ACTION_DOWN, BaseActivity.CAMERA_WIDTH / 4f);
        Thread.sleep(1000);
        angle = blank.currentAngle;
        frames(500);
        float heldLeft = blank.currentAngle - angle;
        PlayGame.touch(activity, MotionEvent.ACTION_UP, BaseActivity.CAMERA_WIDTH / 4f);

        PlayGame.touch(activity, MotionEvent.ACTION_DOWN, BaseActivity.CAMERA_WIDTH * 3 / 4f);
        Thread.sleep(1000);
        angle = blank.currentAngle;
        frames(500);
        float heldRight = blank.currentAngle - angle;
        PlayGame.touch(activity, MotionEvent.ACTION_UP, BaseActivity.CAMERA_WIDTH * 3 / 4f);

        // Holding left turns the angle up and holding right turns it down, each more than ten
        // times as far as the free orbit in the same 500 ms.
        assertTrue(heldLeft > 0);
        assertTrue(heldRight < 0);
        assertTrue(heldLeft > 10 * Math.abs(notHeld));
        assertTrue(-heldRight > 10 * Math.abs(notHeld));
    }

    @Test
    public void everySecondTheCountRisesInItsOneLabel() throws InterruptedException {
        start("ON", 0);
        int count = Integer.parseInt(labels().get(0).getText().toString());

        // 2.5 s of real time is room for two whole-second ticks; the label only changes once a
        // frame runs.
        Thread.sleep(2500);
        // The ticks wait for the engine's update thread
        assertEquals(count, Integer.parseInt(labels().get(0).getText().toString()));
        frames(16);

        assertTrue(Integer.parseInt(labels().get(0).getText().toString()) >= count + 2);
        // Still one label, so the ticks rewrite the text instead of adding labels.
        assertEquals(1, labels().size());
    }

    @Test
    public void anEnemyFliesFromOneScreenHeightAwayToTheCircleInItsTime() {
        start("ON", 0);
        List<CustomSpriteFM> before = dots();
        scene.shootDot(4);
        List<CustomSpriteFM> enemies = dots();
        enemies.removeAll(before);
        CustomSpriteFM enemy = enemies.get(0);
        float startX = centreX(enemy);
        float startY = centreY(enemy);
        // Measured from the enemy's top-left corner, the spawn point is one screen height from the
        // screen's centre: 1920 px on a 1920-tall screen.
        assertEquals(BaseActivity.CAMERA_HEIGHT, Math.hypot(enemy.getX() - BaseActivity.CAMERA_WIDTH / 2f, enemy.getY() - BaseActivity.CAMERA_HEIGHT / 2f), .5);

        frames(2000);
        // Halfway in time, halfway to the circle's centre
        assertEquals((startX + centreX(scene.circleBackground)) / 2, centreX(enemy), 2);
        assertEquals((startY + centreY(scene.circleBackground)) / 2, centreY(enemy), 2);

        frames(2000);
        // After the full 4 s the enemy is off the scene tree.
        assertNull(enemy.getParent());
    }

    @Test
    public void theBlankDotDestroysAnEnemyAndAnEnemyReachingTheCircleCostsALife() {
        start("ON", 0);
        float scale = scene.circleBackground.getScaleX();

        CustomSpriteFM enemy = shootAtBlank(true);
        assertNull(enemy.getParent());
        // An enemy destroyed by the blank dot costs no life, so the circle keeps its scale.
        assertEquals(scale, scene.circleBackground.getScaleX(), 0);

        enemy = shootAtBlank(false);
        assertNull(enemy.getParent());
        // One hit that reaches the circle shrinks its scale to .85 and the orbit to .9: 216 px
        // becomes 194.4 px on a 1080-wide screen.
        assertEquals(scale * .85f, scene.circleBackground.getScaleX(), .0001f);
        CustomSpriteFM blank = blankDot();
        assertEquals(BaseActivity.CAMERA_WIDTH * .2f * .9f, distanceFromCircle(centreX(blank), centreY(blank)), .5f);
    }

    @Test
    public void aRunThatBeatsTheBestSavesItSubmitsItAndSucceeds() {
        start("ON", 0);

        loseAllLives();

        int best = PreferenceManager.getDefaultSharedPreferences(activity).getInt("currentLevel", 0);
        // The run's count rose above the stored 0, so a new best was saved.
        assertTrue(best > 0);
        // The leaderboard holds the same number that was saved as the best.
        assertEquals(best, (long) activity.mGoogleApiClient.leaderboardScores.get("LEADERBOARD_ID_PLACEHOLDER"));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.success));
        // The music player is released when the run ends.
        assertNull(activity.music);
        Color background = BaseActivity.sm.getCurrScene().getBackground().getColor();
        assertTrue(BaseActivity.sm.getCurrScene() instanceof ResultScene);
        // The success scene's background has more green than red; the fail test checks the
        // reverse.
        assertTrue(background.getGreen() > background.getRed());
    }

    @Test
    public void aRunBelowTheBestFailsAndKeepsIt() throws InterruptedException {
        // Counted before the activity exists, so the timers that the run starts are not in the
        // baseline.
        long timers = timerThreads();
        start("ON", 1000);

        loseAllLives();
        // 200 ms gives cancelled timer threads time to end.
        Thread.sleep(200);
        assertEquals(timers, timerThreads());

        assertEquals(1000, PreferenceManager.getDefaultSharedPreferences(activity).getInt("currentLevel", 0));
        // A run below the best submits no score.
        assertTrue(activity.mGoogleApiClient.leaderboardScores.isEmpty());
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.fail));
        Color background = BaseActivity.sm.getCurrScene().getBackground().getColor();
        assertTrue(BaseActivity.sm.getCurrScene() instanceof ResultScene);
        assertTrue(background.getRed() > background.getGreen());
    }

    @Test
    public void withSoundOffNothingPlaysThroughARun() {
        // With "OFF" stored, onCreateResources keeps it.
        start("OFF", 0);

        loseAllLives();

        assertTrue(BaseActivity.sm.getCurrScene() instanceof ResultScene);
        assertNull(activity.music);
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.success));
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.fail));
    }
}
