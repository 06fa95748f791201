// Stand-in for Capacitor's bridge fragment state: saved state, plugin classes and instances for the activity.
package com.getcapacitor;

import android.os.Bundle;

import com.cytavex.pro.MainActivity;

import java.util.ArrayList;

public class BridgeBuilder {
    public Bundle instanceState;
    public final ArrayList plugins = new ArrayList();
    public final ArrayList pluginInstances = new ArrayList();
    public final MainActivity activity;
    public Object e;

    public BridgeBuilder(MainActivity activity) {
        this.activity = activity;
    }
}
