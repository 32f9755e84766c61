/*
 * Debounces clicks with one static lastClickTime shared by both checks and all callers: a call
 * inside the window since the last accepted click returns true and leaves the timestamp unchanged;
 * otherwise it records now and returns false.
 */
package app.util;

/**
 * 防止点击过快
 */
public class ClickThrottle {
    private static long lastClickTime;

    public static ClickThrottle getInstance() {
        return Holder.getInstance();
    }

    /**
     * Fixed 500 ms window: after an accepted click at 0 ms, one at 300 ms is rejected and one at
     * 600 ms is accepted.
     */
    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public boolean isFastClick(long millisecond) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < millisecond) {
            return true;
        }
        lastClickTime = time;
        return false;

    }

    private ClickThrottle() {
    }

    public static class Holder {

        private static final ClickThrottle instance = new ClickThrottle();

        private Holder() {
        }

        public static ClickThrottle getInstance() {
            return instance;
        }
    }
}
