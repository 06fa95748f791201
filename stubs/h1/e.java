// Stand-in for the Play Integrity component: builds its integrity manager once, on first use.
package h1;

import android.content.Context;

public class e {
    public final ManagerFactory a = new ManagerFactory();
    public e(Context context) {
    }

    public static final class ManagerFactory {
        private g_2 manager;

        public synchronized Object c() {
            if (manager == null) {
                manager = new g_2(new m_2());
            }
            return manager;
        }
    }
}
