package app.event.base;

import app.util.ToastUtil;

/**
 * A view that shows loading and messages. By default it shows no loading state and toasts the
 * message.
 */
public interface MessageView extends BaseView {

    default void showLoading() {
    }

    default void dismissLoading() {
    }

    default void showMessage(String message) {
        ToastUtil.showMessage(message);
    }
}
