/*
 * Declares the Retrofit calls behind the community square: listing and reading posts, topics and
 * comment threads, following, liking, collecting and blocking, browsing history, publishing, and
 * the profile update that records acceptance of the convention. List calls page with page_num and
 * page_size, and any String parameter may be null, in which case Retrofit leaves it out of the
 * query or form body. Some methods share a path: cancelCollection and removeCollection both post
 * topic_square/delCollection, and updateProfileWithConvention uses the user/profile path of
 * UserApi.updateProfile.
 */
package com.valriro.business.api;

import com.valriro.business.model.Comment;
import com.valriro.business.model.PersonalUserData;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.model.PlazaFollow;
import com.valriro.business.model.PlazaRecommendUser;
import com.valriro.business.model.PlazaRecordList;
import com.valriro.business.model.PlazaThematicList;
import com.valriro.business.model.PlazaUserList;
import com.valriro.business.model.Praise;
import com.valriro.library.model.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

//广场相关api
public interface PlazaApi {
    /**
     * myself is an int flag sent on every call, while user_id, topic_id, is_recommend and
     * page_finally_square_id are Strings that drop out when null, so callers can omit any of them.
     */
    @GET("topic_square/index")
    Observable<BaseModel<PlazaConcentration>> getSquareList(@Query("user_id") String userId,
                                                            @Query("myself") int myself,
                                                            @Query("page_num") int pageNum,
                                                            @Query("page_size") int pageSize,
                                                            @Query("topic_id") String topicId,
                                                            @Query("is_recommend") String isRecommend,
                                                            @Query("page_finally_square_id") String page_finally_square_id);//广场list

    // 取消关注
    @GET("user_fans/cancel")
    Observable<BaseModel<PlazaFollow>> cancelFollow(@Query("user_id") int userId);

    /**
     * Pages through topics; its element type, PlazaThematicList.ListBean, is also what
     * getTopicDetail returns for one topic.
     */
    @GET("topic/index")
    Observable<BaseModel<PlazaThematicList>> getTopicList(@Query("page_num") int pageNum,
                                                          @Query("page_size") int pageSize);//专题列表

    @GET("user/recommendUserList")
    Observable<BaseModel<PlazaRecommendUser>> getRecommendUsers();

    /**
     * 关注用户列表
     */
    @GET("user_fans/getMyFansList")
    Observable<BaseModel<PlazaUserList>> getMyFansList(@Query("page_num") int pageNum, @Query("page_size") int pageSize);

    /**
     * getMyFansList and getFansList take the same paging and return the same PlazaUserList type,
     * but they hit different user_fans paths.
     */
    @GET("user_fans/getFansList")
    Observable<BaseModel<PlazaUserList>> getFansList(@Query("page_num") int pageNum, @Query("page_size") int pageSize);

    /**
     * Returns PlazaConcentration, the same type as getSquareList, so its items have the same shape
     * as the post list.
     */
    @GET("topic_square/likeList")
    Observable<BaseModel<PlazaConcentration>> getLikeList(@Query("page_num") int pageNum, @Query("page_size") int pageSize);

    /**
     * followUser and followUserById both post user_fans/save with a user_id field; they differ
     * only in taking an int or a String, and the String form is left out of the body if null.
     * Unfollowing, by contrast, is a GET on user_fans/cancel.
     */
    @POST("user_fans/save")
    @FormUrlEncoded
    Observable<BaseModel<PlazaFollow>> followUser(@Field("user_id") int userId);

    //点赞
    @POST("user_like/save")
    @FormUrlEncoded
    Observable<BaseModel<Praise>> praise(@Field("target_id") int targetId, @Field("module") int module);

    //收藏
    @POST("topic_square/generateCollection")
    @FormUrlEncoded
    Observable<BaseModel> addCollection(@Field("topic_square_id") int topic_square_id);

    //收藏list
    @GET("topic_square/collectionList")
    Observable<BaseModel<PlazaRecordList>> getCollectionList(@Query("page_num") int pageNum, @Query("page_size") int pageSize);

    //历史记录
    @GET("topic_square/historyList")
    Observable<BaseModel<PlazaRecordList>> getHistoryList(@Query("page_num") int pageNum, @Query("page_size") int pageSize);

    //删除历史记录
    @POST("topic_square/delHistory")
    @FormUrlEncoded
    Observable<BaseModel> deleteHistory(@Field("topic_square_id") int topic_square_id);

    /**
     * Sends the same page_finally_square_id String as getSquareList alongside page_num and
     * page_size, and returns the same PlazaConcentration type.
     */
    @GET("topic_square/fansList")
    Observable<BaseModel<PlazaConcentration>> getSquareFansList(
            @Query("page_num") int page_num,
            @Query("page_size") int page_size,
            @Query("page_finally_square_id") String page_finally_square_id);

    /**
     * Returns one PlazaConcentration.ListConcentration, the nested element type of the list
     * responses, for a single post id.
     */
    @GET("topic_square/read")
    Observable<BaseModel<PlazaConcentration.ListConcentration>> getSquareDetail(
            @Query("topic_square_id") int topic_square_id);

    /**
     * pid is a String, so passing null omits it from the query; getReplyList and getMyDiscussList
     * return the same Comment type.
     */
    @GET("topic_square_discuss/index")
    Observable<BaseModel<Comment>> getDiscussList(@Query("topic_square_id") int topic_square_id,
                                                  @Query("pid") String pid,
                                                  @Query("page_num") int pageNum,
                                                  @Query("page_size") int pageSize);

    /**
     * Reads one comment, identified by both its post id and discuss_id, and returns the nested
     * Comment.ListBean type.
     */
    @GET("topic_square_discuss/read")
    Observable<BaseModel<Comment.ListBean>> getDiscussDetail(@Query("topic_square_id") int topic_square_id,
                                                             @Query
                                                                     ("discuss_id") int discuss_id);

    //删除收藏内容
    @POST("topic_square/delCollection")
    @FormUrlEncoded
    Observable<BaseModel> cancelCollection(@Field("topic_square_id") int topic_square_id);

    //删除指定发布内容
    @POST("topic_square/del")
    @FormUrlEncoded
    Observable<BaseModel> deletePost(@Field("topic_square_id") int topic_square_id);

    //删除收藏的文章
    @POST("topic_square/delCollection")
    @FormUrlEncoded
    Observable<BaseModel> removeCollection(@Field("topic_square_id") int topicSquareId);

    /**
     * Unlike getDiscussList, it takes no post id, only paging.
     */
    @GET("topic_square_discuss/replyList")
    Observable<BaseModel<Comment>> getReplyList(@Query("page_num") int pageNum, @Query("page_size") int pageSize);

    //评论&回复
    @POST("topic_square_discuss/save")
    @FormUrlEncoded
    Observable<BaseModel> addDiscuss(@Field("topic_square_id") int topicSquareId, @Field("pid") String pid, @Field("discuss_content") String discussContent);

    /**
     * 关注
     */
    @POST("user_fans/save")
    @FormUrlEncoded
    Observable<BaseModel<PlazaFollow>> followUserById(@Field("user_id")String userId);

    //获取个人声望数据
    @GET("user/getUserDataStatistics")
    Observable<BaseModel<PersonalUserData>> getUserStatistics(@Query("user_id") String userId);

    /**
     * 屏蔽
     */
    @POST("user_shield/save")
    @FormUrlEncoded
    Observable<BaseModel> blockUser(@Field("user_id") String userId);

    /**
     * Same paging and Comment type as getReplyList, on a separate path.
     */
    @GET("topic_square_discuss/myDiscussList")
    Observable<BaseModel<Comment>> getMyDiscussList(@Query("page_num") int pageNum, @Query("page_size") int pageSize);

    /**
     * 关注多个用户
     */
    @POST("user_fans/saveAll")
    @FormUrlEncoded
    Observable<BaseModel> followUsers(@Field("user_ids") String userIds);


    //同意公约
    @PUT("user/profile")
    @FormUrlEncoded
    Observable<BaseModel> updateProfileWithConvention(@Field("avatar") String avatar, @Field("username") String name, @Field("description") String description, @Field("gender") String gender, @Field("birthday") String birthday, @Field("convention_status") String conventionStatus);

    //发布新内容
    @POST("topic_square/save")
    @FormUrlEncoded
    Observable<BaseModel> publishPost( @Field("topic_id") int topicId, @Field("content") String content,
                                                 @Field("images") String images,
                                                 @Field("videos") String videos,
                                                 @Field("video_images") String videoImages,
                                                 @Field("source_from") int sourceFrom, @Field("sharp") String sharp);

    //获取是否可以发动状态信息
    @GET("topic_square/prohibit")
    Observable<BaseModel> getProhibitStatus();


    /**
     * A GET with no paging, because a single topic comes back rather than a page of them.
     */
    @GET("topic/read")
    Observable<BaseModel<PlazaThematicList.ListBean>> getTopicDetail(@Query("topic_id") int topicId);

}
