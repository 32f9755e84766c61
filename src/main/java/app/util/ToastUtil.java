/*
 * Shows toasts on the UI thread. show() reuses one Toast object, and showMessage() skips empty
 * messages and connection-failure text before handing the rest to ToastUtils.
 */
package app.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.ld.ldyuncommunity.CommunityApp;

/**
 * toast管理器
 */

public class ToastUtil {

	private static Toast toast;

	public static void show(final String text, final int duration) {
		ThreadUtils.runOnUiThread(() -> {
			if (toast == null) {
        // The duration is fixed by this first call; later calls change only the text.
        toast = Toast.makeText(CommunityApp.getInstance(), text, duration);
			} else {
				toast.setText(text);
			}
			toast.show();
		});
	}

	public static void showError() {
		ToastUtil.showMessage("获取权限失败");
	}

	public static void showResId(int resId) {
		ToastUtil.showMessage(CommunityApp.getInstance().getString(resId));
	}

	/**
	 * 显示消息，空消息和连接失败消息不显示
	 */
	public static void showMessage(String message){
		if (TextUtils.isEmpty(message)) {
			return;
		}
		// Substring match, so any message containing this text is dropped, not only exact matches.
		if(message.contains("failed to connect")){
			return;
		}
		ToastUtils.showShort(message);
	}

}
