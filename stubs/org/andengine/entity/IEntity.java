// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.entity;

public interface IEntity {

    void setPosition(float pX, float pY);

    void setScale(float pScale);
}
