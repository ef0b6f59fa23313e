/*
 * Declares the order calls, each marked @UserToken and returning a Controller. There are three
 * settle calls, order creation, a message-code fetch, and parallel confirm and submit steps for
 * electronic-card and point orders. Confirm-type calls and the electronic-card amount computation
 * all deliver a ConfirmOrder. Submit calls deliver their own result types, and createOrder
 * delivers an OrderInfo.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.ConfirmOrder;
import com.sydato.zhcc.model.ElectronOrderSubmitResult;
import com.sydato.zhcc.model.OrderInfo;
import com.sydato.zhcc.model.PointOrderSubmitResult;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Get;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;
import com.sydato.zhcc.network.apiv2.request.CreateOrderReq;
import com.sydato.zhcc.network.apiv2.request.ElectronOrderComputeAmountReq;
import com.sydato.zhcc.network.apiv2.request.ElectronOrderConfirmReq;
import com.sydato.zhcc.network.apiv2.request.ElectronOrderSubmitReq;
import com.sydato.zhcc.network.apiv2.request.PointOrderConfirmReq;
import com.sydato.zhcc.network.apiv2.request.PointOrderSubmitReq;
import com.sydato.zhcc.network.apiv2.request.SettleCartReq;

@Host("https://api.shop.example")
public interface OrderApi {
    /**
     * settleProduct, settleOrder and createOrder all take a CreateOrderReq, so one request object
     * can feed a settle call and then createOrder.
     */
    @Method("/order/settleProduct")
    @Post
    @UserToken
    Controller settleProduct(
            CreateOrderReq createOrderReq,
            Response.Listener<ConfirmOrder> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Only the cart path takes its own SettleCartReq, yet it yields the same ConfirmOrder as the
     * other settle calls.
     */
    @Method("/order/settleCart")
    @Post
    @UserToken
    Controller settleCart(
            SettleCartReq settleCartReq,
            Response.Listener<ConfirmOrder> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Same request and result types as settleProduct; only the path differs.
     */
    @Method("/order/settleOrder")
    @Post
    @UserToken
    Controller settleOrder(
            CreateOrderReq createOrderReq,
            Response.Listener<ConfirmOrder> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Unlike the settle calls, creation answers with an OrderInfo rather than a ConfirmOrder.
     */
    @Method("/order/createOrder")
    @Post
    @UserToken
    Controller createOrder(
            CreateOrderReq createOrderReq,
            Response.Listener<OrderInfo> listener,
            Response.ErrorListener errorListener
    );

    @Get
    @Method("/order/point/getMessageCode/%s")
    @UserToken
    Controller getMessageCode(
            String id,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Electronic-card ordering uses three calls: this confirm, computeOrderAmount and orderSubmit.
     * The first two deliver ConfirmOrder, so screens can reuse one result model.
     */
    @Method("/order/electronCard/orderConfirm")
    @Post
    @UserToken
    Controller electronCardOrderConfirm(
            ElectronOrderConfirmReq electronOrderConfirmReq,
            Response.Listener<ConfirmOrder> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Returns the same ConfirmOrder as the confirm step, letting an amount recomputation replace
     * the shown order data.
     */
    @Method("/order/electronCard/computeOrderAmount")
    @Post
    @UserToken
    Controller electronCardOrderComputeAmount(
            ElectronOrderComputeAmountReq orderComputeAmountReq,
            Response.Listener<ConfirmOrder> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Submission returns ElectronOrderSubmitResult, distinct from the point flow's
     * PointOrderSubmitResult.
     */
    @Method("/order/electronCard/orderSubmit")
    @Post
    @UserToken
    Controller electronCardOrderSubmit(
            ElectronOrderSubmitReq electronOrderSubmitReq,
            Response.Listener<ElectronOrderSubmitResult> listener,
            Response.ErrorListener errorListener
    );

    /**
     * The point flow mirrors the electronic-card one: confirm yields a ConfirmOrder.
     */
    @Method("/order/point/orderConfirm")
    @Post
    @UserToken
    Controller pointOrderConfirm(
            PointOrderConfirmReq pointOrderConfirmReq,
            Response.Listener<ConfirmOrder> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Point submission yields a PointOrderSubmitResult.
     */
    @Method("/order/point/orderSubmit")
    @Post
    @UserToken
    Controller pointOrderSubmit(
            PointOrderSubmitReq pointOrderSubmitReq,
            Response.Listener<PointOrderSubmitResult> listener,
            Response.ErrorListener errorListener
    );
}
