// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {

    void onTimePassed(TimerHandler pTimerHandler);
}
