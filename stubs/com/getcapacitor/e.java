// Stand-in for Capacitor's bridge fragment state: saved state, plugin classes and instances for the activity.
package com.getcapacitor;

import android.os.Bundle;

import com.cytavex.pro.MainActivity;

import java.util.ArrayList;

public class e {
    public Bundle a;
    public final ArrayList b = new ArrayList();
    public final ArrayList c = new ArrayList();
    public final MainActivity d;
    public Object e;

    public e(MainActivity activity) {
        d = activity;
    }
}
