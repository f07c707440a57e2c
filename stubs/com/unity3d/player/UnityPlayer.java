// Stand-in for Unity's UnityPlayer, which no registry serves: only the member this plug-in uses.
// Unity's side sets currentActivity (in tests, the test does).
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
