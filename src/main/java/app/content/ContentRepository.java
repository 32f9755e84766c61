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

import g.a.j_2;

import java.util.List;
import java.util.Map;

public class ContentRepository extends ServiceCache<ContentApi> {
  @Override
  public Class<ContentApi> getServiceClass() {
    return ContentApi.class;
  }

  public j_2<Boolean> cancelCommentThumbUp(int cid, String uid, String token) {
    return applySchedulers(getService().cancelCommentThumbUp(cid, uid, token).I3(new ResultOkFunc()));
  }

  public j_2<List<MessageInfo>> getMessages(String uid, String token, int msgType) {
    return applySchedulers(getService().getMessages(uid, token, msgType).I3(new ResultDataFunc<>()));
  }

  public j_2<Boolean> cancelArticleFavorite(int aid, String uid, String token) {
    return applySchedulers(getService().cancelArticleFavorite(aid, uid, token).I3(new ResultOkFunc()));
  }

  public j_2<NetworkDetectionFilterAdRsp> getNetworkDetectionAd() {
    return applySchedulers(getService().getNetworkDetectionFilterAd()
        .I3(new ResultDataFunc<>()));
  }

  public j_2<Boolean> cancelArticleThumbUp(int aid, String uid, String token) {
    return applySchedulers(
        getService().cancelArticleThumbUp(aid, uid, token).I3(new ResultOkFunc()));
  }

  public j_2<ArticleRsp> getArticleList(Map<String, String> params) {
    return applySchedulers(
        getService().getArticleList(params).I3(new ResultDataFunc<>()));
  }

  public j_2<Boolean> thumbUpArticle(int aid, String uid, String token) {
    return applySchedulers(getService().thumbUpArticle(aid, uid, token).I3(new ResultOkFunc()));
  }

  public j_2<Boolean> thumbUpComment(int cid, String uid, String token) {
    return applySchedulers(getService().thumbUpComment(cid, uid, token).I3(new ResultOkFunc()));
  }

  public j_2<UpdateRsp> checkUpdate(int system) {
    return applySchedulers(getService().getVersion(system));
  }

  public j_2<CommentRsp> getCommentList(int aid, String uid, String type, String size, String current) {
    return applySchedulers(
        getService().getCommentList(aid, uid, type, size, current).I3(new ResultDataFunc<>()));
  }

  public j_2<List<String>> getHotSearch() {
    return applySchedulers(getService().getHotSearch().I3(new ResultDataFunc<>()));
  }

  public j_2<List<CardListRsp>> getCardList(String page) {
    return applySchedulers(
        getService().getCardList(page, ChannelUtils.getChannelId(), ChannelUtils.getSunChannelId())
            .I3(new ResultDataFunc<>()));
  }

  public j_2<Result<PhoneRsp>> getMyDevices(String uid, String token, int orderby, int cardType) {
    return applySchedulers(getService().getMyDevices(uid, token, orderby, cardType));
  }

  public j_2<ArticleRsp.RecordsBean> getArticle(Map<String, String> params) {
    return applySchedulers(
        getService().getArticle(params).I3(new ResultDataFunc<>()));
  }


  public j_2<Boolean> favoriteArticle(int aid, String uid, String token) {
    return applySchedulers(
        getService().favoriteArticle(aid, uid, token).I3(new ResultOkFunc()));
  }


  public j_2<Boolean> invalidateUser(String uid, String token) {
    return applySchedulers(getService().invalidateUser(uid, token).I3(new ResultOkFunc()));
  }

  public j_2<Boolean> deleteComment(int cid, String uid, String token) {
    return applySchedulers(getService().deleteComment(cid, uid, token).I3(new ResultOkFunc()));
  }

  public j_2<Boolean> saveComment(int aid, String author, String content, String picture, int cid, String reply, String token, String type, String gameName) {
    return applySchedulers(
        getService().saveComment(aid, author, content, picture, cid, reply, token, type, gameName).I3(
            new ResultOkFunc()));
  }

  public j_2<Boolean> loginByQrCode(String uuid, String uid, String token) {
    return applySchedulers(getService().loginByQrCode(uuid, uid, token).I3(new ResultOkFunc()));
  }
}
