/*
 * Callback interface that receives an exception to handle; GlobalExceptionHandler holds one.
 */
package app.ui.input;

public interface ExceptionHandler {

    void handle(Exception e);

}
