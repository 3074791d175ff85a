/*
 * Stand-in for the Android support library's FragmentManager: hands its work to the framework's.
 */
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    /**
     * Unlike the support library's abstract FragmentManager, this one is built directly around a
     * framework manager.
     */
    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
