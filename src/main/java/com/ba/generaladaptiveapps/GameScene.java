/*
 * Runs one round of a circle-defence game on an AndEngine scene. A big circle with a per-second
 * counter sits near the top centre, one blank dot orbits it on a line, and enemy dots fly in from
 * a ring around the screen toward the circle's centre. Timers and the engine's update handler
 * share the state: a one-second tick raises count and may spawn an enemy, two 30 ms timers push
 * currentSpeed up while the screen is held and down otherwise, and each update moves the orbiting
 * dot by that speed and tests every pair in allArray for overlap. An enemy reaching the circle
 * shrinks the circle and the orbit and costs a life, while the blank dot touching an enemy removes
 * it. When lives reach zero, count is compared with the stored best, the background and an
 * optional sound mark the result, and half a second later cleanUpStuff and a scene hand-off run in
 * that order.
 */
package com.ba.generaladaptiveapps;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class GameScene extends Scene implements IOnSceneTouchListener {

    /**
     * Texture region of the dot image, shared by the blank dot and every enemy. It is built in
     * finalLevelSetup and set to null by the teardown runnables.
     */
    private ITextureRegion spriteImageTReg;
    private BuildableBitmapTextureAtlas spriteTexture;
    /**
     * The big circle. It is also an entry in allArray, so the collision pass compares against it
     * by reference to tell circle hits from dot hits.
     */
    CustomSpriteFM circleBackground;
    private Text countLabel;

    /**
     * Top-left position and scaled size of the big circle as set up in finalLevelSetup. They are
     * not updated when the circle shrinks, but the circle is re-centred on the same point, so
     * circleY + circleHeight / 2 and circleX + circleWidth / 2 stay its centre.
     */
    private float circleX;
    private float circleY;
    private float circleWidth;
    private float circleHeight;

    private Timer createDotTimer;

    /*
    States for the game, first determines whether or not
    the game is currently in the update registered
     */
    boolean startUpdating = false;
    /**
     * Set true in finalLevelSetup and never read in the code shown here.
     */
    boolean canTap = false;
    boolean gamePassed = false;
    boolean gameFailed = false;
    /**
     * Chosen by the touched half of the screen: true makes each orbiting dot's angle decrease each
     * update, false makes it increase.
     */
    boolean normalDirection = false;
    boolean canAnim = false;
    boolean speedCapLower = false;
    /**
     * Enables the touch handler. It becomes true only at the end of finalLevelSetup.
     */
    boolean tapAndHoldForSpeed = false;
    /**
     * False until the first onUpdate call finishes, so the collision pass starts on the second
     * update.
     */
    boolean gameReady = false;

    float angle = 0;
    boolean addItIn = false;


    private ArrayList<CustomSpriteFM> arrayToCirculate = new ArrayList<CustomSpriteFM>();
    /**
     * Dots that orbit the big circle. Index i in this list is paired with the line at index i in
     * lineArray.
     */
    private ArrayList<CustomSpriteFM> arrayCirculating = new ArrayList<CustomSpriteFM>();
    /**
     * Every sprite tested for collisions: the big circle, the blank dot and each spawned enemy.
     * Hit enemies are removed from it.
     */
    private ArrayList<CustomSpriteFM> allArray = new ArrayList<CustomSpriteFM>();
    private ArrayList<CustomSpriteFM> arrayCirculatingOverlap = new ArrayList<CustomSpriteFM>();

    /**
     * Connector lines from each orbiting dot to the circle's centre, created lazily by the update
     * handler.
     */
    private ArrayList<Line> lineArray = new ArrayList<Line>();

    // Radius of the orbit the circulating dots follow
    private float radius;

    /**
     * Radians added to or taken from a dot's angle per update, per unit of currentSpeed. At speed
     * 100 that is 0.075 rad per update, and at speed 2 it is 0.0015.
     */
    private float currentInc = .00075f;

    // ===========================================================
    // Constructors
    // ===========================================================

    public GameScene() {

        setBackground(new Background(0.97541f, 0.967213f, 0.913934f));
        this.activity = BaseActivity.getSharedInstance();
        setOnSceneTouchListener(this);

        // Analytics runs on the UI thread. One screen-view hit is sent, and any exception from
        // sending it is dropped.
        activity.runOnUiThread(new Runnable() {
            public void run() {


                GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
                Tracker tracker = null;
                if (analytics != null) {
                    tracker = analytics.newTracker("UA-XXXXXXXX-X");
                    tracker.setScreenName("baGameDroid");
                    if (tracker != null) {
                        try {
                            tracker.send(new HitBuilders.AppViewBuilder().build());
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        });

        display = activity.getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(this.size);

        // Orbit radius, taken as a fifth of the camera width; a 480-wide camera gives 96. Each
        // circle hit multiplies it by 0.9.
        radius = activity.CAMERA_WIDTH * .2f;

        count = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Density bucket, used below to pick the asset suffix.
        int density = metrics.densityDpi;


        // All layout uses camera units, not the display size read above.
        width = activity.CAMERA_WIDTH;
        height = activity.CAMERA_HEIGHT;

        // Fraction of the camera height at which the big circle's top edge is placed. A 320-high
        // camera uses 0.2, putting the edge at y = 64.
        perceY = 0.3f;

        if (height <= 320) {
            perceY = 0.2f;

        } else if (height >= 1184) {
            perceY = 0.3f;

        }


        dotScale = .25f;


        if ((activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            this.imageExt = "_small.png";
        } else if ((activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            this.imageExt = "_normal.png";
        } else if ((activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            this.imageExt = "_large.png";
        } else if ((activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            this.imageExt = "_extralarge.png";
        } else {
            this.imageExt = "_normal.png";
        }



        // The density bucket sets the suffix of the two asset names loaded in finalLevelSetup. For
        // example, DENSITY_XHIGH loads background_circle_extralarge.png, any density above it uses
        // _extraextralarge, and an unlisted density in between falls back to _normal.
        if (density == DisplayMetrics.DENSITY_LOW) {
            this.imageExt = "_small.png";
        }  else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            this.imageExt = "_normal.png";
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            this.imageExt = "_large.png";
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            this.imageExt = "_extralarge.png";
        } else if (density > DisplayMetrics.DENSITY_XHIGH) {
            this.imageExt = "_extraextralarge.png";
        } else {
            this.imageExt = "_normal.png";
        }


        // The sprites, the texture atlas and the count label must exist before the tick timer
        // below starts, because each tick positions the new label against circleBackground.
        initialLevelSetup();
        playMusic();


        activity.runOnUiThread(new Runnable() {
            public void run() {

                // Any earlier timer is cancelled so only one one-second tick source runs.
                if (createDotTimer != null) {
                    createDotTimer.cancel();
                }
                createDotTimer = new Timer();

                // The timer fires once per second on its own thread and hands each tick to the
                // engine's update thread, where sprites may be attached and detached. Each tick
                // adds one to count, rebuilds the label inside the big circle and may spawn an
                // enemy.
                createDotTimer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run() {
                        activity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {


                                // The first tick fires with no delay, so count goes from 0 to 1
                                // immediately, matching the "1" the setup label already shows.
                                count = count + 1;

                                String s = "" + count;

                                if (countLabel != null) {
                                    countLabel.detachSelf();
                                    countLabel.dispose();
                                }

                                try {
                                    if (activity.getVertexBufferObjectManager() != null) {
                                        countLabel = new Text(0, 0, activity.mFontCircleBackground, s, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
                                        // The label is a child of circleBackground, so it is
                                        // centred with the circle's unscaled width and height in
                                        // the circle's local coordinates, and the circle's scale
                                        // applies on top.
                                        countLabel.setPosition(circleBackground.getWidth() / 2 - countLabel.getWidth() / 2, circleBackground.getHeight() / 2 - countLabel.getHeight() / 2);
                                        countLabel.setHorizontalAlign(HorizontalAlign.CENTER);
                                        circleBackground.attachChild(countLabel);
                                    }

                                } catch (Exception ex) {

                                }


                                // May spawn an enemy for this tick; see updateProgress.
                                updateProgress();
                            }
                        });
                    }
                }, 0, 1000);

            }
        });

        // Per-frame game logic, run on the engine's update thread. It has two passes, movement and
        // then collisions, and each pass has its own catch that logs any exception and lets the
        // frame go on.
        this.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {


                // Nothing moves until setup has set startUpdating, after the game ends, or once
                // cleanUpStuff has set arrayCirculating to null.
                if (!startUpdating || gameFailed || gamePassed || arrayCirculating == null) {

                } else {


                    /*
                    Move the circulating dots and their lines
                     */
                    try {
                        // Both loops walk copies of the lists. The movement pass adds to
                        // lineArray and the collision pass removes from allArray, so iterating
                        // the live lists could fail mid-loop.
                        ArrayList<CustomSpriteFM> arrayCirculatingCOPY = new ArrayList<CustomSpriteFM>(arrayCirculating);
                        ArrayList<Line> lineArrayCOPY = new ArrayList<Line>(lineArray);

                        for (CustomSpriteFM fm : arrayCirculatingCOPY) {

                            if (fm == null) {
                                break;
                            }

                            // Places the dot so that its centre lies at radius from the point
                            // (width / 2, circle centre y), at its current angle. With radius 96
                            // and angle 0, the centre is 96 units right of that point.
                            double x = (width / 2 - ((fm.getWidthScaled() / 2)) + radius * Math.cos(fm.currentAngle));
                            double y = circleY + circleHeight / 2 - (fm.getHeightScaled() / 2) + radius * Math.sin(fm.currentAngle);

                            fm.setX((float) x);
                            fm.setY((float) y);

                            /*
                            Change the angle of the sprite on the circle
                             */
                            if (normalDirection == true) {
                                // The step is applied per update and does not scale with
                                // pSecondsElapsed, so the orbit's pace follows the frame rate.
                                fm.currentAngle -= (currentSpeed * currentInc);
                            } else {
                                fm.currentAngle += (currentSpeed * currentInc);
                            }


                            if (arrayCirculatingCOPY.contains(fm)) {

                                // The dot's index selects its paired line in lineArray.
                                int i = arrayCirculatingCOPY.indexOf(fm);


                                if (i < 0 || i >= arrayCirculatingCOPY.size()) {
                                    continue;
                                }

                                // No line exists yet for this dot. One is created at the dot's
                                // current position but kept hidden, and the else branch shows it
                                // on the next update after moving it.
                                if (lineArrayCOPY.size() == 0 || i >= lineArrayCOPY.size()) {
                                    float lineWidth = activity.CAMERA_WIDTH * .0035f;

                                    Line someLine = new Line(fm.getX() + fm.getWidthScaled() / 2, fm.getY() + fm.getHeightScaled() / 2, circleX + circleWidth / 2, circleY + circleHeight / 2, activity.getVertexBufferObjectManager());
                                    someLine.setLineWidth(lineWidth);
                                    someLine.setColor(Color.BLACK);

                                    /*
                                    Lines are drawn behind the big circle and the blank dot
                                     */
                                    someLine.setZIndex(-50);
                                    someLine.setVisible(false);
                                    attachChild(someLine);
                                    // Re-sorts the scene's children by z-index so the new line
                                    // draws behind the circle (100) and the blank dot (50) but in
                                    // front of enemies (-100).
                                    sortChildren();

                                    lineArray.add(someLine);

                                } else {
                                    Line someLine = lineArrayCOPY.get(i);

                                    // Moves both ends of the line: one end to the dot's centre and
                                    // the other to the circle's centre.
                                    someLine.setPosition(fm.getX() + fm.getWidthScaled() / 2, fm.getY() + fm.getHeightScaled() / 2, circleX + circleWidth / 2, circleY + circleHeight / 2);

                                    if (!someLine.isVisible()) {
                                        someLine.setVisible(true);
                                    }
                                }
                            }
                        }

                        arrayCirculatingCOPY.clear();
                        lineArrayCOPY.clear();

                    } catch (Exception ex) {
                        Log.d("","" + ex);
                    }

                    /*
                    Collision Detection and Result thread
                     */
                    try {

                        // Skips the very first update, because gameReady is set only at the end of
                        // onUpdate.
                        if (!gameFailed && !gamePassed && allArray != null && gameReady) {

                        ArrayList<CustomSpriteFM> allArrayCOPY = new ArrayList<CustomSpriteFM>(allArray);

                        // Every ordered pair is visited, so each pair of sprites is checked twice,
                        // once in each order. Removals go to allArray and never to this copy, so a
                        // removed sprite stays in the copy until the pass ends.
                        for (CustomSpriteFM fm1 : allArrayCOPY) {


                            if (fm1 == null) {
                                break;
                            }


                            for (CustomSpriteFM fm2 : allArrayCOPY) {

                                if (fm2 == null) {
                                    break;
                                }



                                // Offsets between the two sprites' centres, built from top-left
                                // position plus half the scaled size.
                                float distX = (fm1.getX() + (fm1.getWidthScaled() / 2)) - (fm2.getX() + fm2.getWidthScaled() / 2);
                                float distY = (fm1.getY() + (fm1.getHeightScaled() / 2)) - (fm2.getY() + fm2.getHeightScaled() / 2);


                                float distance = (float) Math.sqrt(Math.pow(distX, 2) + Math.pow(distY, 2));

                                // With the big circle the distance is stretched by 1.1, so a hit
                                // needs a little more overlap. Two dots hit when they touch.
                                if (fm1 == circleBackground || fm2 == circleBackground) {
                                    distance = distance * 1.1f;
                                }

                                // The threshold is the sum of the two half-widths as drawn.
                                if (distance <= (fm1.getWidthScaled() / 2 + fm2.getWidthScaled() / 2)) {

                                    // A sprite paired with itself always passes the distance test
                                    // (distance 0), so it is skipped here.
                                    if (fm1 == fm2) {
                                        continue;
                                    }

                                    if (!gameFailed && !gamePassed) {

                                    } else {
                                        continue;
                                    }

                                    boolean hitDot = false;

                                    // Four cases, by sprite kind. If an enemy meets the circle,
                                    // the enemy is removed and a life is lost. If the blank dot
                                    // meets an enemy, the enemy is removed and the pulse plays.
                                    // Enemy against enemy, and the blank dot against the circle,
                                    // match no branch.
                                    if (fm1 == circleBackground && !fm2.isBlank) {
                                        allArray.remove(fm2);
                                        detachChild(fm2);


                                        // The circle shrinks to 85% and the orbit to 90%, for
                                        // example scale 0.78 to 0.663 and radius 96 to 86.4. The
                                        // scale centre is (0, 0), so the circle is moved back to
                                        // keep its centre where it was.
                                        circleScale = circleScale * .85f;
                                        fm1.setScale(circleScale);
                                        fm1.setPosition(width / 2 - fm1.getWidthScaled() / 2, circleY + circleHeight / 2 - circleBackground.getHeightScaled() / 2);
                                        radius = radius * .90f;
                                        lives = lives - 1;
                                    } else if (fm2 == circleBackground && !fm1.isBlank) {
                                        allArray.remove(fm1);
                                        detachChild(fm1);

                                        // Same as above with the roles swapped, for when the
                                        // circle is the second sprite of the pair.
                                        circleScale = circleScale * .85f;
                                        fm2.setScale(circleScale);
                                        fm2.setPosition(width / 2 - fm2.getWidthScaled() / 2, circleY + circleHeight / 2 - circleBackground.getHeightScaled() / 2);
                                        radius = radius * .90f;
                                        lives = lives - 1;
                                    } else if (fm1.isBlank && !fm2.isBlank && fm2 != circleBackground) {
                                        allArray.remove(fm2);
                                        detachChild(fm2);
                                        hitDot = true;
                                    } else if (fm2.isBlank && !fm1.isBlank && fm1 != circleBackground) {
                                        allArray.remove(fm1);
                                        detachChild(fm1);
                                        hitDot = true;
                                    }

                                        /*
                                        Dots colliding effect
                                         */
                                    if (hitDot == true) {
                                        // Pulse: both sprites jump to 1.2 times fm1's scale for
                                        // 0.05 s, and the finish callback then sets both back to
                                        // fm1's scale from the moment of the hit, for example
                                        // 0.288, then 0.3456, then 0.288.
                                        final CustomSpriteFM finalFm1 = fm1;
                                        final CustomSpriteFM finalFm2 = fm2;
                                        final float origScale = fm1.getScaleX();

                                        ScaleModifier scaleMod = new ScaleModifier(.05f, 1.2f * (fm1.getScaleX()), (1.2f * fm1.getScaleY())) {
                                            @Override
                                            protected void onModifierStarted(IEntity pItem) {
                                            }

                                            @Override
                                            protected void onModifierFinished(IEntity pItem) {

                                                ScaleModifier scaleMod = new ScaleModifier(.05f, origScale, origScale);

                                                finalFm1.registerEntityModifier(scaleMod);
                                                finalFm2.registerEntityModifier(scaleMod);
                                            }
                                        };

                                        fm1.registerEntityModifier(scaleMod);
                                        fm2.registerEntityModifier(scaleMod);
                                    }


                                    // Only an exact zero ends the game. Once gameFailed is set,
                                    // later overlapping pairs in this pass stop at the gameFailed
                                    // check above.
                                    if (lives == 0) {


                                        startUpdating = false;
                                        canTap = false;
                                        gameFailed = true;


                                        if (allArrayCOPY.size() > 0) {
                                            for (CustomSpriteFM fm : allArrayCOPY) {
                                                // Stops enemy movement and any running pulse, so the
                                                // final positions freeze.
                                                fm.clearEntityModifiers();
                                            }
                                        }

                                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
                                        SharedPreferences.Editor editor = settings.edit();
                                        // The stored best count, defaulting to 0. The round counts
                                        // as a success only if count is strictly greater. For
                                        // example, a stored 12 with count 15 saves 15 and
                                        // succeeds, while count 12 fails.
                                        int currentLevel = settings.getInt("currentLevel", 0);

                                        if (count > currentLevel) {

                                            /*
                                            Save to personal preference
                                             */
                                            editor.putInt("currentLevel", count);
                                            editor.commit();

                                            if (settings.getString("sound", null).equals("ON")
                                                    ) {
                                                // Music stops and the result sound plays only when
                                                // the sound preference is "ON".
                                                activity.stopMusic();
                                                playSuccessSound();
                                            }

                                            setBackground(new Background(0f, 1.045082f, 0.196721f));


                                            /*
                                            After half a second, execute a timed handler that will load the "success screen"
                                             */
                                            TimerHandler resultTimerHandler = new TimerHandler(0.5f, true, new ITimerCallback() {
                                                @Override
                                                public void onTimePassed(final TimerHandler pTimerHandler) {

                                                    canAnim = false;
                                                    successGame();
                                                }
                                            });
                                            registerUpdateHandler(resultTimerHandler);
                                        } else {

                                            // Failure path: the stored best is left unchanged.
                                            if (settings.getString("sound", null).equals("ON")
                                                    ) {
                                                activity.stopMusic();
                                                playFailSound();
                                            }

                                            setBackground(new Background(1.045082f, 0f, 0.29918f));


                                            /*
                                            After half a second, execute a timed handler that will load the "fail screen"
                                             */
                                            TimerHandler resultTimerHandler = new TimerHandler(.5f, true, new ITimerCallback() {
                                                @Override
                                                public void onTimePassed(final TimerHandler pTimerHandler) {

                                                    canAnim = false;
                                                    failedGame();
                                                }
                                            });
                                            registerUpdateHandler(resultTimerHandler);
                                        }
                                    }
                                }
                            }
                        }


                        allArrayCOPY.clear();

                        }

                    }catch (Exception ex){
                        Log.d("","" + ex);
                    }


                }




                // Runs on every update, whatever the state, which is what arms the collision pass
                // from the second update on.
                gameReady = true;


            }

            @Override
            public void reset() {

            }
        });
    }


        /**
         * Returns false, so the touch event is not consumed. Only touch-down and touch-up do
         * anything, and only after setup has enabled tapAndHoldForSpeed.
         */
        @Override
        public boolean onSceneTouchEvent (Scene pScene, TouchEvent pSceneTouchEvent){

            if (tapAndHoldForSpeed == true) {

                if (pSceneTouchEvent.isActionDown()) {

                    /*
                    Direction from the touched half, speed grows while held
                     */
                    if (pSceneTouchEvent.getX() < width / 2) {
                        normalDirection = false;
                    } else {
                        normalDirection = true;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {


                            // Cancelling the earlier boost timer keeps a second press from
                            // stacking two boosts.
                            if (heldDownTimer != null) {
                                heldDownTimer.cancel();
                            }

                            heldDownTimer = new Timer();
                            heldDownTimer.scheduleAtFixedRate(new TimerTask() {

                                @Override
                                public void run() {
                                    if (currentSpeed < 100) {
                                        // Caps the speed at exactly 100: a value of 96 to 99 jumps
                                        // straight to 100 instead of going over.
                                        if (currentSpeed >= 96) {
                                            currentSpeed = 100;
                                        } else {
                                            currentSpeed = currentSpeed + 4;
                                        }
                                    }
                                }
                            }, 0, 30);

                        }
                    });

                }
                // Releasing stops only the boost. The decay timer keeps lowering the speed by 1
                // every 30 ms. The cancel is posted to the UI thread after the press's runnable,
                // so even a quick tap stops the timer that its press made.
                if (pSceneTouchEvent.isActionUp()) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (heldDownTimer != null) {
                                heldDownTimer.cancel();
                            }
                        }
                    });
                }
            }
            return false;
        }

    /**
     * Called once per one-second tick. For counts 1 to 10 an enemy spawns with a 1-in-5 chance
     * (randI from 1 to 5). From 11 on the chance is 1-in-3 (randI from 1 to 3).
     */
    protected void updateProgress() {
        Random r = new Random();

        int randI = 0;

        if (count <= 10) {
            randI = r.nextInt(5) + 1;

        } else if (count <= 20) {
            randI = r.nextInt(3) + 1;

        } else if (count <= 30) {
            randI = r.nextInt(3) + 1;

        } else {
            randI = r.nextInt(3) + 1;
        }

        if (randI == 1) {
            // Flight time in seconds, from 5 to 19, passed to shootDot as the MoveModifier
            // duration.
            int timeToSend = r.nextInt(15) + 5;
            shootDot(timeToSend);
        }
    }

    /**
     * Creates one enemy dot off to the side, moves it toward the big circle's centre over time
     * seconds, and registers it for collision tests. It runs on the update thread through the tick
     * runnable.
     */
    protected void shootDot(int time) {

        final CustomSpriteFM enemyDot = new CustomSpriteFM(0, 0, spriteImageTReg, activity.getVertexBufferObjectManager());
        enemyDot.setScale(dotScale);
        enemyDot.setVisible(true);
        // The z-index puts enemies behind the lines, the blank dot and the circle.
        enemyDot.setZIndex(-100);
        enemyDot.setScaleCenter(0, 0);

            /*
            Since an enemy, not a blank dot
             */
        enemyDot.isBlank = false;

        attachChild(enemyDot);

        Random r = new Random();
        // Spawn angle in whole degrees, from 1 to 359.
        int spawnAngle = r.nextInt(359) + 1;

            /*
            Position for the Spawned Enemy
             */
        float x = (float) ((width / 2) + height * Math.sin(spawnAngle * Math.PI / 180));
        float y = (float) ((height / 2) + height * -Math.cos(spawnAngle * Math.PI / 180));
        enemyDot.setPosition(x, y);

            /*
            Move the enemy toward the centre of the big circle
             */
        MoveModifier moveMod = new MoveModifier(time, x, (circleX + circleWidth / 2) - (enemyDot.getWidthScaled() / 2), y, (circleY + circleHeight / 2) - (enemyDot.getHeightScaled() / 2)) {
            @Override
            protected void onModifierStarted(IEntity pItem) {


                super.onModifierStarted(pItem);

            }

            @Override
            protected void onModifierFinished(IEntity pItem) {


                super.onModifierFinished(pItem);

            }
        };


        enemyDot.registerEntityModifier(moveMod);


        try {
            // Added to allArray after attaching, so the enemy takes part in collisions from the
            // next update.
            allArray.add(enemyDot);
        } catch (Exception ex) {

        }

    }

    /**
     * Builds the level; it delegates straight to finalLevelSetup.
     */
    protected void initialLevelSetup () {

        finalLevelSetup();
    }

    /**
     * Runs only while neither result flag is set. It loads the atlas, places the circle, label and
     * blank dot, starts the speed-decay timer, and finally sets the flags that let the update
     * handler and the touch handler act.
     */
    protected void finalLevelSetup () {


        if (gameFailed == false && gamePassed == false) {

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
            // Both images are packed into one 1024x1024 atlas. A build failure is only logged, and
            // setup carries on with the regions as they are.
            spriteTexture = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            ITextureRegion circleBackgroundTReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(spriteTexture, activity.getAssets(), "background_circle" + imageExt);
            spriteImageTReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(spriteTexture, activity.getAssets(), "black_circle" + imageExt);

            try {
                spriteTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
                spriteTexture.load();
            } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
                Log.d("", "" + e);
            }

            circleBackground = new CustomSpriteFM(0, 0, circleBackgroundTReg, activity.getVertexBufferObjectManager());

            // Scales the circle to 32.5% of the camera width. The offset arithmetic reduces to
            // target / texture width; for example, a 480-wide camera with a 200-wide texture gives
            // 156 / 200 = 0.78.
            float targetCircleWidth = width * .325f;
            float circleWidthOff = targetCircleWidth - circleBackgroundTReg.getWidth();
            circleScale = (circleBackgroundTReg.getWidth() + circleWidthOff) / (circleBackgroundTReg.getWidth());
            circleBackground.setScale(circleScale);


            circleBackground.setPosition((width / 2) - circleBackground.getWidthScaled() / 2, (height) * perceY);
            // Records the circle's position and size after scaling, for the orbit, the lines and
            // the enemy targets.
            this.circleX = circleBackground.getX();
            this.circleY = circleBackground.getY();
            this.circleWidth = circleBackground.getWidthScaled();
            this.circleHeight = circleBackground.getHeightScaled();
            // The highest z-index here, so the circle draws over the blank dot, the lines and the
            // enemies.
            circleBackground.setZIndex(100);
            // Scaling from the top-left corner is why every rescale of the circle must be followed
            // by a re-centring setPosition.
            circleBackground.setScaleCenter(0, 0);


                /*
                Attach the Big Circle to the Scene
                 */
            attachChild(circleBackground);

            try {
                allArray.add(circleBackground);
            } catch (Exception ex) {
                Log.d("", "" + ex);
            }

            // The starting label reads "1", matching the count after the first tick.
            countLabel = new Text(0, 0, activity.mFontCircleBackground, "1", new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
            countLabel.setPosition(circleBackground.getWidth() / 2 - countLabel.getWidth() / 2, circleBackground.getHeight() / 2 - countLabel.getHeight() / 2);
            countLabel.setHorizontalAlign(HorizontalAlign.CENTER);
            circleBackground.attachChild(countLabel);



                /*
                Placing the first bead that can never be destroyed,
                used for rotation purposes
                 */
            float targetDotWidth = width * .06f;
            float dotWidthOff = targetDotWidth - spriteImageTReg.getWidth();
            // Dot scale for a dot 6% of the camera width, the same reduction as for the circle;
            // 480 * 0.06 = 28.8, so a 100-wide texture gives 0.288. Enemies reuse this value in
            // shootDot.
            dotScale = (spriteImageTReg.getWidth() + dotWidthOff) / spriteImageTReg.getWidth();

            final CustomSpriteFM aBlankDot = new CustomSpriteFM(0, 0, spriteImageTReg, activity.getVertexBufferObjectManager());
            // A provisional position only; the first movement pass places the dot on the orbit.
            aBlankDot.setPosition(width / 2, height / 2);
            aBlankDot.currentAngle = -146.085f;

            aBlankDot.setScale(dotScale);
            aBlankDot.setScaleCenter(0, 0);
            aBlankDot.setVisible(true);
            aBlankDot.setTag(10);
            aBlankDot.setZIndex(50);

                /*
                Since this is a blank, important for collision detection
                 */
            aBlankDot.isBlank = true;

            attachChild(aBlankDot);

            try {
                // The dot goes into both lists: arrayCirculating makes it orbit and allArray makes
                // it collide.
                arrayCirculating.add(aBlankDot);
                allArray.add(aBlankDot);
            } catch (Exception ex) {
                Log.d("", "" + ex);
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {

                    // Every 30 ms the speed drops by 1 while it is above 2. Starting from 1, the
                    // speed stays at 1 until the first boost.
                    decreaseSpeedTimer = new Timer();

                    decreaseSpeedTimer.scheduleAtFixedRate(new TimerTask() {

                        @Override
                        public void run() {
                            if (currentSpeed > 2) {
                                currentSpeed = currentSpeed - 1;
                            }
                        }
                    }, 0, 30);


                }
            });


            // These flags enable the update handler's movement pass and the touch handler.
            startUpdating = true;
            gameFailed = false;
            gamePassed = false;
            tapAndHoldForSpeed = true;
            currentSpeed = 1;
        }
    }

    /**
     * Clears the game lists and timers, then swaps to the fail scene. Both steps are posted to the
     * update thread in this order.
     */
    protected void failedGame() {


        cleanUpStuff();


            removeAllEntitiesAndFailScene();

    }

    protected void successGame() {


        // Stores count as the new best. The update handler has already checked that it beats the
        // stored value before taking this path.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentLevel", count);
        editor.commit();

        // The leaderboard score is submitted only while the Play Games client is connected, and
        // any exception from the submission is dropped.
        if (activity.mGoogleApiClient.isConnected()) {

            try {
                Games.Leaderboards.submitScore(activity.mGoogleApiClient, "LEADERBOARD_ID_PLACEHOLDER", count);
            } catch (Exception ex) {

            }

        }

        // cleanUpStuff's runnable is queued before the scene hand-off's, so the lists are nulled
        // before the scene is torn down.
        cleanUpStuff();


            removeAllEntitiesAndSuccessScene();

    }


        /**
         * On the update thread, detaches and disposes the circle and its label, cancels the tick
         * timer, unloads the atlas and drops the texture references. It then clears and disposes
         * the scene held by BaseActivity.sm and calls setSuccessScene.
         */
        private void removeAllEntitiesAndSuccessScene () {
            activity.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {

                    if (circleBackground != null) {
                        try {
                            circleBackground.detachSelf();
                            circleBackground.dispose();
                        } catch (Exception ex) {
                            Log.d("", "" + ex);
                        }

                    }
                    if (countLabel != null) {
                        try {
                            countLabel.detachSelf();
                            countLabel.dispose();
                        } catch (Exception ex) {
                        }
                    }


                    if (createDotTimer != null) {
                        createDotTimer.cancel();
                    }


                    if (spriteTexture != null) {

                        spriteTexture.unload();

                        spriteTexture = null;
                    }

                    if (sinceTap != null) {
                        sinceTap = null;
                    }

                    if (spriteImageTReg != null) {
                        spriteImageTReg = null;
                    }

                    try {

                        // An exception from any of these three calls is caught and dropped, so
                        // setSuccessScene is not reached if an earlier call throws.
                        BaseActivity.sm.getCurrScene().detachChildren();
                        BaseActivity.sm.getCurrScene().dispose();

                        BaseActivity.sm.setSuccessScene();


                    } catch (Exception ex) {
                    }
                }
            });

        }

        /**
         * Nulling the lists makes the update handler and the spawn code stop on their null checks.
         * It runs on the engine's update thread, the only thread that changes the lists. The
         * countdown, spawn and speed timers are cancelled here too.
         */
        protected void cleanUpStuff () {
            activity.runOnUpdateThread(new Runnable() {
                public void run() {
                    if (arrayToCirculate != null) {
                        arrayToCirculate.clear();
                        arrayToCirculate = null;
                    }
                    if (arrayCirculating != null) {
                        arrayCirculating.clear();
                        arrayCirculating = null;
                    }
                    if (allArray != null) {
                        allArray.clear();
                        allArray = null;
                    }
                    if (arrayCirculatingOverlap != null) {
                        arrayCirculatingOverlap.clear();
                        arrayCirculatingOverlap = null;
                    }
                    if (lineArray != null) {
                        lineArray.clear();
                        lineArray = null;
                    }


                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }


                    if (createDotTimer != null) {
                        createDotTimer.cancel();
                    }

                    if (heldDownTimer != null) {
                        heldDownTimer.cancel();
                    }

                    if (decreaseSpeedTimer != null) {
                        decreaseSpeedTimer.cancel();
                    }
                }
            });
        }


        /**
         * Same teardown as the success path, except for the sinceTap reset, and ending with
         * setFailScene.
         */
        private void removeAllEntitiesAndFailScene () {
            activity.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {

                    if (circleBackground != null) {
                        try {
                            circleBackground.detachSelf();
                            circleBackground.dispose();
                        } catch (Exception ex) {
                        }
                    }
                    if (countLabel != null) {
                        try {
                            countLabel.detachSelf();
                            countLabel.dispose();
                        } catch (Exception ex) {
                        }
                    }


                    if (createDotTimer != null) {
                        createDotTimer.cancel();
                    }


                    if (spriteTexture != null) {

                        spriteTexture.unload();

                        spriteTexture = null;
                    }

                    if (spriteImageTReg != null) {
                        spriteImageTReg = null;
                    }

                    try {

                        // An exception here skips setFailScene and is dropped silently.
                        BaseActivity.sm.getCurrScene().detachChildren();
                        BaseActivity.sm.getCurrScene().dispose();


                        BaseActivity.sm.setFailScene();


                    } catch (Exception ex) {
                    }
                }
            });

        }


        /*
        Sound Effects
         */

        protected void playSuccessSound () {
            // Each sound helper reads the "sound" preference and forwards to the activity only
            // when it equals "ON".
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            String s = sharedPref.getString("sound", null);

            if (!s.equals("ON")) {
                return;
            } else {
                activity.playSuccessSound();
            }
        }

        protected void playFailSound () {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            String s = sharedPref.getString("sound", null);

            if (!s.equals("ON")) {
                return;
            } else {
                activity.playFailSound();
            }
        }

        protected void playDotSound () {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            String s = sharedPref.getString("sound", null);

            if (!s.equals("ON")) {
                return;
            } else {
                activity.playDotSound();
            }
        }

        /**
         * Called from the constructor to start the background music when sound is on.
         */
        protected void playMusic () {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            String s = sharedPref.getString("sound", null);

            if (!s.equals("ON")) {
                return;
            } else {
                activity.playMusic();
            }
        }

    /**
     * Set in the constructor to 0.3, or 0.2 on short cameras.
     */
    float perceY;

    /**
     * Current scale of the big circle. Each circle hit multiplies it by 0.85.
     */
    private float circleScale;


    private Display display;
    /**
     * Seconds elapsed in the round, raised by the tick timer. This value is compared with the
     * stored best and submitted as the score.
     */
    private int count = 0;


    private Date sinceTap;



    BaseActivity activity;


    float width;
    float height;
    /**
     * Replaced in finalLevelSetup by the width-based scale before any enemy is spawned.
     */
    private float dotScale = 0;
    /**
     * Asset-name suffix chosen from the screen density in the constructor.
     */
    private String imageExt;

    /**
     * Lives left. Each enemy-on-circle hit takes one, and the game ends in the update handler when
     * this reaches exactly 0.
     */
    private int lives = 5;

    private Point size;

    private Timer countdownTimer;
    /**
     * Multiplier for the orbit step. The boost and decay timers keep it between 1 and 100, and
     * they write it from their own threads.
     */
    private int currentSpeed;
    /**
     * Boost timer, recreated on each touch-down and cancelled on touch-up and in cleanUpStuff.
     */
    private Timer heldDownTimer;
    private Timer decreaseSpeedTimer;

}
