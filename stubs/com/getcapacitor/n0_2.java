// Stand-in for Cordova's config.xml parser: the app ships no config.xml, so no Cordova plugin entries and default preferences.
package com.getcapacitor;

import android.content.Context;

import java.util.ArrayList;

import z1.n_2;

public class n0_2 {
    public ArrayList b;
    public Object e;

    public void f(Context context) {
        b = new ArrayList();
        e = new n_2();
    }
}
