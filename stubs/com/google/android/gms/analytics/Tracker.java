// Stand-in for Google Analytics, written for this project: it keeps the hits it is sent.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {

    public static final String SCREEN_NAME = "screenName";

    // Each hit sent, with the screen name set when it was sent.
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<Map<String, String>>();

    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        sent.put(SCREEN_NAME, mScreenName);
        hits.add(sent);
    }
}
