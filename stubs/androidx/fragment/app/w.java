// Stand-in for androidx's fragment host: holds the activity's fragment manager.
package androidx.fragment.app;

import g.j_2;

public class w {
    public final m0_2 p;

    public w(j_2 activity) {
        p = new m0_2(activity);
    }
}
