// Stand-in for the Android support library's FragmentManager: it hands on to the platform's.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Returns the platform's transaction, unlike the support library, which returns its own type.
     */
    public FragmentTransaction beginTransaction() {
        return manager.beginTransaction();
    }
}
