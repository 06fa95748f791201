// Stand-in for Capacitor's app state: whether the app is active, and who is told of changes.
package com.getcapacitor;

public class App {
    public boolean isActive;
    public Object statusChangeListener;
}
