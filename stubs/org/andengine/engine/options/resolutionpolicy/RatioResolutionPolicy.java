// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {

    public RatioResolutionPolicy(float pRatioWidth, float pRatioHeight) {
    }
}
