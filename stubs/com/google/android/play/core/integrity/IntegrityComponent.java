// Stand-in for the Play Integrity component: builds its integrity manager once, on first use.
package com.google.android.play.core.integrity;

import android.content.Context;

public class IntegrityComponent {
    public final ManagerFactory managerFactory = new ManagerFactory();
    public IntegrityComponent(Context context) {
    }

    public static final class ManagerFactory {
        private StandardIntegrityManagerImpl manager;

        public synchronized Object get() {
            if (manager == null) {
                manager = new StandardIntegrityManagerImpl(new IntegrityService());
            }
            return manager;
        }
    }
}
