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

import rx.c_2;

/**
 * 产品评论
 */
public interface ProductCommentApi {

    /**
     * 获取评论标签列表
     */
    @GET("product/getCommentTagList")
    c_2<HttpResult<RemarkTag>> getCommentTagList();

    /**
     * 获取产品评论
     */
    @GET("product/getProductComment")
    c_2<HttpResult<ProRemark>> getProductComment(@Query("productId") String productId);

    /**
     * 提交产品评论
     */
    @GET("product/addProductComment")
    c_2<HttpResult> addProductComment(@QueryMap Map<String, Object> params);

    /**
     * 获取评论
     */
    @GET("product/getProductCommentDetail")
    c_2<HttpResult<ProRemark>> getProductCommentDetail(@QueryMap Map<String, Object> params);

    /**
     * 获取所有评论回复列表
     */
    @GET("product/getRecommentLists")
    c_2<HttpResult<List<Reply>>> getReplyList(@QueryMap Map<String, Object> params);

    /**
     * 提交追加评论
     */
    @GET("product/reProductCommentDetail")
    c_2<HttpResult> submitReProductComment(@QueryMap Map<String, Object> params);

}
