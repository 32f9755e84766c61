/*
 * Implements the content presenter. Each public operation asks ContentRepository for a Flowable,
 * subscribes to it with a pair of private handlers, and registers the subscription through
 * addDisposable. On success, a handler passes the data to the view, or for actions the Boolean
 * outcome. Each error handler forwards the Throwable through ViewCallbacks. Boolean handlers turn
 * false into an ApiException with a fixed message, so the view gets a Throwable for both transport
 * failures and rejected actions. Apart from the network calls, the class keeps a login history as
 * JSON in preferences, with the newest entry first.
 */
package app.content;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.ldyuncommunity.bean.AccountHistoryBean;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CardListRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.MessageInfo;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.net.ApiException;
import com.ld.ldyuncommunity.net.bean.Result;

import app.event.base.RxSchedulers;
import app.util.PrefUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContentPresenterImpl extends ContentContract.ContentPresenter {


  /**
   * Runs on each emitted Boolean. True reports success as a null error, and false builds an
   * ApiException. Because ok is unboxed, it must not be null.
   */
  private void onArticleThumbUp(Boolean ok) throws Exception {
    if (ok) {
      view.onArticleThumbUp(null);
    } else {
      view.onArticleThumbUp(new ApiException("点赞失败"));
    }
  }

  /**
   * Receives any upstream error, including one raised while mapping the response, and forwards it
   * unchanged.
   */
  private void onArticleThumbUpError(Throwable ex) throws Exception {
    ViewCallbacks.notifyArticleThumbUpFailed(view, ex);
  }

  private void onArticleDetail(ArticleRsp.RecordsBean bean) throws Exception {
    ViewCallbacks.notifyArticleDetail(view, bean, null);
  }

  private void onArticleDetailError(Throwable ex) throws Exception {
    ViewCallbacks.notifyArticleDetail(view, null, ex);
  }

  private void onArticleList(ArticleRsp articleRsp) throws Exception {
    ViewCallbacks.notifyArticleList(view, articleRsp, null);
  }

  private void onArticleListError(Throwable ex) throws Exception {
    ViewCallbacks.notifyArticleList(view, null, ex);
  }

  private void onCardList(List<CardListRsp> list) throws Exception {
    ViewCallbacks.notifyCardList(view, list, null);
  }

  private void onCardListError(Throwable ex) throws Exception {
    ViewCallbacks.notifyCardList(view, null, ex);
  }

  private void onMessages(List<MessageInfo> list) throws Exception {
    ViewCallbacks.notifyMessages(view, list, null);
  }

  private void onMessagesError(Throwable ex) throws Exception {
    ViewCallbacks.notifyMessages(view, null, ex);
  }

  /**
   * Devices arrive still wrapped in Result, so this handler does the success check itself. When
   * isOk is true it passes the data. Otherwise the response code and msg become an ApiException
   * and the data is null.
   */
  private void onDevices(Result<PhoneRsp> rsp) throws Exception {
    if (rsp.isOk()) {
      ViewCallbacks.notifyDevices(view, rsp.getData(), null);
    } else {
      ViewCallbacks.notifyDevices(view, null, new ApiException(rsp.code, rsp.msg));
    }
  }

  private void onDevicesError(Throwable ex) throws Exception {
    ViewCallbacks.notifyDevices(view, null, ex);
  }

  private void onCommentList(CommentRsp commentRsp) throws Exception {
    ViewCallbacks.notifyCommentList(view, commentRsp, null);
  }

  private void onCommentListError(Throwable ex) throws Exception {
    ViewCallbacks.notifyCommentList(view, null, ex);
  }

  private void onUpdate(UpdateRsp updateRsp) throws Exception {
    ViewCallbacks.notifyUpdateChecked(view, updateRsp, null);
  }

  private void onUpdateError(Throwable ex) throws Exception {
    ViewCallbacks.notifyUpdateChecked(view, null, ex);
  }

  private void onHotSearch(List<String> list) throws Exception {
    ViewCallbacks.notifyHotSearch(view, list, null);
  }

  private void onHotSearchError(Throwable ex) throws Exception {
    ViewCallbacks.notifyHotSearch(view, null, ex);
  }

  private void onFavorite(Boolean ok) throws Exception {
    if (ok) {
      view.onFavorite(null);
    } else {
      view.onFavorite(new ApiException("收藏失败"));
    }
  }

  private void onFavoriteError(Throwable ex) throws Exception {
    ViewCallbacks.notifyFavoriteFailed(view, ex);
  }

  private void onCommentThumbUp(Boolean ok) throws Exception {
    if (ok) {
      view.onCommentThumbUp(null);
    } else {
      view.onCommentThumbUp(new ApiException("评论点赞失败"));
    }
  }

  private void onCommentThumbUpError(Throwable ex) throws Exception {
    ViewCallbacks.notifyCommentThumbUpFailed(view, ex);
  }

  private void onCommentDeleted(Boolean ok) throws Exception {
    if (ok) {
      view.onCommentDeleted(null);
    } else {
      view.onCommentDeleted(new ApiException("删除评论失败"));
    }
  }

  private void onCommentDeleteError(Throwable ex) throws Exception {
    ViewCallbacks.notifyCommentDeleteFailed(view, ex);
  }

  private void onCancelCommentThumbUp(Boolean ok) throws Exception {
    if (ok) {
      view.onCancelCommentThumbUp(null);
    } else {
      view.onCancelCommentThumbUp(new ApiException("取消评论点赞失败"));
    }
  }

  private void onCancelCommentThumbUpError(Throwable ex) throws Exception {
    ViewCallbacks.notifyCancelCommentThumbUpFailed(view, ex);
  }

  private void onCancelFavorite(Boolean ok) throws Exception {
    if (ok) {
      view.onCancelFavorite(null);
    } else {
      view.onCancelFavorite(new ApiException("取消收藏失败"));
    }
  }

  private void onCancelFavoriteError(Throwable ex) throws Exception {
    ViewCallbacks.notifyCancelFavoriteFailed(view, ex);
  }

  private void onCancelArticleThumbUp(Boolean ok) throws Exception {
    if (ok) {
      view.onCancelArticleThumbUp(null);
    } else {
      view.onCancelArticleThumbUp(new ApiException("取消点赞失败"));
    }
  }

  private void onCancelArticleThumbUpError(Throwable ex) throws Exception {
    ViewCallbacks.notifyCancelArticleThumbUpFailed(view, ex);
  }

  private void onCommentSent(Boolean ok) throws Exception {
    if (ok) {
      view.onCommentSent(null);
    } else {
      view.onCommentSent(new ApiException("评论失败"));
    }
  }

  private void onCommentSentError(Throwable ex) throws Exception {
    ViewCallbacks.notifyCommentSendFailed(view, ex);
  }


  /**
   * Silent checks land on onUpdateCheckedSilently, so the view can handle them apart from the
   * explicit check that onUpdate reports.
   */
  private void onUpdateSilent(UpdateRsp updateRsp) throws Exception {
    ViewCallbacks.notifyUpdateSilently(view, updateRsp, null);
  }

  private void onUpdateSilentError(Throwable ex) throws Exception {
    ViewCallbacks.notifyUpdateSilently(view, null, ex);
  }

  /**
   * Reports the outcome of invalidateUser through the view's onLogout callback.
   */
  private void onLogout(Boolean ok) throws Exception {
    if (ok) {
      view.onLogout(null);
    } else {
      view.onLogout(new ApiException("注销账号失败"));
    }
  }

  private void onLogoutError(Throwable ex) throws Exception {
    ViewCallbacks.notifyLogoutFailed(view, ex);
  }

  private void onNetworkDetectionAd(NetworkDetectionFilterAdRsp rsp) throws Exception {
    ViewCallbacks.notifyNetworkDetectionAd(view, rsp, null);
  }

  private void onNetworkDetectionAdError(Throwable ex) throws Exception {
    ViewCallbacks.notifyNetworkDetectionAd(view, null, ex);
  }

  private void onQrLogin(Boolean ok) throws Exception {
    if (ok) {
      view.onQrLogin(null);
    } else {
      view.onQrLogin(new ApiException("扫码登录失败"));
    }
  }


  private void onQrLoginError(Throwable ex) throws Exception {
    ViewCallbacks.notifyQrLoginFailed(view, ex);
  }

  /**
   * 订阅
   */
  public <D> void subscribe(Flowable<D> flowable, Consumer<D> onNext, Consumer<? super Throwable> onError) {
    // Composes RxSchedulers.flowableTransformer onto the given Flowable before subscribing,
    // whereas the operations below subscribe directly to repository Flowables that already passed
    // through applySchedulers. A null onError falls back to printing the stack trace.
    addDisposable(flowable
        .compose(RxSchedulers.flowableTransformer())
        .subscribe(onNext, onError != null ? onError : Throwable::printStackTrace));
  }


  /**
   * 保存登录历史
   */
  public void saveLoginHistory(Context context, String account, String pwd) {
    // Gson returns null for a null or empty string, and the check below replaces that with an
    // empty list.
    String history = PrefUtil.getString(context, "login_history");
    Gson gson = new Gson();
    // The anonymous TypeToken subclass captures the generic LinkedList<AccountHistoryBean> type so
    // that Gson builds the right element class and list type.
    Type type = new TypeToken<LinkedList<AccountHistoryBean>>() {
    }.getType();
    LinkedList<AccountHistoryBean> historyBeans = gson.fromJson(history, type);
    if (historyBeans == null) {
      historyBeans = new LinkedList<>();
    }
    //先尝试删除相同的
    for (AccountHistoryBean item : historyBeans) {
      // TextUtils.equals treats two nulls as equal, so a null account matches a stored entry whose
      // account is null.
      if (TextUtils.equals(item.getAccountNumber(), account)) {
        historyBeans.remove(item);
        // Leaving the loop right after remove avoids a ConcurrentModificationException from the
        // for-each iterator. Only the first matching entry is removed.
        break;
      }
    }
    AccountHistoryBean newBean = new AccountHistoryBean();
    newBean.setAccountNumber(account);
    newBean.setPassword(pwd);
    // Adding at the front keeps the newest entry first. For example, a saved list of [a, b, c]
    // becomes [b, a, c] after saving b.
    historyBeans.addFirst(newBean);
    // Serialising with the same type token writes the whole list back under the same key,
    // replacing the previous value.
    PrefUtil.putString(context, "login_history", gson.toJson(historyBeans, type));
  }


  /**
   * 获取历史登录
   */
  public List<AccountHistoryBean> getLoginHistory(Context context) {
    // Reads the JSON that saveLoginHistory writes. When the stored string is null or empty, Gson
    // returns null, so callers must handle a null list.
    String json = PrefUtil.getString(context, "login_history");
    Gson gson = new Gson();
    Type type = new TypeToken<List<AccountHistoryBean>>() {
    }.getType();
    return gson.fromJson(json, type);
  }


  @Override
  public void cancelCommentThumbUp(int cid, String uid, String token) {
    // The repository already ran this Flowable through applySchedulers, so it is subscribed
    // directly rather than through subscribe above.
    addDisposable(model.cancelCommentThumbUp(cid, uid, token)
        .subscribe(this::onCancelCommentThumbUp,
            this::onCancelCommentThumbUpError));
  }

  @Override
  public void cancelArticleFavorite(int aid, String uid, String token) {
    addDisposable(model.cancelArticleFavorite(aid, uid, token)
        .subscribe(this::onCancelFavorite,
            this::onCancelFavoriteError));
  }

  @Override
  public void cancelArticleThumbUp(int aid, String uid, String token) {
    addDisposable(model.cancelArticleThumbUp(aid, uid, token).subscribe(
        this::onCancelArticleThumbUp, this::onCancelArticleThumbUpError));
  }

  @Override
  public void thumbUpComment(int cid, String uid, String token) {
    addDisposable(model.thumbUpComment(cid, uid, token)
        .subscribe(this::onCommentThumbUp, this::onCommentThumbUpError));
  }

  @Override
  public void deleteComment(int cid, String uid, String token) {
    addDisposable(model.deleteComment(cid, uid, token)
        .subscribe(this::onCommentDeleted, this::onCommentDeleteError));
  }

  @Override
  public void favoriteArticle(int aid, String uid, String token) {
    addDisposable(model.favoriteArticle(aid, uid, token)
        .subscribe(this::onFavorite, this::onFavoriteError));
  }

  @Override
  public void getArticle(String id, String uid, String category, String navigation) {
    // Retrofit rejects null @QueryMap values, so every argument must be non-null; otherwise the
    // call fails and the error reaches onArticleDetailError.
    Map<String, String> params = new HashMap<>();
    params.put("id", id);
    params.put("uid", uid);
    params.put("category", category);
    params.put("navigation", navigation);
    addDisposable(model.getArticle(params).subscribe(this::onArticleDetail, this::onArticleDetailError));
  }

  @Override
  public void getArticleList(String type, String hotKeyword, String category, String uid, String size, String current) {
    Map<String, String> params = new HashMap<>();
    params.put("type", type);
    // The hot keyword goes out under the key title, not under its own name.
    params.put("title", hotKeyword);
    params.put("category", category);
    params.put("uid", uid);
    params.put("size", size);
    params.put("current", current);
    addDisposable(model.getArticleList(params).subscribe(this::onArticleList, this::onArticleListError));
  }

  @Override
  public void getCardList(String page) {
    addDisposable(model.getCardList(page).subscribe(this::onCardList, this::onCardListError));
  }

  @Override
  public void getCommentList(int messageId, String uid, String type, String size, String current) {
    addDisposable(model.getCommentList(messageId, uid, type, size, current)
        .subscribe(this::onCommentList,
            this::onCommentListError));
  }

  @Override
  public void checkUpdate() {
    // Passes 3 as the system value and reports to onUpdateChecked, whereas checkUpdateSilently
    // passes 0 and reports to its own callback.
    addDisposable(model.checkUpdate(3)
        .subscribe(this::onUpdate, this::onUpdateError));
  }

  @Override
  public void getHotSearch() {
    addDisposable(model.getHotSearch().subscribe(this::onHotSearch, this::onHotSearchError));
  }

  @Override
  public void getMessages(String uid, String token, int msgType) {
    addDisposable(model.getMessages(uid, token, msgType).subscribe(this::onMessages, this::onMessagesError));
  }

  @Override
  public void getMyDevices(String uid, String token, int orderby, int cardType) {
    // Receives Result<PhoneRsp> rather than bare data, so onDevices decides success from isOk.
    addDisposable(model.getMyDevices(uid, token, orderby, cardType)
        .subscribe(this::onDevices, this::onDevicesError));
  }

  @Override
  public void checkUpdateSilently() {
    addDisposable(model.checkUpdate(0)
        .subscribe(this::onUpdateSilent,
            this::onUpdateSilentError));
  }

  @Override
  public void invalidateUser(String uid, String token) {
    addDisposable(model.invalidateUser(uid, token).subscribe(this::onLogout, this::onLogoutError));
  }


  @Override
  public void getNetworkDetectionFilterAd() {
    // The contract calls this getNetworkDetectionFilterAd and the repository calls it
    // getNetworkDetectionAd; both reach the single GET endpoint.
    addDisposable(model.getNetworkDetectionAd().subscribe(this::onNetworkDetectionAd, this::onNetworkDetectionAdError));
  }

  @Override
  public void saveComment(int aid, String author, String content, String picture, int cid, String reply, String token, String type,
      String gameName) {
    addDisposable(model.saveComment(aid, author, content, picture, cid, reply, token, type, gameName)
        .subscribe(this::onCommentSent, this::onCommentSentError));
  }

  @Override
  public void loginByQrCode(String uuid, String uid, String token) {
    addDisposable(model.loginByQrCode(uuid, uid, token).subscribe(this::onQrLogin, this::onQrLoginError));
  }

  @Override
  public void thumbUpArticle(int aid, String uid, String token) {
    addDisposable(model.thumbUpArticle(aid, uid, token).subscribe(this::onArticleThumbUp, this::onArticleThumbUpError));
  }
}
