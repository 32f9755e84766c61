/*
 * Static holder for one app-wide ExceptionHandler.
 */
package app.ui.input;

public class GlobalExceptionHandler {

    private static ExceptionHandler handler;

    public static ExceptionHandler getHandler() {
        return handler;
    }

    /**
     * Only the first call that finds no handler stores its argument; once a handler is set, later
     * calls change nothing.
     */
    public static void setHandler(ExceptionHandler exceptionHandler) {
        if (handler == null) {
            synchronized (GlobalExceptionHandler.class) {
                if (handler == null) {
                    handler = exceptionHandler;
                }
            }
        }
    }

}
