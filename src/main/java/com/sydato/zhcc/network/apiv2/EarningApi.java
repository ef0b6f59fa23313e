/*
 * Declares the earnings and bank-card calls, each marked @Post and @UserToken and returning a
 * Controller. A call reports through a listener typed to its result and an error listener. The
 * card is read with getUserBankCard and written with saveUserBankCard using the same BankCard
 * type.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.BankCard;
import com.sydato.zhcc.model.EarningInfo;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;
import com.sydato.zhcc.network.apiv2.request.ApplyForWithdrawReq;

@Host("https://api.shop.example")
public interface EarningApi {
    /**
     * Takes no request object; the path alone selects the call.
     */
    @Method("/profit/getOpenShopProfitVOByUser")
    @Post
    @UserToken
    Controller getEarningInfo(
            Response.Listener<EarningInfo> listener,
            Response.ErrorListener errorListener
    );

    @Method("/profit/findByBankCard")
    @Post
    @UserToken
    Controller getUserBankCard(
            Response.Listener<BankCard> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Takes the same BankCard type that getUserBankCard delivers, so a card that was read can be
     * edited and passed straight back. The outcome arrives as a String.
     */
    @Method("/profit/saveBankCard")
    @Post
    @UserToken
    Controller saveUserBankCard(
            BankCard bankCard,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    );

    /**
     * The withdrawal outcome is delivered as a String, not a typed result.
     */
    @Method("/profit/addTOSWithdrawApply")
    @Post
    @UserToken
    Controller applyForWithdraw(
            ApplyForWithdrawReq request,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    );
}
