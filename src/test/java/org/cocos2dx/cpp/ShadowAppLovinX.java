// Plays the game's native (C++) side: AppLovinX's native methods land here and are recorded in order.
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppLovinX.class)
public class ShadowAppLovinX {
    /**
     * Static and shared by every test, so AppActivityTest clears it before each launch. Entries
     * are the method name, plus the rate for callbackRateMe, such as "callbackRateMe 1".
     */
    static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void adDisplayed() {
        calls.add("adDisplayed");
    }

    @Implementation
    protected static void adHidden() {
        calls.add("adHidden");
    }

    @Implementation
    protected static void callbackRateMe(int rate) {
        calls.add("callbackRateMe " + rate);
    }
}
