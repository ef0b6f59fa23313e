/*
 * Tea-master endpoints on the same host, built into requests by Api. Methods without @UserToken
 * run without a login check, but an error code 102 from them is still reported as
 * NotLoginException.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.Chayishi;
import com.sydato.zhcc.model.ChayishiComment;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Get;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;
import com.sydato.zhcc.network.apiv2.request.CreateTeaMasterOrderReq;
import com.sydato.zhcc.network.apiv2.request.TeaMasterCommentReq;
import com.sydato.zhcc.network.apiv2.request.TeaMasterListReq;

import java.util.List;

@Host("https://api.shop.example")
public interface ChayishiApi {

    /**
     * 取证页面进入这 校验之前提交的 这个间隔时间才能允许重新提交
     */
    @Method("/teamaster/checkIndex")
    @Get
    @UserToken
    Controller checkIndex(Response.Listener<Integer> listener, Response.ErrorListener errorListener);

    /**
     * 取证页面进入这里 提交取证信息  并更新时间
     */
    @Method("/teamaster/updateIndex")
    @Get
    @UserToken
    Controller updateIndex(Response.Listener<Integer> listener, Response.ErrorListener errorListener);

    /**
     * The id argument fills %s in the path, because it comes before the two listeners on a GET.
     */
    @Method("/teamaster/teaMasterDetail/%s")
    @Get
    Controller teaMasterDetail(String id, Response.Listener<Chayishi> listener,
                               Response.ErrorListener errorListener);

    /**
     * The List<Chayishi> listener type makes the response parse as an array of Chayishi.
     */
    @Method("/teamaster/teaMasterList")
    @Post
    Controller teaMasterList(TeaMasterListReq req, Response.Listener<List<Chayishi>>
            listener, Response.ErrorListener errorListener);

    /**
     * Also parsed as a list, here of ChayishiComment, from a POST with req as the JSON body.
     */
    @Method("/teamaster/commont")
    @Post
    Controller teaMasterComment(TeaMasterCommentReq req, Response.Listener<List<ChayishiComment>>
            listener, Response.ErrorListener errorListener);

    /**
     * 创建茶艺师预约
     */
    @Method("/teamaster/createTeaMasterOrder")
    @Post
    @UserToken
    Controller createTeaMasterOrder(CreateTeaMasterOrderReq req, Response.Listener<String> listener,
                                    Response.ErrorListener errorListener);

    /**
     * 茶艺师认证状态
     */
    @Method("/teamaster/getAuthenticationStatusApp")
    @UserToken
    @Get
    Controller getAuthenticationStatus(Response.Listener<Integer> listener, Response.ErrorListener errorListener);
}
