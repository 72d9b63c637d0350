// Stand-in for the cocos2d-x engine's activity: no GL thread and no renderer here, so
// runOnGLThread runs the task at once where the engine would queue it to its GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
