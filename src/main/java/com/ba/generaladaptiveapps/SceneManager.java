package com.ba.generaladaptiveapps;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;

/**
 * Sets the game scene and the result scenes on the engine.
 */
public class SceneManager {

    private final Engine engine;

    public SceneManager(Engine engine) {
        this.engine = engine;
    }

    public Scene getCurrScene() {
        return engine.getScene();
    }

    public GameScene setGameScene() {
        GameScene gameScene = new GameScene();
        engine.setScene(gameScene);
        return gameScene;
    }

    // Green, as GameScene flashes before it
    public void setSuccessScene() {
        engine.setScene(new ResultScene(new Background(0f, 1.045082f, 0.196721f)));
    }

    // Red, as GameScene flashes before it
    public void setFailScene() {
        engine.setScene(new ResultScene(new Background(1.045082f, 0f, 0.29918f)));
    }
}
