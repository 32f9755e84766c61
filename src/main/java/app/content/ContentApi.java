package app.content;

import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CardListRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.MessageInfo;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.net.bean.Result;

import g.a.j_2;

import java.util.List;
import java.util.Map;

import n.z.f_2;
import n.z.o;
import n.z.t;
import n.z.u;

public interface ContentApi {
  @o("api/rest/content/comment/action/cancel-thumbup")
  j_2<Result> cancelCommentThumbUp(@t("cid") int cid, @t("uid") String uid, @t("token") String token);

  @o("api/rest/sys/msg/list")
  j_2<Result<List<MessageInfo>>> getMessages(@t("uid") String uid, @t("token") String token, @t("msgType") int msgType);

  @o("api/rest/content/card/list")
  j_2<Result<List<CardListRsp>>> getCardList(@t("page") String page, @t("channelId") int channelId, @t("pchannelId") int pchannelId);

  @o("api/rest/content/article/action/cancel-favorite")
  j_2<Result> cancelArticleFavorite(@t("aid") int aid, @t("uid") String uid, @t("token") String token);

  @f_2("dianquan/network_detection_filter_ad.json")
  j_2<Result<NetworkDetectionFilterAdRsp>> getNetworkDetectionFilterAd();

  @o("api/rest/content/article/action/cancel-thumbup")
  j_2<Result> cancelArticleThumbUp(@t("aid") int aid, @t("uid") String uid, @t("token") String token);

  @o("api/rest/content/article/list")
  j_2<Result<ArticleRsp>> getArticleList(@u Map<String, String> params);

  @o("api/rest/user/qrcode-login")
  j_2<Result> loginByQrCode(@t("uuid") String uuid, @t("uid") String uid, @t("token") String token);

  @o("api/rest/sys/version-json")
  j_2<UpdateRsp> getVersion(@t("system") int osType);

  @o("api/rest/content/comment/list")
  j_2<Result<CommentRsp>> getCommentList(@t("aid") int aid, @t("uid") String uid,
      @t("type") String type, @t("size") String size,
      @t("current") String current);

  @o("api/rest/content/article")
  j_2<Result<ArticleRsp.RecordsBean>> getArticle(@u Map<String, String> params);

  @o("api/rest/cph/device/my-device")
  j_2<Result<PhoneRsp>> getMyDevices(@t("uid") String uid, @t("token") String token, @t("orderby") int orderby, @t("cardType") int cardType);


  @o("api/rest/content/article/action/favorite")
  j_2<Result> favoriteArticle(@t("aid") int aid, @t("uid") String uid, @t("token") String token);

  @o("api/rest/content/article/action/thumbup")
  j_2<Result> thumbUpArticle(@t("aid") int aid, @t("uid") String uid, @t("token") String token);

  @o("api/rest/content/comment/del")
  j_2<Result> deleteComment(@t("cid") int cid, @t("uid") String uid, @t("token") String token);

  @o("api/rest/content/article/hot-search")
  j_2<Result<List<String>>> getHotSearch();

  @o("api/rest/user/invalid")
  j_2<Result> invalidateUser(@t("uid") String uid, @t("token") String token);

  @o("api/rest/content/comment/save")
  j_2<Result> saveComment(@t("aid") int aid, @t("author") String author, @t("content") String content, @t("picture") String picture, @t("cid") int cid,
      @t("reply") String reply, @t("token") String token, @t("type") String type, @t("gameName") String gameName);

  @o("api/rest/content/comment/action/thumbup")
  j_2<Result> thumbUpComment(@t("cid") int cid, @t("uid") String uid, @t("token") String token);

}
