// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

// Changes its entity linearly over its duration, clamped at the end.
public abstract class EntityModifier {

    private final float mDuration;
    private float mSecondsElapsed;
    private boolean mStarted;
    private boolean mFinished;

    protected EntityModifier(float pDuration) {
        mDuration = pDuration;
    }

    // Returns true once the modifier has finished.
    public boolean onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return true;
        }
        if (!mStarted) {
            mStarted = true;
            onModifierStarted(pItem);
        }
        mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
        onSetValue(pItem, mDuration == 0 ? 1 : mSecondsElapsed / mDuration);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return mFinished;
    }

    protected abstract void onSetValue(IEntity pItem, float pPercentageDone);

    protected void onModifierStarted(IEntity pItem) {
    }

    protected void onModifierFinished(IEntity pItem) {
    }
}
