// Stand-in for Unity's UnityPlayerActivity: the engine that hosts this activity can't run here,
// so the base is a plain Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
