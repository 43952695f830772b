/*
 * Reads the stored best through the activity's shared instance, which also supplies the font and
 * buffer manager, so this scene can only be built once onCreateEngineOptions has set that
 * instance; with no stored value it shows 0.
 */
package com.ba.generaladaptiveapps;

import android.preference.PreferenceManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

/**
 * The scene after a run: the stored best ("currentLevel") centred on the given background.
 */
public class ResultScene extends Scene {

    public ResultScene(Background background) {
        setBackground(background);
        BaseActivity activity = BaseActivity.getSharedInstance();

        int currentLevel = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getInt("currentLevel", 0);
        Text bestText = new Text(0, 0, activity.mFontCircleBackground, "" + currentLevel, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
        // Subtracting half the text's size centres it: on a 1080-wide screen, a 200-wide text sits
        // at x 440.
        bestText.setPosition(BaseActivity.CAMERA_WIDTH / 2 - bestText.getWidth() / 2, BaseActivity.CAMERA_HEIGHT / 2 - bestText.getHeight() / 2);
        attachChild(bestText);
    }
}
