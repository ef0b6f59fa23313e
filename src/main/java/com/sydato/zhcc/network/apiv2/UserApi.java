/*
 * Declares the account, login, verification, mobile, address and sign-in calls against one host,
 * each as an annotated method. Each method takes its request object first when it has one, then a
 * typed success listener and an error listener, and returns a Controller for the call. @Method
 * gives the path, @Post marks the verb, and @UserToken tags a subset of the calls; the interface
 * holds no behavior of its own.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.model.Area;
import com.sydato.zhcc.model.ImageVerifyCode;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;
import com.sydato.zhcc.network.apiv2.request.BindMobileReq;
import com.sydato.zhcc.network.apiv2.request.ChangeMobileReq;
import com.sydato.zhcc.network.apiv2.request.ChangePasswordReq;
import com.sydato.zhcc.network.apiv2.request.CheckPasswordReq;
import com.sydato.zhcc.network.apiv2.request.CheckSmsCodeReq;
import com.sydato.zhcc.network.apiv2.request.CheckUserReq;
import com.sydato.zhcc.network.apiv2.request.GetOffsetReq;
import com.sydato.zhcc.network.apiv2.request.GetSmsCodeReq;
import com.sydato.zhcc.network.apiv2.request.LoginReq;
import com.sydato.zhcc.network.apiv2.request.RegUserReq;
import com.sydato.zhcc.network.apiv2.request.SignInReq;

import java.util.List;

@Host("https://api.shop.example")
public interface UserApi {
    @Post
    @Method("/user/getSmsCode")
    Controller getSmsCode(GetSmsCodeReq getSmsCodeReq, Response.Listener<Boolean> listener,
                          Response.ErrorListener errorListener);

    /**
     * Takes no request object; the area list comes back as a List of Area.
     */
    @Post
    @Method("/user/getArea")
    Controller getArea(Response.Listener<List<Area>> listener,
                       Response.ErrorListener errorListener);

    @Post
    @Method("/user/checkSmsCode")
    Controller checkSmsCode(CheckSmsCodeReq checkSmsCodeReq, Response.Listener<Boolean> listener,
                            Response.ErrorListener errorListener);

    /**
     * getOffset is the only call here answered with a String.
     */
    @Post
    @Method("/user/getOffset")
    Controller getOffset(GetOffsetReq getOffsetReq, Response.Listener<String> listener,
                         Response.ErrorListener errorListener);

    @Method("/login")
    Controller login(LoginReq loginReq, Response.Listener<Account> listener,
                     Response.ErrorListener errorListener);

    @Post
    @Method("/user/bindingWeiXinAndAccount")
    Controller bindingWeiXinAndAccount(BindMobileReq bindMobileDto, Response.Listener<Boolean> listener,
                                       Response.ErrorListener errorListener);

    @Post
    @Method("/user/regUser")
    Controller regUser(RegUserReq regUserReq, Response.Listener<Boolean> listener,
                       Response.ErrorListener errorListener);

    @Post
    @Method("/user/checkUser")
    Controller checkUser(CheckUserReq checkUserReq, Response.Listener<Boolean> listener,
                         Response.ErrorListener errorListener);

    @Post
    @UserToken
    @Method("/user/loginByPassword")
    Controller checkPassword(CheckPasswordReq checkPasswordReq, Response.Listener<Boolean> listener,
                             Response.ErrorListener errorListener);

    @Post
    @Method("/user/changePassword")
    Controller changePassword(ChangePasswordReq changePasswordReq, Response.Listener<Boolean> listener,
                              Response.ErrorListener errorListener);

    /**
     * The whole Account model is the request object here, the same type login returns.
     */
    @Post
    @UserToken
    @Method("/user/changeUserInfo")
    Controller changeUserInfo(Account account, Response.Listener<Boolean> listener,
                              Response.ErrorListener errorListener);

    /**
     * getVerifyCode takes no request object and answers with an ImageVerifyCode.
     */
    @Post
    @Method("/user/getVerifyCode")
    Controller getVerifyCode(Response.Listener<ImageVerifyCode> listener, Response.ErrorListener errorListener);

    @Post
    @UserToken
    @Method("/user/getUserInfo")
    Controller getUserInfo(Response.Listener<Account> listener,
                           Response.ErrorListener errorListener);

    @Post
    @Method("/user/getUserInfo")
    Controller getUserInfoFirst(Response.Listener<Account> listener,
                           Response.ErrorListener errorListener);

    @Post
    @UserToken
    @Method("/user/changeLoginMobile")
    Controller changeMobile(ChangeMobileReq changeMobileDto, Response.Listener<Boolean> listener,
                            Response.ErrorListener errorListener);

    @Post
    @UserToken
    @Method("/user/getRecvAddressList")
    Controller getRecvAddressList(Response.Listener<AddressList> listener,
                                  Response.ErrorListener errorListener);

    @Post
    @UserToken
    @Method("/user/addRecvAddress")
    Controller addRecvAddress(AddressList.Address address, Response.Listener<Boolean> listener,
                              Response.ErrorListener errorListener);

    @Post
    @UserToken
    @Method("/user/updateRecvAddress")
    Controller updateRecvAddress(AddressList.Address address, Response.Listener<Boolean> listener,
                                 Response.ErrorListener errorListener);

    @Post
    @UserToken
    @Method("/user/setDefaultRecvAddress")
    Controller setDefaultRecvAddress(AddressList.Address address,
                                     Response.Listener<Boolean> listener,
                                     Response.ErrorListener errorListener);

    @Post
    @UserToken
    @Method("/user/deleteRecvAddress")
    Controller deleteRecvAddress(AddressList.Address address, Response.Listener<Boolean> listener,
                                 Response.ErrorListener errorListener);

    /**
     * signIn posts a SignInReq to /user/setPoint and reports a Boolean.
     */
    @Post
    @UserToken
    @Method("/user/setPoint")
    Controller signIn(SignInReq signInReq, Response.Listener<Boolean> listener,
                      Response.ErrorListener errorListener);
}
