/*
 * Turns the ContentApi calls into streams the presenter subscribes to. getService, inherited from
 * ServiceCache, is used as a ContentApi. Each method calls one endpoint, maps the response, and
 * passes it through applySchedulers. ResultOkFunc maps action responses to a Boolean, and
 * ResultDataFunc maps data responses to their payload type. Two methods, checkUpdate and
 * getMyDevices, skip the mapping and return the response as parsed.
 */
package app.content;

import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CardListRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.MessageInfo;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.net.bean.Result;

import app.net.ResultDataFunc;
import app.net.ResultOkFunc;
import app.net.ServiceCache;
import app.util.ChannelUtils;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class ContentRepository extends ServiceCache<ContentApi> {
  /**
   * Returns the ContentApi class for ServiceCache. Every method below then calls getService and
   * uses the result as a ContentApi.
   */
  @Override
  public Class<ContentApi> getServiceClass() {
    return ContentApi.class;
  }

  public Flowable<Boolean> cancelCommentThumbUp(int cid, String uid, String token) {
    // ResultOkFunc maps the raw Result to a Boolean, so subscribers see true or false instead of
    // the response.
    return applySchedulers(getService().cancelCommentThumbUp(cid, uid, token).map(new ResultOkFunc()));
  }

  public Flowable<List<MessageInfo>> getMessages(String uid, String token, int msgType) {
    // ResultDataFunc takes the payload out of Result<List<MessageInfo>>, so the Flowable emits the
    // list itself.
    return applySchedulers(getService().getMessages(uid, token, msgType).map(new ResultDataFunc<>()));
  }

  public Flowable<Boolean> cancelArticleFavorite(int aid, String uid, String token) {
    return applySchedulers(getService().cancelArticleFavorite(aid, uid, token).map(new ResultOkFunc()));
  }

  public Flowable<NetworkDetectionFilterAdRsp> getNetworkDetectionAd() {
    return applySchedulers(getService().getNetworkDetectionFilterAd()
        .map(new ResultDataFunc<>()));
  }

  public Flowable<Boolean> cancelArticleThumbUp(int aid, String uid, String token) {
    return applySchedulers(
        getService().cancelArticleThumbUp(aid, uid, token).map(new ResultOkFunc()));
  }

  public Flowable<ArticleRsp> getArticleList(Map<String, String> params) {
    return applySchedulers(
        getService().getArticleList(params).map(new ResultDataFunc<>()));
  }

  public Flowable<Boolean> thumbUpArticle(int aid, String uid, String token) {
    return applySchedulers(getService().thumbUpArticle(aid, uid, token).map(new ResultOkFunc()));
  }

  public Flowable<Boolean> thumbUpComment(int cid, String uid, String token) {
    return applySchedulers(getService().thumbUpComment(cid, uid, token).map(new ResultOkFunc()));
  }

  public Flowable<UpdateRsp> checkUpdate(int system) {
    // There is no map step, because the endpoint already yields UpdateRsp. The system value is
    // passed through unchanged.
    return applySchedulers(getService().getVersion(system));
  }

  public Flowable<CommentRsp> getCommentList(int aid, String uid, String type, String size, String current) {
    return applySchedulers(
        getService().getCommentList(aid, uid, type, size, current).map(new ResultDataFunc<>()));
  }

  public Flowable<List<String>> getHotSearch() {
    return applySchedulers(getService().getHotSearch().map(new ResultDataFunc<>()));
  }

  public Flowable<List<CardListRsp>> getCardList(String page) {
    // Adds the channel and sub-channel ids from ChannelUtils to each request, so callers supply
    // only the page.
    return applySchedulers(
        getService().getCardList(page, ChannelUtils.getChannelId(), ChannelUtils.getSunChannelId())
            .map(new ResultDataFunc<>()));
  }

  public Flowable<Result<PhoneRsp>> getMyDevices(String uid, String token, int orderby, int cardType) {
    // Leaves the Result wrapper in place, and the presenter's onDevices reads isOk, code and msg
    // itself.
    return applySchedulers(getService().getMyDevices(uid, token, orderby, cardType));
  }

  public Flowable<ArticleRsp.RecordsBean> getArticle(Map<String, String> params) {
    return applySchedulers(
        getService().getArticle(params).map(new ResultDataFunc<>()));
  }


  public Flowable<Boolean> favoriteArticle(int aid, String uid, String token) {
    return applySchedulers(
        getService().favoriteArticle(aid, uid, token).map(new ResultOkFunc()));
  }


  public Flowable<Boolean> invalidateUser(String uid, String token) {
    return applySchedulers(getService().invalidateUser(uid, token).map(new ResultOkFunc()));
  }

  public Flowable<Boolean> deleteComment(int cid, String uid, String token) {
    return applySchedulers(getService().deleteComment(cid, uid, token).map(new ResultOkFunc()));
  }

  public Flowable<Boolean> saveComment(int aid, String author, String content, String picture, int cid, String reply, String token, String type, String gameName) {
    return applySchedulers(
        getService().saveComment(aid, author, content, picture, cid, reply, token, type, gameName).map(
            new ResultOkFunc()));
  }

  public Flowable<Boolean> loginByQrCode(String uuid, String uid, String token) {
    return applySchedulers(getService().loginByQrCode(uuid, uid, token).map(new ResultOkFunc()));
  }
}
