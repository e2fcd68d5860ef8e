/*
 * Requests for the plaza feature, covering posts, comments and replies, likes, follows and fans,
 * collections, topics, search and banners. Every method builds its request on the message API from
 * ApiProvider and forwards its arguments unchanged and in order. All but buildPublishRecord pass
 * the request with the caller's ModelCallback to RequestHelper.subscribe; buildPublishRecord
 * returns it unsubscribed. Several methods declare a bare BaseModel callback and so yield no typed
 * payload.
 */
package com.valriro.business.net.api;

import com.valriro.business.api2.ApiProvider;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Comment;
import com.valriro.business.model.PersonalUserData;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.model.PlazaFollow;
import com.valriro.business.model.PlazaRecommendUser;
import com.valriro.business.model.PlazaRecordList;
import com.valriro.business.model.PlazaThematicList;
import com.valriro.business.model.PlazaUserList;
import com.valriro.business.model.Praise;
import com.valriro.business.request.RequestHelper;
import com.valriro.library.model.BaseModel;

import io.reactivex.Observable;

public class PlazaApi {

    /**
     * Builds the same publishPost request that publishRecord subscribes, but returns it so the
     * caller decides when and how it is subscribed.
     */
    public static Observable<BaseModel> buildPublishRecord(int status, String content,
                                           String extra, String img, String video,
                                           int publish, String forwarding_id) {
        Observable<BaseModel> publishRecord =
                ApiProvider.getMessageApi().publishPost(status, content, extra, img, video, publish, forwarding_id);
        return publishRecord;
    }

    // 新增动态
    public static void publishRecord(int status, String content, String extra,
                                     String img, String video, int publish,
                                     String forwarding_id, ModelCallback<BaseModel> callback) {
        // status, content, extra, img, video, publish and forwarding_id reach publishPost in this
        // order; img and video are plain strings here.
        Observable<BaseModel> publishRecord =
                ApiProvider.getMessageApi().publishPost(status, content, extra, img, video, publish, forwarding_id);
        RequestHelper.subscribe(publishRecord, callback);
    }

    // 获取评论
    public static void getComment(int id, int commentId, ModelCallback<BaseModel<Comment>> callback) {
        // Both ints go to getReplyList in the order id, commentId, and the callback is typed with
        // Comment.
        Observable<BaseModel<Comment>> comment = ApiProvider.getMessageApi().getReplyList(id, commentId);
        RequestHelper.subscribe(comment, callback);
    }

    // 删除动态
    public static void deleteRecord(String id, ModelCallback<BaseModel> callback) {
        // The String id is sent to blockUser; the callback is typed with a bare BaseModel.
        Observable<BaseModel> deleteRecord = ApiProvider.getMessageApi().blockUser(id);
        RequestHelper.subscribe(deleteRecord, callback);
    }

    // 新增评论
    public static void addComment(String publish_id, String content, String touid, String img,
                                  String video,
                                  String is_anonymous, ModelCallback<BaseModel> callback) {
        // Six string fields go to updateProfileWithConvention in order; is_anonymous is a String,
        // so the caller supplies its textual form.
        Observable<BaseModel> addComment = ApiProvider.getMessageApi().updateProfileWithConvention(publish_id,
                content, touid, img, video, is_anonymous);
        RequestHelper.subscribe(addComment, callback);
    }

    // 回复评论
    public static void addReply(int publishId, String content, String turnId, ModelCallback<BaseModel> callback) {
        // publishId is an int while turnId is a String; both go with content to addDiscuss.
        Observable<BaseModel> replyComment = ApiProvider.getMessageApi().addDiscuss(publishId, content, turnId);
        RequestHelper.subscribe(replyComment, callback);
    }

    // 删除评论或回复
    public static void deleteComment(int id, ModelCallback<BaseModel> callback) {
        Observable<BaseModel> deleteComment = ApiProvider.getMessageApi().cancelCollection(id);
        RequestHelper.subscribe(deleteComment, callback);
    }

    // 动态详情
    public static void getRecordDetail(int id, ModelCallback<BaseModel> callback) {
        // The detail comes through removeCollection and is typed only as a bare BaseModel, so no
        // detail model is declared for the callback.
        Observable<BaseModel> recordDetail = ApiProvider.getMessageApi().removeCollection(id);
        RequestHelper.subscribe(recordDetail, callback);
    }

    // 点赞
    public static void likeRecord(int id, ModelCallback<BaseModel> callback) {
        // likeRecord and cancelLike take the same int id and differ only in the endpoint,
        // deleteHistory versus deletePost.
        Observable<BaseModel> like = ApiProvider.getMessageApi().deleteHistory(id);
        RequestHelper.subscribe(like, callback);
    }

    // 取消点赞
    public static void cancelLike(int id, ModelCallback<BaseModel> callback) {
        Observable<BaseModel> cancelLike = ApiProvider.getMessageApi().deletePost(id);
        RequestHelper.subscribe(cancelLike, callback);
    }

    // 关注状态
    public static void getFollowStatus(String userId, ModelCallback<BaseModel<PlazaFollow>> callback) {
        // getFollowStatus takes a String userId for followUserById, while getFollowInfo takes an
        // int for cancelFollow; both deliver a PlazaFollow.
        Observable<BaseModel<PlazaFollow>> followStatus = ApiProvider.getMessageApi().followUserById(userId);
        RequestHelper.subscribe(followStatus, callback);
    }

    // 粉丝详情
    public static void getFollowInfo(int userId, ModelCallback<BaseModel<PlazaFollow>> callback) {
        Observable<BaseModel<PlazaFollow>> followInfo = ApiProvider.getMessageApi().cancelFollow(userId);
        RequestHelper.subscribe(followInfo, callback);
    }

    // 取消关注
    public static void unfollowUser(int userId, ModelCallback<BaseModel> callback) {
        // The int userId goes to addCollection, and the callback gets a bare BaseModel.
        Observable<BaseModel> followList = ApiProvider.getMessageApi().addCollection(userId);
        RequestHelper.subscribe(followList, callback);
    }

    // 获取评论分页列表
    public static void getCommentPage(int id, String uid, int page, int size,
                                      ModelCallback<BaseModel<Comment>> callback) {
        // uid is a String beside the int id; page and size are sent as given, with no bounds check
        // here.
        Observable<BaseModel<Comment>> replyList = ApiProvider.getMessageApi().getDiscussList(id, uid, page, size);
        RequestHelper.subscribe(replyList, callback);
    }

    // 获取回复列表
    public static void getCommentReplies(int id, int page,
                                         ModelCallback<BaseModel<Comment.ListBean>> callback) {
        // Replies are paged by page alone, with no size, and typed with the nested
        // Comment.ListBean.
        Observable<BaseModel<Comment.ListBean>> replyList = ApiProvider.getMessageApi().getDiscussDetail(id, page);
        RequestHelper.subscribe(replyList, callback);
    }

    // 关注列表
    public static void getFollowingList(int page, int size,
                                        ModelCallback<BaseModel<PlazaUserList>> callback) {
        // getFollowingList and getFansList share the PlazaUserList payload and page/size paging,
        // going to getMyFansList and getFansList respectively.
        Observable<BaseModel<PlazaUserList>> followList = ApiProvider.getMessageApi().getMyFansList(page, size);
        RequestHelper.subscribe(followList, callback);
    }

    // 记录列表
    public static void getRecordList(int type, int page,
                                     ModelCallback<BaseModel<PlazaRecordList>> callback) {
        // getRecordList and getConcentrationList page by type and page with no size, through
        // getCollectionList and getLikeList.
        Observable<BaseModel<PlazaRecordList>> recordList = ApiProvider.getMessageApi().getCollectionList(type, page);
        RequestHelper.subscribe(recordList, callback);
    }

    // 评论列表
    public static void getCommentList(int page, int size,
                                      ModelCallback<BaseModel<Comment>> callback) {
        // Unlike getCommentPage, this sends no post id or uid to getMyDiscussList, only page and
        // size.
        Observable<BaseModel<Comment>> recordList = ApiProvider.getMessageApi().getMyDiscussList(page, size);
        RequestHelper.subscribe(recordList, callback);
    }

    // 粉丝列表
    public static void getFansList(int page, int size,
                                   ModelCallback<BaseModel<PlazaUserList>> callback) {
        Observable<BaseModel<PlazaUserList>> fansList = ApiProvider.getMessageApi().getFansList(page, size);
        RequestHelper.subscribe(fansList, callback);
    }

    // 关注用户动态列表
    public static void getFollowRecords(int page, int size,
                                        ModelCallback<BaseModel<PlazaRecordList>> callback) {
        Observable<BaseModel<PlazaRecordList>> recordList = ApiProvider.getMessageApi().getHistoryList(page, size);
        RequestHelper.subscribe(recordList, callback);
    }

    // 集锦列表
    public static void getConcentrationList(int type, int page,
                                            ModelCallback<BaseModel<PlazaConcentration>> callback) {
        Observable<BaseModel<PlazaConcentration>> list = ApiProvider.getMessageApi().getLikeList(type, page);
        RequestHelper.subscribe(list, callback);
    }

    // 推荐用户列表
    public static void getRecommendUsers(ModelCallback<BaseModel<PlazaRecommendUser>> callback) {
        Observable<BaseModel<PlazaRecommendUser>> users = ApiProvider.getMessageApi().getRecommendUsers();
        RequestHelper.subscribe(users, callback);
    }

    // 广场轮播
    public static void getBanners(ModelCallback<BaseModel> callback) {
        // Banners come through getProhibitStatus, and the callback receives a bare BaseModel with
        // no typed payload.
        Observable<BaseModel> banner = ApiProvider.getMessageApi().getProhibitStatus();
        RequestHelper.subscribe(banner, callback);
    }

    // 专题详情
    public static void getThematicDetail(int id,
                                         ModelCallback<BaseModel<PlazaThematicList.ListBean>> callback) {
        // Detail is typed with the nested PlazaThematicList.ListBean, while getThematicList below
        // yields the whole PlazaThematicList.
        Observable<BaseModel<PlazaThematicList.ListBean>> thematic = ApiProvider.getMessageApi().getTopicDetail(id);
        RequestHelper.subscribe(thematic, callback);
    }

    // 专题列表
    public static void getThematicList(int type, int page,
                                       ModelCallback<BaseModel<PlazaThematicList>> callback) {
        Observable<BaseModel<PlazaThematicList>> documents = ApiProvider.getMessageApi().getTopicList(type, page);
        RequestHelper.subscribe(documents, callback);
    }

    // 查询列表
    public static void searchConcentration(
            String keywords, int type, int page,
            int privates, String usernames, String search,
            String screenings, ModelCallback<BaseModel<PlazaConcentration>> callback) {
        // Seven search fields go to getSquareList in declaration order; privates is the only int
        // among them, so swapping two of the String arguments compiles without complaint.
        Observable<BaseModel<PlazaConcentration>> searchList =
                ApiProvider.getMessageApi().getSquareList(keywords, type, page, privates, usernames, search, screenings);
        RequestHelper.subscribe(searchList, callback);
    }

    // 个人信息
    public static void getPersonalData(String usernames,
                                       ModelCallback<BaseModel<PersonalUserData>> callback) {
        Observable<BaseModel<PersonalUserData>> personalData =
                ApiProvider.getMessageApi().getUserStatistics(usernames);
        RequestHelper.subscribe(personalData, callback);
    }

    // 根据标签查询集锦条目
    public static void getConcentrationByTag(int kind, int page, String screenings,
                                             ModelCallback<BaseModel<PlazaConcentration>> callback) {
        // kind, page and screenings go to getSquareFansList in that order.
        Observable<BaseModel<PlazaConcentration>> items = ApiProvider.getMessageApi().getSquareFansList(kind, page, screenings);
        RequestHelper.subscribe(items, callback);
    }

    // 取消收藏集锦
    public static void removeFavorite(String idset,
                                      ModelCallback<BaseModel> callback) {
        // idset is passed as one String to followUsers, without splitting or validation here.
        Observable<BaseModel> removeItem = ApiProvider.getMessageApi().followUsers(idset);
        RequestHelper.subscribe(removeItem, callback);
    }

    // 集锦详情
    public static void getConcentrationDetail(int id,
                                              ModelCallback<BaseModel<PlazaConcentration.ListConcentration>> callback) {
        // Typed with the nested PlazaConcentration.ListConcentration, unlike the list calls that
        // yield the whole PlazaConcentration.
        Observable<BaseModel<PlazaConcentration.ListConcentration>> detail =
                ApiProvider.getMessageApi().getSquareDetail(id);
        RequestHelper.subscribe(detail, callback);
    }

    // 获取是否点赞状态
    public static void getPraiseStatus(int id, int kindClass,
                                       ModelCallback<BaseModel<Praise>> callback) {
        // id and kindClass, both ints, go to praise, and the callback receives a Praise.
        Observable<BaseModel<Praise>> detail =
                ApiProvider.getMessageApi().praise(id, kindClass);
        RequestHelper.subscribe(detail, callback);
    }
}
