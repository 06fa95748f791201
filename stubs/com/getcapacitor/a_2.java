// Stand-in for Capacitor's app state: whether the app is active, and who is told of changes.
package com.getcapacitor;

public class a_2 {
    public boolean a;
    public Object b;
}
