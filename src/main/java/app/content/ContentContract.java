/*
 * Ties a presenter to its view for the content calls. ContentPresenter fixes BasePresenter's model
 * type to ContentRepository and its view type to ContentView, and declares one abstract operation
 * per remote call. ContentPresenterImpl starts each call and reports the outcome through the
 * matching ContentView callback. Data callbacks take a result and an error, and the presenter sets
 * one and leaves the other null. Action callbacks take only an error, where null means success.
 */
package app.content;

import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CardListRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.MessageInfo;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;

import app.event.base.BasePresenter;
import app.event.base.MessageView;

import java.util.List;

public interface ContentContract {
  /**
   * The generic arguments make the inherited model a ContentRepository and the inherited view a
   * ContentView, which is how the implementation reaches both.
   */
  abstract class ContentPresenter extends BasePresenter<ContentRepository, ContentView> {

    /**
     * Nothing happens on attach; no request starts until a caller invokes one of the operations
     * below.
     */
    @Override
    public void onAttach() {

    }

    public abstract void cancelCommentThumbUp(int cid, String uid, String token);

    public abstract void cancelArticleFavorite(int aid, String uid, String token);

    public abstract void cancelArticleThumbUp(int aid, String uid, String token);

    public abstract void thumbUpComment(int cid, String uid, String token);

    public abstract void deleteComment(int cid, String uid, String token);

    public abstract void favoriteArticle(int aid, String uid, String token);

    /**
     * The implementation puts the four strings into a query map under the same names, so none of
     * them may be null.
     */
    public abstract void getArticle(String id, String uid, String category, String navigation);

    /**
     * hotKeyword is sent under the parameter name title; the other arguments keep their own names.
     */
    public abstract void getArticleList(String type, String hotKeyword, String category, String uid, String size, String current);

    public abstract void getCardList(String page);

    public abstract void getCommentList(int messageId, String uid, String type, String size, String current);

    public abstract void checkUpdate();

    public abstract void getHotSearch();

    public abstract void getMessages(String uid, String token, int msgType);
    public abstract void getMyDevices(String uid, String token, int orderby, int cardType);

    /**
     * Calls the same version endpoint as checkUpdate but with a different system value, and
     * reports to onUpdateCheckedSilently instead of onUpdateChecked.
     */
    public abstract void checkUpdateSilently();

    public abstract void invalidateUser(String uid, String token);

    public abstract void getNetworkDetectionFilterAd();

    public abstract void saveComment(int aid, String author, String content, String picture, int cid, String reply, String token, String type, String gameName);

    public abstract void loginByQrCode(String uuid, String uid, String token);

    public abstract void thumbUpArticle(int aid, String uid, String token);
  }

  /**
   * Every callback has an empty default body, so a screen overrides only the callbacks it needs,
   * and calls to the rest do nothing.
   */
  interface ContentView extends MessageView {
    default void onArticleThumbUp(Throwable ex) {
    }

    default void onArticleDetailLoaded(ArticleRsp.RecordsBean result, Throwable ex) {
    }

    default void onArticleListLoaded(ArticleRsp result, Throwable ex) {
    }

    default void onMessagesLoaded(List<MessageInfo> result, Throwable ex) {
    }

    default void onCardListLoaded(List<CardListRsp> result, Throwable ex) {
    }

    default void onDevicesLoaded(PhoneRsp result, Throwable ex) {
    }

    default void onCommentListLoaded(CommentRsp result, Throwable ex) {
    }

    default void onUpdateChecked(UpdateRsp result, Throwable ex) {
    }

    default void onUpdateCheckedSilently(UpdateRsp result, Throwable ex) {
    }

    default void onHotSearchLoaded(List<String> result, Throwable ex) {
    }

    default void onFavorite(Throwable ex) {
    }

    default void onCommentThumbUp(Throwable ex) {
    }

    default void onCommentDeleted(Throwable ex) {
    }

    default void onCancelCommentThumbUp(Throwable ex) {
    }

    default void onCancelFavorite(Throwable ex) {
    }

    default void onCancelArticleThumbUp(Throwable ex) {
    }

    default void onCommentSent(Throwable ex) {
    }

    default void onLogout(Throwable ex) {
    }

    default void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp result, Throwable ex) {
    }

    default void onQrLogin(Throwable ex) {
    }
  }

}
