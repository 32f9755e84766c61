package app.event.base;

/**
 * A view that shows loading and messages.
 */
public interface MessageView extends BaseView {

    void showLoading();

    void dismissLoading();

    void showMessage(String message);
}
