/*
 * Declares the Retrofit endpoints that ContentRepository calls for content, comments, messages,
 * devices, version checks and account actions. Each method returns an RxJava Flowable, and each
 * argument is sent as a URL query parameter, either through its own @Query or as entries of a
 * @QueryMap. All endpoints but one are POST. Most responses come wrapped in Result, which the
 * repository maps either to its payload or to a Boolean.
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

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ContentApi {
  /**
   * Declares a raw Result with no data type; ContentRepository maps it to a Boolean through
   * ResultOkFunc, as it does for the other action endpoints.
   */
  @POST("api/rest/content/comment/action/cancel-thumbup")
  Flowable<Result> cancelCommentThumbUp(@Query("cid") int cid, @Query("uid") String uid, @Query("token") String token);

  @POST("api/rest/sys/msg/list")
  Flowable<Result<List<MessageInfo>>> getMessages(@Query("uid") String uid, @Query("token") String token, @Query("msgType") int msgType);

  @POST("api/rest/content/card/list")
  Flowable<Result<List<CardListRsp>>> getCardList(@Query("page") String page, @Query("channelId") int channelId, @Query("pchannelId") int pchannelId);

  @POST("api/rest/content/article/action/cancel-favorite")
  Flowable<Result> cancelArticleFavorite(@Query("aid") int aid, @Query("uid") String uid, @Query("token") String token);

  /**
   * This is the only GET endpoint; it fetches a .json path and takes no parameters.
   */
  @GET("dianquan/network_detection_filter_ad.json")
  Flowable<Result<NetworkDetectionFilterAdRsp>> getNetworkDetectionFilterAd();

  @POST("api/rest/content/article/action/cancel-thumbup")
  Flowable<Result> cancelArticleThumbUp(@Query("aid") int aid, @Query("uid") String uid, @Query("token") String token);

  @POST("api/rest/content/article/list")
  Flowable<Result<ArticleRsp>> getArticleList(@QueryMap Map<String, String> params);

  @POST("api/rest/user/qrcode-login")
  Flowable<Result> loginByQrCode(@Query("uuid") String uuid, @Query("uid") String uid, @Query("token") String token);

  /**
   * Unlike the other endpoints, the response is parsed straight into UpdateRsp without a Result
   * wrapper. The int argument goes out under the name system.
   */
  @POST("api/rest/sys/version-json")
  Flowable<UpdateRsp> getVersion(@Query("system") int osType);

  @POST("api/rest/content/comment/list")
  Flowable<Result<CommentRsp>> getCommentList(@Query("aid") int aid, @Query("uid") String uid,
      @Query("type") String type, @Query("size") String size,
      @Query("current") String current);

  @POST("api/rest/content/article")
  Flowable<Result<ArticleRsp.RecordsBean>> getArticle(@QueryMap Map<String, String> params);

  /**
   * The Result wrapper stays in place all the way to the presenter, which checks isOk itself.
   */
  @POST("api/rest/cph/device/my-device")
  Flowable<Result<PhoneRsp>> getMyDevices(@Query("uid") String uid, @Query("token") String token, @Query("orderby") int orderby, @Query("cardType") int cardType);


  @POST("api/rest/content/article/action/favorite")
  Flowable<Result> favoriteArticle(@Query("aid") int aid, @Query("uid") String uid, @Query("token") String token);

  @POST("api/rest/content/article/action/thumbup")
  Flowable<Result> thumbUpArticle(@Query("aid") int aid, @Query("uid") String uid, @Query("token") String token);

  @POST("api/rest/content/comment/del")
  Flowable<Result> deleteComment(@Query("cid") int cid, @Query("uid") String uid, @Query("token") String token);

  @POST("api/rest/content/article/hot-search")
  Flowable<Result<List<String>>> getHotSearch();

  @POST("api/rest/user/invalid")
  Flowable<Result> invalidateUser(@Query("uid") String uid, @Query("token") String token);

  /**
   * All nine arguments become query parameters, so the comment text and reply travel in the URL.
   */
  @POST("api/rest/content/comment/save")
  Flowable<Result> saveComment(@Query("aid") int aid, @Query("author") String author, @Query("content") String content, @Query("picture") String picture, @Query("cid") int cid,
      @Query("reply") String reply, @Query("token") String token, @Query("type") String type, @Query("gameName") String gameName);

  @POST("api/rest/content/comment/action/thumbup")
  Flowable<Result> thumbUpComment(@Query("cid") int cid, @Query("uid") String uid, @Query("token") String token);

}
