/*
 * Starts the game: the engine's camera is set to the display's pixel size, a bold font and three
 * sound effects are loaded, a "sound" setting of "ON" is stored when none exists, and a new scene
 * manager then puts a game scene on the engine. The static instance, camera size and scene manager
 * are filled in by these engine callbacks and are how the scenes reach this activity. The Google
 * API client is built in onCreate, connected in onStart and disconnected in onStop. The looping
 * music lives from playMusic until stopMusic or onDestroy.
 */
package com.ba.generaladaptiveapps;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The launcher activity: starts the engine, loads the font and the sounds, and shows the game.
 */
public class BaseActivity extends SimpleBaseGameActivity {

    // The camera is the screen's size in pixels
    public static int CAMERA_WIDTH;
    public static int CAMERA_HEIGHT;

    public static SceneManager sm;

    private static BaseActivity instance;

    public Font mFontCircleBackground;

    public GoogleApiClient mGoogleApiClient;

    SoundPool soundPool;
    private int successSoundId;
    private int failSoundId;
    private int dotSoundId;
    MediaPlayer music;

    public static BaseActivity getSharedInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Games.API).build();
        super.onCreate(savedInstanceState);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Set in the first engine callback, so getSharedInstance gives null until then, and the
        // scenes built later can rely on it.
        instance = this;

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        CAMERA_WIDTH = size.x;
        // For a 1080 by 1920 portrait display the camera is 1080 by 1920, so one scene unit is one
        // screen pixel.
        CAMERA_HEIGHT = size.y;

        Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
    }

    @Override
    protected void onCreateResources() {
        // Dark grey reads on the light art of the big circle
        mFontCircleBackground = FontFactory.create(getFontManager(), getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), CAMERA_WIDTH * .1f, true, Color.DKGRAY);
        // The font is a tenth of the screen width tall (108 px on a 1080-wide screen); load() puts
        // it into its 256 by 256 texture before any Text uses it.
        mFontCircleBackground.load();

        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        // load returns an id at once and loads in the background; a play on an id that has not
        // finished loading plays nothing.
        successSoundId = soundPool.load(this, R.raw.success, 1);
        failSoundId = soundPool.load(this, R.raw.fail, 1);
        dotSoundId = soundPool.load(this, R.raw.dot, 1);

        // The sound is on until the player turns it off
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Only a missing value is written, so a stored "OFF" survives restarts.
        if (!settings.contains("sound")) {
            settings.edit().putString("sound", "ON").commit();
        }
    }

    @Override
    protected Scene onCreateScene() {
        // The game scene is built after onCreateResources, so it can use the font and sounds
        // loaded there.
        sm = new SceneManager(getEngine());
        return sm.setGameScene();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        stopMusic();
        super.onDestroy();
    }

    public void playSuccessSound() {
        // Volume 1 on both sides, priority 1, no repeat, normal speed.
        soundPool.play(successSoundId, 1, 1, 1, 0, 1);
    }

    public void playFailSound() {
        soundPool.play(failSoundId, 1, 1, 1, 0, 1);
    }

    public void playDotSound() {
        soundPool.play(dotSoundId, 1, 1, 1, 0, 1);
    }

    // The music is left out where the device can't play it
    public void playMusic() {
        // Releasing any earlier player first keeps a second call from leaving two tracks playing.
        stopMusic();
        music = MediaPlayer.create(this, R.raw.music);
        if (music != null) {
            music.setLooping(true);
            music.start();
        }
    }

    public void stopMusic() {
        if (music != null) {
            music.release();
            music = null;
        }
    }
}
