// Stand-in for razerdp BasePopup's BasePopupWindow, with the members LogoutPopup calls: a platform
// PopupWindow holding an inflated layout.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopupWindow {
    private final Context context;
    private final PopupWindow window;

    public BasePopupWindow(Context context) {
        this.context = context;
        window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
    }

    /** inflates the layout as the popup's content */
    public void setContentView(int layoutId) {
        window.setContentView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    /** looks the id up in the content */
    public View findViewById(int id) {
        return window.getContentView().findViewById(id);
    }

    /** shows the popup in the middle of the activity's window */
    public void showPopupWindow() {
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        window.dismiss();
    }

    public Context getContext() {
        return context;
    }
}
