/*
 * Popup window listing saved login accounts. Tapping a row passes that account to the registered
 * listener, and tapping a child view of a row deletes the account from both the list and the JSON
 * stored under the login_history preference. The shown list comes from the constructor or
 * setHistoryData, while removal separately reloads, edits and rewrites the stored JSON.
 */
package app.ui.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.adapter.AccountHistoryAdapter;
import com.ld.ldyuncommunity.bean.AccountHistoryBean;

import app.util.PrefUtil;
import app.util.ScreenUtils;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class AccountHistoryPopup extends PopupWindow {

    private AccountHistoryAdapter historyAdapter;
    private OnHistoryClickListener clickListener;
    private List<AccountHistoryBean> history;
    private final Context context;

    public AccountHistoryPopup(Context context, List<AccountHistoryBean> datas) {
        super(context);
        this.context = context;
        history = datas;
        initView(context);
    }

    /**
     * LinkedList.remove matches with equals, so the stored entry is removed only if the bean's
     * equality matches a parsed copy; nothing is written when the stored list is missing or empty.
     */
    private void removeHistory(int pos) {
        AccountHistoryBean historyBean = history.get(pos);
        // This local string shadows the history field for the rest of the method, so the field
        // must be read before this point.
        String history = PrefUtil.getString(context, "login_history");
        Gson gson = new Gson();
        Type type = new TypeToken<LinkedList<AccountHistoryBean>>() {
        }.getType();
        LinkedList<AccountHistoryBean> accountList = gson.fromJson(history, type);
        if (accountList != null && !accountList.isEmpty()) {
            accountList.remove(historyBean);
            history = gson.toJson(accountList, type);
            PrefUtil.putString(context, "login_history", history);
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_account_history, null);
        setContentView(view);
        setFocusable(true);
        // Width is the screen width less 40dp; height is a fixed 206dp.
        setWidth((int) (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(40.0F)));
        setHeight((int) ScreenUtils.dp2px(206.0F));
        setBackgroundDrawable(null);
        final RecyclerView recyclerView = view.findViewById(R.id.pop_account_his_rv);
// 设置适配器
        historyAdapter = new AccountHistoryAdapter(history);
// 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // No item animator, so a removed row disappears without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this::onItemClick);
        historyAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The size check skips positions beyond the current list.
        if (clickListener != null && history != null && position < history.size())
            clickListener.onHistoryClick(history.get(position));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (history != null && position < history.size()) {
            // removeHistory reads the bean at this position, so it runs before the adapter removes
            // the row.
            removeHistory(position);
            historyAdapter.remove(position);
        }
    }

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces both the list the click handlers read and the adapter's data.
     */
    public void setHistoryData(List<AccountHistoryBean> datas) {
        this.history = datas;
        if (historyAdapter != null) {
            historyAdapter.setNewData(datas);
        }
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(AccountHistoryBean data);
    }
}
