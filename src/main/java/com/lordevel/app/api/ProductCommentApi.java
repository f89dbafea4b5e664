package com.lordevel.app.api;

import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProRemark;
import com.lordevel.app.model.RemarkTag;
import com.lordevel.app.model.Reply;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 产品评论
 */
public interface ProductCommentApi {

    /**
     * 获取评论标签列表
     */
    @GET("product/getCommentTagList")
    Observable<HttpResult<RemarkTag>> getCommentTagList();

    /**
     * 获取产品评论
     */
    @GET("product/getProductComment")
    Observable<HttpResult<ProRemark>> getProductComment(@Query("productId") String productId);

    /**
     * 提交产品评论
     */
    @GET("product/addProductComment")
    Observable<HttpResult> addProductComment(@QueryMap Map<String, Object> params);

    /**
     * 获取评论
     */
    @GET("product/getProductCommentDetail")
    Observable<HttpResult<ProRemark>> getProductCommentDetail(@QueryMap Map<String, Object> params);

    /**
     * 获取所有评论回复列表
     */
    @GET("product/getRecommentLists")
    Observable<HttpResult<List<Reply>>> getReplyList(@QueryMap Map<String, Object> params);

    /**
     * 提交追加评论
     */
    @GET("product/reProductCommentDetail")
    Observable<HttpResult> submitReProductComment(@QueryMap Map<String, Object> params);

}
