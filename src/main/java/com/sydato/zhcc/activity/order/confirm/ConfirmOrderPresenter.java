/*
 * Drives the order confirmation screen. Each method shows the view's loading dialog and sends one
 * request through Api. Both the success and the error callback hide the dialog before anything
 * else, then either pass the reply to the view or show a network error toast. load fetches the
 * order detail, update and computeElectronOrder refresh prices, and redeem, createElectronOrder
 * and createOrder submit the order. Methods that take an OnCompletedListener report true on
 * success and false on failure, so the caller can run its next step only after the reply.
 */
package com.sydato.zhcc.activity.order.confirm;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.activity.order.pay.OrderConfirmActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.model.ConfirmOrder;
import com.sydato.zhcc.model.ElectronOrderSubmitResult;
import com.sydato.zhcc.model.PointOrderSubmitResult;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.OrderApi;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.BuyInAdvanceInfos;
import com.sydato.zhcc.network.apiv2.request.CreateOrderReq;
import com.sydato.zhcc.network.apiv2.request.SettleCartReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.Toasts;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderPresenter extends BasePresenter {

    /**
     * Kept alongside the copy given to the superclass, so the callbacks can reach the dialog,
     * toast context and display methods.
     */
    private final IConfirmOrderView view;

    /**
     * Called once per request, from whichever callback runs, with true only on a successful reply.
     */
    public interface OnCompletedListener {
        void OnCompleted(boolean success);
    }

    ConfirmOrderPresenter(IConfirmOrderView view) {
        super(view);
        this.view = view;
    }

    /**
     * On failure the stored default address is left untouched and the listener gets false.
     */
    void getAddresses(final OnCompletedListener listener) {
        view.showLoadingDialog();
        Api.get(UserApi.class).getRecvAddressList(response -> {
            view.hideLoadingDialog();
            // Only the first address flagged 1 is stored. With no such address the stored default
            // is kept while the list still holds it, and the call still reports success.
            for (AddressList.Address address : response.getAddresses()) {
                if (address.isDefault() == 1) {
                    Accounts.setDefaultAddress(address);
                    break;
                }
            }
            Accounts.dropDefaultAddressUnlessIn(response.getAddresses());
            listener.OnCompleted(true);
        }, error -> {
            view.hideLoadingDialog();
            Toasts.showNetworkError(view.getContext(), error);
            listener.OnCompleted(false);
        });
    }

    /**
     * Replaces any cart list already in req with one built from the stores of confirmOrder. The
     * flag passed to toOrderCart is true exactly when purchase infos are given, so a direct
     * purchase and a cart checkout build their carts differently.
     */
    void update(CreateOrderReq req, BuyInAdvanceInfos buyInAdvanceInfos, ConfirmOrder confirmOrder, final OnCompletedListener listener) {
        List<CreateOrderReq.OrderCart> orderCartList = new ArrayList<>();
        for (ConfirmOrder.Store store : confirmOrder.getStores()) {
            orderCartList.add(store.toOrderCart(buyInAdvanceInfos != null));
        }
        req.setOrderCartList(orderCartList);
        view.showLoadingDialog();
        // This call only returns prices for showPrices; no order is created here.
        Api.get(OrderApi.class).settleOrder(req, response -> {
            view.hideLoadingDialog();
            view.showPrices(response);
            listener.OnCompleted(true);
        }, error -> {
            view.hideLoadingDialog();
            Toasts.showNetworkError(view.getContext(), error);
            listener.OnCompleted(false);
        });
    }

    /**
     * The points order has no listener and no amount check, so a successful reply always closes
     * this screen and opens the zero-amount result screen with the returned order code.
     */
    void redeem(String userRecvAddressSysNo, String smsCode, ConfirmOrder confirmOrder) {
        view.showLoadingDialog();
        Api.get(OrderApi.class).pointOrderSubmit(confirmOrder.toPointOrderSubmitReq(userRecvAddressSysNo, smsCode), (PointOrderSubmitResult response) -> {
            view.hideLoadingDialog();
            finish();
            view.startActivityForResult(OrderConfirmActivity.buildZeroIntent(view.getContext(), response.getOrderCode()));
        }, error -> {
            view.hideLoadingDialog();
            Toasts.showNetworkError(view.getContext(), error);
        });
    }

    /**
     * The reply's pay amount picks the path. At 0, or any negative amount, the screen closes and
     * the result screen opens. At 12.5 the screen stays open and showChoicePay is given the order
     * code.
     */
    void createElectronOrder(BuyInAdvanceInfos bai, boolean useCoin, String customerMformation) {
        view.showLoadingDialog();
        Api.get(OrderApi.class).electronCardOrderSubmit(bai.toElectronOrderSubmitReq(useCoin, customerMformation), (ElectronOrderSubmitResult response) -> {
            view.hideLoadingDialog();
            if (response.getPayAmount() <= 0) {
                finish();
                view.startActivityForResult(OrderConfirmActivity.buildZeroIntent(view.getContext(), response.getOrderCode()));
            } else {
                view.showChoicePay(response.getOrderCode());
            }
        }, error -> {
            view.hideLoadingDialog();
            Toasts.showNetworkError(view.getContext(), error);
        });
    }

    /**
     * isBalancePayment goes into the compute request unchanged, so toggling it and calling again
     * refreshes the shown prices.
     */
    void computeElectronOrder(BuyInAdvanceInfos buyInAdvanceInfos, boolean isBalancePayment, final OnCompletedListener listener) {
        view.showLoadingDialog();
        Api.get(OrderApi.class).electronCardOrderComputeAmount(buyInAdvanceInfos.toElectronOrderComputeAmountReq(isBalancePayment), response -> {
            view.hideLoadingDialog();
            view.showPrices(response);
            listener.OnCompleted(true);
        }, error -> {
            view.hideLoadingDialog();
            Toasts.showNetworkError(view.getContext(), error);
            listener.OnCompleted(false);
        });
    }

    /**
     * The cart list is built the same way as in update, so the order created matches the one last
     * priced. The reply's isPaid flag decides between the result screen and the payment choice.
     */
    void createOrder(CreateOrderReq req, BuyInAdvanceInfos buyInAdvanceInfos, ConfirmOrder confirmOrder) {
        List<CreateOrderReq.OrderCart> orderCartList = new ArrayList<>();
        for (ConfirmOrder.Store store : confirmOrder.getStores()) {
            orderCartList.add(store.toOrderCart(buyInAdvanceInfos != null));
        }
        req.setOrderCartList(orderCartList);
        view.showLoadingDialog();
        Api.get(OrderApi.class).createOrder(req, response -> {
            view.hideLoadingDialog();
            if (response.isPaid()) {
                finish();
                view.startActivityForResult(OrderConfirmActivity.buildZeroIntent(view.getContext(), response.getOrderCode()));
            } else {
                view.showChoicePay(response.getOrderCode());
            }
        }, error -> {
            view.hideLoadingDialog();
            Toasts.showNetworkError(view.getContext(), error);
        });
    }

    /**
     * type selects the endpoint, and every branch hands its reply to showOrderDetail. A type that
     * matches no case (for example 2) does nothing and shows no dialog. Cases 3, 4 and 5 need
     * non-null purchase infos, but their asserts are checked only when assertions are enabled.
     */
    void load(int type, BuyInAdvanceInfos buyInAdvanceInfos) {
        switch (type) {
            // Settle the cart, or a single product when purchase infos are given
            case 1:
            case 99:
            case 100:
                if (buyInAdvanceInfos != null) {
                    view.showLoadingDialog();
                    Api.get(OrderApi.class).settleProduct(buyInAdvanceInfos.toCreateOrderReq(), response -> {
                        view.hideLoadingDialog();
                        view.showOrderDetail(response);
                    }, error -> {
                        view.hideLoadingDialog();
                        Toasts.showNetworkError(view.getContext(), error);
                    });
                } else {
                    view.showLoadingDialog();
                    // With no purchase infos the request is sent with no fields set here.
                    Api.get(OrderApi.class).settleCart(new SettleCartReq(), response -> {
                        view.hideLoadingDialog();
                        view.showOrderDetail(response);
                    }, error -> {
                        view.hideLoadingDialog();
                        Toasts.showNetworkError(view.getContext(), error);
                    });
                }
                break;
            // Same product settle call as the first group, but with no fallback to the cart.
            case 4:
                assert buyInAdvanceInfos != null;
                view.showLoadingDialog();
                Api.get(OrderApi.class).settleProduct(buyInAdvanceInfos.toCreateOrderReq(), response -> {
                    view.hideLoadingDialog();
                    view.showOrderDetail(response);
                }, error -> {
                    view.hideLoadingDialog();
                    Toasts.showNetworkError(view.getContext(), error);
                });
                break;
            // Points orders are confirmed through their own endpoint, using a request built from
            // the purchase infos.
            case 3:
                assert buyInAdvanceInfos != null;
                view.showLoadingDialog();
                Api.get(OrderApi.class).pointOrderConfirm(buyInAdvanceInfos.toPointOrderConfirmReq(), response -> {
                    view.hideLoadingDialog();
                    view.showOrderDetail(response);
                }, error -> {
                    view.hideLoadingDialog();
                    Toasts.showNetworkError(view.getContext(), error);
                });
                break;
            // Electronic card orders are confirmed through their own endpoint; pricing and
            // submission go through computeElectronOrder and createElectronOrder.
            case 5:
                assert buyInAdvanceInfos != null;
                view.showLoadingDialog();
                Api.get(OrderApi.class).electronCardOrderConfirm(buyInAdvanceInfos.toElectronOrderConfirmReq(), response -> {
                    view.hideLoadingDialog();
                    view.showOrderDetail(response);
                }, error -> {
                    view.hideLoadingDialog();
                    Toasts.showNetworkError(view.getContext(), error);
                });
                break;
        }
    }

}
