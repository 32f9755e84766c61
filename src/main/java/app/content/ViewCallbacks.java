/*
 * Forwards presenter outcomes to the matching ContentView callback through static methods. Each
 * method makes exactly one call to the view, with its arguments unchanged. Data methods pass a
 * result and a Throwable, and the presenter sets one of them and passes null for the other.
 * Methods named Failed pass only the Throwable, forwarding whatever they receive. No state is
 * kept, so any presenter handler can call these methods in any order.
 */
package app.content;

import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;

import java.util.List;

public final class ViewCallbacks {

    /**
     * view must not be null, because every method here calls straight into it.
     */
    public static void notifyArticleDetail(ContentContract.ContentView view, ArticleRsp.RecordsBean detail, Throwable throwable) {
        view.onArticleDetailLoaded(detail, throwable);
    }

    public static void notifyArticleList(ContentContract.ContentView view, ArticleRsp result, Throwable throwable) {
        view.onArticleListLoaded(result, throwable);
    }

    /**
     * Takes a raw List, so the element type is not checked here; the presenter passes the
     * List<MessageInfo> it received.
     */
    public static void notifyMessages(ContentContract.ContentView view, List result, Throwable throwable) {
        view.onMessagesLoaded(result, throwable);
    }

    /**
     * Takes a raw List like notifyMessages; the presenter passes a List<CardListRsp>.
     */
    public static void notifyCardList(ContentContract.ContentView view, List result, Throwable throwable) {
        view.onCardListLoaded(result, throwable);
    }

    public static void notifyCancelCommentThumbUpFailed(ContentContract.ContentView view, Throwable throwable) {
        view.onCancelCommentThumbUp(throwable);
    }

    public static void notifyDevices(ContentContract.ContentView view, PhoneRsp result, Throwable throwable) {
        view.onDevicesLoaded(result, throwable);
    }

    public static void notifyCommentList(ContentContract.ContentView view, CommentRsp result, Throwable throwable) {
        view.onCommentListLoaded(result, throwable);
    }

    public static void notifyUpdateChecked(ContentContract.ContentView view, UpdateRsp result, Throwable throwable) {
        view.onUpdateChecked(result, throwable);
    }

    public static void notifyUpdateSilently(ContentContract.ContentView view, UpdateRsp result, Throwable throwable) {
        view.onUpdateCheckedSilently(result, throwable);
    }

    /**
     * Takes a raw List again; the presenter passes the List<String> of hot search terms.
     */
    public static void notifyHotSearch(ContentContract.ContentView view, List result, Throwable throwable) {
        view.onHotSearchLoaded(result, throwable);
    }

    /**
     * Despite the name, this forwards whatever Throwable it receives; the presenter calls it only
     * from onFavoriteError.
     */
    public static void notifyFavoriteFailed(ContentContract.ContentView view, Throwable throwable) {
        view.onFavorite(throwable);
    }

    public static void notifyCommentThumbUpFailed(ContentContract.ContentView view, Throwable throwable) {
        view.onCommentThumbUp(throwable);
    }

    public static void notifyCommentDeleteFailed(ContentContract.ContentView view, Throwable throwable) {
        view.onCommentDeleted(throwable);
    }

    public static void notifyCancelFavoriteFailed(ContentContract.ContentView view, Throwable throwable) {
        view.onCancelFavorite(throwable);
    }

    public static void notifyCancelArticleThumbUpFailed(ContentContract.ContentView view, Throwable throwable) {
        view.onCancelArticleThumbUp(throwable);
    }

    public static void notifyCommentSendFailed(ContentContract.ContentView view, Throwable throwable) {
        view.onCommentSent(throwable);
    }

    public static void notifyLogoutFailed(ContentContract.ContentView view, Throwable throwable) {
        view.onLogout(throwable);
    }

    public static void notifyNetworkDetectionAd(ContentContract.ContentView view, NetworkDetectionFilterAdRsp result, Throwable throwable) {
        view.onNetworkDetectionAdLoaded(result, throwable);
    }

    public static void notifyQrLoginFailed(ContentContract.ContentView view, Throwable throwable) {
        view.onQrLogin(throwable);
    }

    /**
     * Called from onArticleThumbUpError. The presenter's success path calls view.onArticleThumbUp
     * directly instead.
     */
    public static void notifyArticleThumbUpFailed(ContentContract.ContentView view, Throwable throwable) {
        view.onArticleThumbUp(throwable);
    }
}
