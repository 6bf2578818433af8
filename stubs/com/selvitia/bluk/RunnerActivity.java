/*
 * Stand-in for the activity that GameMaker generates in the game's package (the host engine is
 * not rebuilt here): it only publishes itself and a handler on the main looper, as the
 * extensions expect.
 */
package com.selvitia.bluk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class RunnerActivity extends Activity {
    public static RunnerActivity CurrentActivity;
    public static Handler ViewHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivity = this;
        ViewHandler = new Handler(Looper.getMainLooper());
    }
}
