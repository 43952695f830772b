// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
// It keeps what the game reads back: position, size, scale, children, modifiers and update
// handlers. Its lists may be changed from other threads and from inside an update.
package org.andengine.entity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.EntityModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity {

    protected float mWidth;
    protected float mHeight;
    private volatile float mX;
    private volatile float mY;
    private volatile float mScaleX = 1;
    private volatile float mScaleY = 1;
    private int mZIndex;
    private volatile boolean mVisible = true;
    private volatile Entity mParent;

    private final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
    private final List<EntityModifier> mEntityModifiers = new CopyOnWriteArrayList<EntityModifier>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setX(float pX) {
        mX = pX;
    }

    public void setY(float pY) {
        mY = pY;
    }

    @Override
    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getWidthScaled() {
        return mWidth * mScaleX;
    }

    public float getHeightScaled() {
        return mHeight * mScaleY;
    }

    @Override
    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    // The centre only shows in drawing: x and y stay the top-left corner whatever the scale.
    public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
    }

    public void setZIndex(int pZIndex) {
        mZIndex = pZIndex;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    // Nothing here looks entities up by tag.
    public void setTag(int pTag) {
    }

    // Colour only shows in drawing, which this stand-in leaves out.
    public void setColor(Color pColor) {
    }

    public Entity getParent() {
        return mParent;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public Entity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    public void attachChild(Entity pEntity) {
        pEntity.mParent = this;
        mChildren.add(pEntity);
    }

    public boolean detachChild(Entity pEntity) {
        if (!mChildren.remove(pEntity)) {
            return false;
        }
        pEntity.mParent = null;
        return true;
    }

    public boolean detachSelf() {
        Entity parent = mParent;
        return parent != null && parent.detachChild(this);
    }

    public void detachChildren() {
        for (Entity child : mChildren) {
            detachChild(child);
        }
    }

    // Stable: children of equal z-index keep their order.
    public void sortChildren() {
        mChildren.sort(Comparator.comparingInt(e -> e.mZIndex));
    }

    public void registerEntityModifier(EntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    // Nothing is held on a graphics card, so there is nothing to free.
    public void dispose() {
    }

    public void onUpdate(float pSecondsElapsed) {
        for (IUpdateHandler updateHandler : mUpdateHandlers) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        for (EntityModifier entityModifier : mEntityModifiers) {
            if (entityModifier.onUpdate(pSecondsElapsed, this)) {
                mEntityModifiers.remove(entityModifier);
            }
        }
        for (Entity child : mChildren) {
            child.onUpdate(pSecondsElapsed);
        }
    }
}
