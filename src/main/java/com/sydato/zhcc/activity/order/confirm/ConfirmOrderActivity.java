/*
 * Drives an order-confirmation screen that shows stores, products and per-store rows in a
 * RecyclerView, with an address header and a pricing footer. onCreate asks the presenter to load
 * the order, and the presenter calls back showOrderDetail and showPrices with each recomputed
 * ConfirmOrder. Every user change (delivery type, store coupon, platform coupon, card list,
 * overflow coupon switch, balance switch) is turned into a CreateOrderReq and sent through
 * presenter.update. Local state is committed only when the callback reports success, or rolled
 * back otherwise. The current order is stored as the pay button's tag, and itemType, read once
 * from the intent, decides which rows, footer parts and submit path apply.
 */
package com.sydato.zhcc.activity.order.confirm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.mine.account.AddressesActivity;
import com.sydato.zhcc.adapter.ConfirmOrderAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.OrderWeb;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.model.ChachatongCard;
import com.sydato.zhcc.model.ConfirmOrder;
import com.sydato.zhcc.model.Coupon;
import com.sydato.zhcc.network.apiv2.request.BuyInAdvanceInfos;
import com.sydato.zhcc.network.apiv2.request.CreateOrderReq;
import com.sydato.zhcc.util.AreaManager;
import com.sydato.zhcc.util.FormatUtils;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.ChachatongCardDialog;
import com.sydato.zhcc.view.CouponsDialog;
import com.sydato.zhcc.view.DeliveryTypeDialog;
import com.sydato.zhcc.view.PayTypeDialog;
import com.sydato.zhcc.view.SmsCodeDialog;
import com.sydato.zhcc.view.TableItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements IConfirmOrderView so the presenter can call back into showOrderDetail, showPrices and
 * showChoicePay.
 */
public class ConfirmOrderActivity extends ToolbarActivity implements IConfirmOrderView {

    /**
     * Key for the optional BuyInAdvanceInfos parcelable; when it is absent onCreate falls back to
     * itemType 1 and buildBaseReq may mark the request as a gift promotion.
     */
    private static final String EXTRA_BUY_IN_ADVANCE_INFOS = "extra_buy_in_advance_infos";
    private ConfirmOrderPresenter presenter;
    private ConfirmOrderAdapter adapter;
    private View footer;
    private View platformCouponLayout;
    private View chachatongCardLayout;
    private View useValuableConsumeCouponLayout;
    private Switch useValuableConsumeCouponSwitch;
    private TextView useValuableConsumeCouponTitle;
    private View useBalanceLayout;
    private Switch useBalanceSwitch;
    private TextView useBalanceTitle;
    private CheckBox invoiceCheckbox;
    private EditText invoiceEditText;
    private TextView originPriceTextView;
    private TextView postageTextView;
    private View couponDiscountsLayout;
    private View chachatongCardDiscountsLayout;
    private View valuableConsumeCouponDiscountsLayout;
    private View balanceDiscountsLayout;
    private TextView couponDiscountsTextView;
    private TextView chachatongCardDiscountsTextView;
    private TextView valuableConsumeCouponDiscountsTextView;
    private TextView balanceDiscountsTextView;
    private TextView totalPriceTextView;
    private TextView gotoPay;

    private TableItemView platformCoupon;
    private TableItemView chachatongCard;

    /**
     * Null means no coupon was chosen; Coupon.EMPTY is set when cards or the overflow coupon take
     * over, and buildCreateOrderReqWithParams treats an isEmpty coupon the same as null.
     */
    private Coupon selectedPlatformCoupon;
    /**
     * Changed in place by useChachatongCard; the card dialog receives a copy, so its edits only
     * reach this list after an update succeeds.
     */
    private List<ChachatongCard> selectedChachatongCardList = new ArrayList<>();
    /**
     * Set to true by unfoldOrder once any product carries promotion products, and only read by
     * buildBaseReq when infos is null.
     */
    private boolean hasGift;
    private BuyInAdvanceInfos infos;
    private View addressBar;
    /**
     * While null, delivery-type changes and submission are refused, except that itemType 5 may
     * submit without an address.
     */
    private AddressList.Address pickedAddress;
    private int itemType;

    public static void start(Context context) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the no-argument start, this passes infos, which sets itemType and adds its fields to
     * every request through appendInfoToReq.
     */
    public static void start(Context context, BuyInAdvanceInfos infos) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(EXTRA_BUY_IN_ADVANCE_INFOS, infos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.confirm_order));
        setContentView(R.layout.activity_confirm_order);
        infos = getIntent().getParcelableExtra(EXTRA_BUY_IN_ADVANCE_INFOS);
        // Without infos the page behaves as itemType 1, which gets the address header, footer,
        // invoice, delivery-type, coupon and note rows.
        itemType = infos == null ? 1 : infos.getProductType();
        initView();
        // initView runs first so every footer and price view that showOrderDetail and showPrices
        // write to exists before any load is started.
        presenter = new ConfirmOrderPresenter(this);
        if (itemType != 5) {
            // The address list is fetched first so the default address can be picked up before the
            // order loads; succeed is not checked, so the load runs even when that fetch fails.
            presenter.getAddresses(succeed -> {
                pickedAddress = Accounts.getDefaultAddress();
                if (pickedAddress != null) {
                    // The bar is filled only after the area data reports loaded; if that fails the
                    // bar keeps its not-selected look although pickedAddress is set and would be
                    // sent with the order.
                    AreaManager.preload(this, loaded -> {
                        if (loaded) {
                            updateAddressBar();
                        }
                    });
                }
                presenter.load(itemType, infos);
            });
        } else {
            presenter.load(itemType, infos);
        }
    }

    /**
     * Builds the list, header and footer, wires every switch, row and button, and hides parts by
     * itemType; it runs before the presenter exists, so the listeners only reach presenter when
     * clicked.
     */
    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.content_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConfirmOrderAdapter(itemType);
        // Inflated against the RecyclerView for layout params without being attached; the adapter
        // adds it as a header only when itemType is not 5.
        addressBar = LayoutInflater.from(this).inflate(R.layout.confirm_order_header, recyclerView, false);
        addressBar.findViewById(R.id.address_not_selected).setOnClickListener(v -> {
            pickAddress();
        });
        addressBar.findViewById(R.id.address_selected).setOnClickListener(v -> {
            pickAddress();
        });
        footer = LayoutInflater.from(this).inflate(R.layout.confirm_order_footer, recyclerView, false);
        platformCouponLayout = footer.findViewById(R.id.platform_coupon_layout);
        chachatongCardLayout = footer.findViewById(R.id.chachatong_card_layout);
        useValuableConsumeCouponLayout = footer.findViewById(R.id.use_valuable_consume_coupon_layout);
        useValuableConsumeCouponTitle = footer.findViewById(R.id.use_valuable_consume_coupon_title);
        useValuableConsumeCouponSwitch = footer.findViewById(R.id.use_valuable_consume_coupon_switch);
        useBalanceLayout = footer.findViewById(R.id.use_balance_layout);
        useBalanceTitle = footer.findViewById(R.id.use_balance_title);
        useBalanceSwitch = footer.findViewById(R.id.use_balance_switch);
        invoiceCheckbox = footer.findViewById(R.id.invoice_checkbox);
        invoiceEditText = footer.findViewById(R.id.invoice);
        platformCoupon = footer.findViewById(R.id.platform_coupon);
        chachatongCard = footer.findViewById(R.id.chachatong_card);
        originPriceTextView = footer.findViewById(R.id.price);
        postageTextView = footer.findViewById(R.id.postage);
        couponDiscountsTextView = footer.findViewById(R.id.coupon_discounts);
        valuableConsumeCouponDiscountsTextView = footer.findViewById(R.id.valuable_consume_coupon_discounts);
        chachatongCardDiscountsTextView = footer.findViewById(R.id.chachatong_card_discounts);
        balanceDiscountsTextView = footer.findViewById(R.id.balance_discounts);
        couponDiscountsLayout = footer.findViewById(R.id.coupon_discounts_layout);
        valuableConsumeCouponDiscountsLayout = footer.findViewById(R.id.valuable_consume_coupon_discounts_layout);
        chachatongCardDiscountsLayout = footer.findViewById(R.id.chachatong_card_discounts_layout);
        balanceDiscountsLayout = footer.findViewById(R.id.balance_discounts_layout);
        // itemType 5 hides postage, and itemType 5 and 3 hide the invoice block, so the
        // keyboard-done handler is only attached where the invoice field is shown.
        if (itemType == 5) {
            footer.findViewById(R.id.postage_layout).setVisibility(View.GONE);
        }
        if (itemType == 5 || itemType == 3) {
            footer.findViewById(R.id.invoice_layout).setVisibility(View.GONE);
        } else {
            invoiceEditText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ViewUtils.hideKeyboard(this, invoiceEditText);
                    return true;
                }
                return false;
            });
        }
        useValuableConsumeCouponSwitch.setOnClickListener(v -> {
            boolean isOpen = useValuableConsumeCouponSwitch.isChecked();
            // With null coupon and null cards the overflow flag is the only discount sent when the
            // switch is on, and turning it off sends no coupon, cards or overflow flag at all.
            CreateOrderReq req = buildCreateOrderReqWithParams(null, null, isOpen);
            // The click has already flipped the switch, so on failure toggle() puts it back. On
            // success in the on position useValuableConsumeCoupon clears the coupon and cards,
            // which the request above left out.
            presenter.update(req, infos, getOrder(), succeed -> {
                if (!succeed) {
                    useValuableConsumeCouponSwitch.toggle();
                } else if (isOpen) {
                    useValuableConsumeCoupon();
                }
            });
        });
        useBalanceSwitch.setOnClickListener(v -> {
            // The click has already flipped the switch, so isOpen is the new state; on failure
            // toggle() restores the old one.
            boolean isOpen = useBalanceSwitch.isChecked();
            if (itemType == 5) {
                // itemType 5 recomputes through computeElectronOrder with just the infos and
                // balance flag instead of building a CreateOrderReq.
                presenter.computeElectronOrder(infos, isOpen, succeed -> {
                    if (!succeed) {
                        useBalanceSwitch.toggle();
                    }
                });
            } else {
                // buildCreateOrderReq keeps the current coupon, cards and overflow choice, so only
                // the balance flag differs from the last request.
                CreateOrderReq req = buildCreateOrderReq();
                if (isOpen) {
                    req.setUseUserAmount(1);
                }
                presenter.update(req, infos, getOrder(), succeed -> {
                    if (!succeed) {
                        useBalanceSwitch.toggle();
                    }
                });
            }
        });
        if (itemType != 5) {
            adapter.addHeader(addressBar);
        }
        // itemType 3 gets no footer, so the coupon, card, balance and invoice controls never
        // appear for it.
        if (itemType != 3) {
            adapter.addFooter(footer);
        }
        if (infos != null) {
            adapter.setNewRetail(infos.getNewRetail());
        }
        recyclerView.setAdapter(adapter);
        // Clicks are dispatched by row view type; only types 3 and 4 react, and every other row
        // ignores them.
        adapter.setOnItemClickListener((v, position) -> {
            switch (adapter.getItemViewType(position)) {
                // delivery type row
                case 3:
                    ConfirmOrder.Store.DeliveryType deliveryType = (ConfirmOrder.Store.DeliveryType) adapter.getItem(position);
                    DeliveryTypeDialog dialog = new DeliveryTypeDialog(this);
                    dialog.setOnTypeSelectedListener(type -> {
                        dialog.dismiss();
                        // Picking the type already set does nothing.
                        if (type != deliveryType.getType()) {
                            if (pickedAddress == null) {
                                Toasts.show(this, R.string.please_select_address);
                            } else if (itemType == 3) {
                                deliveryType.setType(type);
                                adapter.notifyItemChanged(position);
                            } else {
                                // The type is set before the request because the saved order holds
                                // this same DeliveryType object through setDeliveryTypeObj, so the
                                // update sees the new value; on failure the old type is restored.
                                int originType = deliveryType.getType();
                                deliveryType.setType(type);
                                presenter.update(buildCreateOrderReq(), infos, getOrder(), succeed -> {
                                    if (succeed) {
                                        adapter.notifyItemChanged(position);
                                    } else {
                                        deliveryType.setType(originType);
                                    }
                                });
                            }
                        }
                    });
                    dialog.show();
                    break;
                // store coupon row
                case 4:
                    ConfirmOrder.Store.SelectedCoupon selectedCoupon = (ConfirmOrder.Store.SelectedCoupon) adapter.getItem(position);
                    CouponsDialog couponsDialog = CouponsDialog.consume(this);
                    couponsDialog.setCoupons(selectedCoupon.getStore().getListCoupon());
                    couponsDialog.setSelectedCoupon(selectedCoupon.getCoupon());
                    couponsDialog.setOnCouponSelectedListener(coupon -> {
                        // Compared by reference, so choosing the coupon object already set does
                        // nothing; like the delivery type, the new coupon is applied first and
                        // reverted if the update fails.
                        if (coupon != selectedCoupon.getCoupon()) {
                            Coupon originCoupon = selectedCoupon.getCoupon();
                            selectedCoupon.setCoupon(coupon);
                            presenter.update(buildCreateOrderReq(), infos, getOrder(), succeed -> {
                                if (succeed) {
                                    adapter.notifyItemChanged(position);
                                } else {
                                    selectedCoupon.setCoupon(originCoupon);
                                }
                            });
                        }
                    });
                    couponsDialog.show();
                    break;
            }
        });
        TextView totalPriceLabel = findViewById(R.id.total_price_label);
        totalPriceTextView = findViewById(R.id.total_price);
        gotoPay = findViewById(R.id.goto_pay);
        // Checks run in order: an address is required except for itemType 5, then a non-empty
        // invoice header when the checkbox is ticked, then the invoice header is written into
        // every store note before the submit path is chosen.
        gotoPay.setOnClickListener(v -> {
            if (pickedAddress == null && itemType != 5) {
                Toasts.show(this, R.string.please_select_address);
            } else {
                if (invoiceCheckbox.isChecked() && invoiceEditText.length() == 0) {
                    Toasts.show(this, R.string.please_input_invoice_header);
                } else {
                    ConfirmOrder order = getOrder();
                    // Null until showOrderDetail has saved an order, in which case the tap does
                    // nothing.
                    if (order != null) {
                        for (ConfirmOrder.Store store : order.getStores()) {
                            ConfirmOrder.Store.Note note = store.getNote();
                            // Notes only exist for itemTypes other than 3 and 5, since unfoldOrder
                            // creates them only there; for example "  Foo  " is trimmed to "Foo"
                            // and placed into the invoice_header_format string as the note prefix.
                            if (note != null) {
                                if (invoiceCheckbox.isChecked()) {
                                    note.setPrefix(String.format(Locale.US,
                                            getString(R.string.invoice_header_format),
                                            invoiceEditText.getText().toString().trim()));
                                } else {
                                    note.setPrefix(null);
                                }
                            }
                        }
                        if (itemType == 3) {
                            SmsCodeDialog smsCodeDialog = new SmsCodeDialog();
                            smsCodeDialog.setOnSmsCodeInputListener(smsCode -> {
                                // pickedAddress is non-null here because the first check only lets
                                // itemType 5 through without an address, and this branch is
                                // itemType 3.
                                presenter.redeem(pickedAddress.getId(), smsCode, getOrder());
                            });
                            smsCodeDialog.show(getSupportFragmentManager(), "dialog");
                        } else if (itemType == 5) {
                            // Sends the balance flag as the switch currently shows it, with no
                            // callback.
                            presenter.createElectronOrder(infos, useBalanceSwitch.isChecked(), null);
                        } else {
                            assert pickedAddress != null;
                            presenter.createOrder(buildCreateOrderReq(), infos, order);
                        }
                    }
                }
            }
        });
        if (itemType == 3) {
            totalPriceLabel.setText(R.string.total_points);
            gotoPay.setText(R.string.redeem);
        }
    }

    /**
     * Builds a request from the current selections: address, balance switch, coupon, cards and
     * overflow switch.
     */
    private CreateOrderReq buildCreateOrderReq() {
        return buildCreateOrderReqWithParams(selectedPlatformCoupon, selectedChachatongCardList, useValuableConsumeCouponSwitch.isChecked());
    }

    /**
     * Only one discount source goes into a request, tried in order: a non-empty platform coupon,
     * then the card list, then the overflow flag; for example Coupon.EMPTY with two cards sends a
     * list of those two card sysNos and no overflow flag.
     */
    private CreateOrderReq buildCreateOrderReqWithParams(Coupon platformCoupon, List<ChachatongCard> chachatongCards, boolean useValuableConsumeCoupon) {
        CreateOrderReq req = buildBaseReq();
        if (platformCoupon != null && !platformCoupon.isEmpty()) {
            req.setPlatformMyCouponSysNo(platformCoupon.getMyCouponSysNo());
        } else if (!ListUtils.isEmpty(chachatongCards)) {
            List<String> chachatongCardSysNoList = new ArrayList<>();
            for (ChachatongCard card : chachatongCards) {
                chachatongCardSysNoList.add(card.getSysNo());
            }
            req.setTeaCardSysNoList(chachatongCardSysNoList);
        } else if (useValuableConsumeCoupon) {
            req.setUseMyOverflowConsumeCoupon(1);
        }
        return req;
    }

    /**
     * Every request carries the address id when one is picked and the balance flag when the switch
     * is on, plus either the infos fields or, without infos and with a gift in the order, the gift
     * promotion type.
     */
    private CreateOrderReq buildBaseReq() {
        CreateOrderReq req = new CreateOrderReq();
        if (pickedAddress != null) {
            req.setUserRecvAddressSysNo(pickedAddress.getId());
        }
        if (useBalanceSwitch.isChecked()) {
            req.setUseUserAmount(1);
        }
        if (infos != null) {
            infos.appendInfoToReq(req);
        } else if (hasGift) {
            req.setPromotionType(CreateOrderReq.PROMOTION_TYPE_GIFT);
        }
        return req;
    }

    private void updateAddressBar() {
        View addressSelected = addressBar.findViewById(R.id.address_selected);
        View addressNotSelected = addressBar.findViewById(R.id.address_not_selected);
        View defaultAddressMarker = addressBar.findViewById(R.id.default_address_marker);
        if (pickedAddress != null) {
            // The default marker shows only when isDefault equals 1.
            if (pickedAddress.isDefault().intValue() == 1) {
                defaultAddressMarker.setVisibility(View.VISIBLE);
            } else {
                defaultAddressMarker.setVisibility(View.GONE);
            }
            addressSelected.setVisibility(View.VISIBLE);
            addressNotSelected.setVisibility(View.INVISIBLE);
            TextView nameAndPhone = addressBar.findViewById(R.id.name_and_phone);
            TextView address = addressBar.findViewById(R.id.address);
            // Name and masked phone are separated by two spaces.
            nameAndPhone.setText(String.format(Locale.US, "%s  %s", pickedAddress.getName(), FormatUtils.getHiddenPhone(pickedAddress.getMobile())));
            address.setText(pickedAddress.getDetail());
        } else {
            defaultAddressMarker.setVisibility(View.GONE);
            addressSelected.setVisibility(View.INVISIBLE);
            addressNotSelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the address picker with the current address; a cancelled pick keeps the old address,
     * and a new pick only redraws the header without asking the presenter to recompute prices.
     */
    private void pickAddress() {
        Intent intent = AddressesActivity.newPickIntent(this, pickedAddress);
        startActivityForResult(intent).subscribe(result -> {
            if (result.isSuccess()) {
                pickedAddress = result.getData().getParcelableExtra("extra_address");
                updateAddressBar();
            }
        });
    }

    @Override
    public void showOrderDetail(ConfirmOrder order) {
        footer.setVisibility(View.VISIBLE);
        platformCouponLayout.setVisibility(ListUtils.isEmpty(order.getPlatformCouponList()) ? View.GONE : View.VISIBLE);
        chachatongCardLayout.setVisibility(ListUtils.isEmpty(order.getListTeaCard()) ? View.GONE : View.VISIBLE);
        // The overflow row is shown only when the order has that object and its balance is above
        // 0.
        useValuableConsumeCouponLayout.setVisibility(order.getMyOverflowConsumeCouponVo() != null && order.getMyOverflowConsumeCouponVo().getUserBalance() > 0 ?
                View.VISIBLE : View.GONE);
        useBalanceLayout.setVisibility(View.VISIBLE);
        if (!ListUtils.isEmpty(order.getPlatformCouponList())) {
            // The initial coupon is the first one the order marks selected; a non-null one turns
            // the overflow switch off and clears the cards.
            usePlatformCoupon(findFirstSelectedCoupon(order.getPlatformCouponList()));
            platformCouponLayout.setOnClickListener(v -> {
                CouponsDialog couponsDialog = CouponsDialog.consume(this);
                couponsDialog.setCoupons(order.getPlatformCouponList());
                couponsDialog.setSelectedCoupon(selectedPlatformCoupon);
                couponsDialog.setOnCouponSelectedListener(coupon -> {
                    if (coupon != selectedPlatformCoupon) {
                        // The chosen coupon is sent alone, without cards or the overflow flag, and
                        // becomes the selection only if the update succeeds.
                        presenter.update(buildCreateOrderReqWithParams(coupon, null, false), infos, getOrder(), succeed -> {
                            if (succeed) {
                                usePlatformCoupon(coupon);
                            }
                        });
                    }
                });
                couponsDialog.show();
            });
        }
        if (!ListUtils.isEmpty(order.getListTeaCard())) {
            chachatongCardLayout.setOnClickListener(v -> {
                ChachatongCardDialog chachatongCardDialog = new ChachatongCardDialog(this);
                chachatongCardDialog.setChachatongCards(order.getListTeaCard());
                // A copy is passed so unconfirmed dialog choices do not alter
                // selectedChachatongCardList.
                chachatongCardDialog.setSelectedChachatongCards(new ArrayList<>(selectedChachatongCardList));
                chachatongCardDialog.setOnChachatongCardsSelectedListener(list -> {
                    // The dialog is dismissed only on success, so after a failed update it stays
                    // open with the user's choice.
                    presenter.update(buildCreateOrderReqWithParams(null, list, false), infos, getOrder(), succeed -> {
                        if (succeed) {
                            useChachatongCard(list);
                            chachatongCardDialog.dismiss();
                        }
                    });
                });
                chachatongCardDialog.show();
            });
        }
        if (order.getMyOverflowConsumeCouponVo() != null) {
            double valuableConsumeCouponBalance = order.getMyOverflowConsumeCouponVo().getUserBalance();
            useValuableConsumeCouponTitle.setText(ViewUtils.getStyledPrice(useValuableConsumeCouponTitle, valuableConsumeCouponBalance));
            // The switch stays enabled only when the object reports usable and its balance is
            // above 0.
            useValuableConsumeCouponSwitch.setEnabled(order.getMyOverflowConsumeCouponVo().isUsable() && valuableConsumeCouponBalance > 0);
        }
        // itemType 5 takes the balance from getBalance; other types take it from UserAmountVO,
        // showing 0.0 and disabling the switch when that object is absent.
        if (itemType == 5) {
            useBalanceTitle.setText(ViewUtils.getStyledPrice(useBalanceTitle, order.getBalance()));
            useBalanceSwitch.setEnabled(order.getBalance() > 0);
        } else {
            if (order.getUserAmountVO() != null) {
                useBalanceTitle.setText(ViewUtils.getStyledPrice(useBalanceTitle, order.getUserAmountVO().getUserBalance()));
            } else {
                useBalanceTitle.setText(ViewUtils.getStyledPrice(useBalanceTitle, 0.0));
            }
            double expressFee = 0;
            if (order.getUserAmountVO() != null) {
                expressFee = order.getUserAmountVO().getUserBalance();
            }
            useBalanceSwitch.setEnabled(expressFee > 0);
        }
        showPrices(order);
        // The adapter gets freshly unfolded rows; saveOrder comes after, so getOrder inside
        // showPrices still returns the previous order.
        adapter.setList(unfoldOrder(order));
        adapter.notifyDataSetChanged();
        saveOrder(order);
    }

    /**
     * Flattens the order into rows: per store, the store, then its products, then a delivery-type
     * row (not itemType 5), then a coupon row and a note row (neither for itemType 3 or 5); for
     * example one store with two products under itemType 1 gives six rows.
     */
    private List<Object> unfoldOrder(ConfirmOrder order) {
        ArrayList<Object> objects = new ArrayList<>();
        for (ConfirmOrder.Store store : order.getStores()) {
            objects.add(store);
            for (ConfirmOrder.Store.Product product : store.getItems()) {
                // Links each product back to its store.
                product.setStore(store);
                objects.add(product);
                if (!ListUtils.isEmpty(product.getPromotionProductList())) {
                    hasGift = true;
                }
            }
            if (itemType != 5) {
                // The row objects are created anew on each call and stored on the store, which is
                // how the order passed to presenter.update carries the user's row choices.
                ConfirmOrder.Store.DeliveryType deliveryType = new ConfirmOrder.Store.DeliveryType(store.getDeliveryType());
                store.setDeliveryTypeObj(deliveryType);
                objects.add(deliveryType);
            }
            if (itemType != 3 && itemType != 5) {
                ConfirmOrder.Store.SelectedCoupon selectedCoupon = new ConfirmOrder.Store.SelectedCoupon(null);
                selectedCoupon.setCoupon(findFirstSelectedCoupon(store.getListCoupon()));
                store.setSelectedCoupon(selectedCoupon);
                objects.add(selectedCoupon);
                ConfirmOrder.Store.Note note = new ConfirmOrder.Store.Note("");
                store.setNote(note);
                objects.add(note);
            }
        }
        return objects;
    }

    /**
     * A null coupon only updates the coupon text; cards and the overflow switch are left as they
     * are.
     */
    private void usePlatformCoupon(Coupon coupon) {
        selectedPlatformCoupon = coupon;
        if (selectedPlatformCoupon != null) {
            useValuableConsumeCouponSwitch.setChecked(false);
            selectedChachatongCardList.clear();
        }
        updateDiscountsViews();
    }

    /**
     * A non-empty list sets the coupon to Coupon.EMPTY and turns the overflow switch off; an empty
     * list just clears the cards and keeps the coupon.
     */
    private void useChachatongCard(List<ChachatongCard> list) {
        selectedChachatongCardList.clear();
        selectedChachatongCardList.addAll(list);
        if (!ListUtils.isEmpty(list)) {
            selectedPlatformCoupon = Coupon.EMPTY;
            useValuableConsumeCouponSwitch.setChecked(false);
        }
        updateDiscountsViews();
    }

    /**
     * Makes the overflow coupon the only discount source by clearing the coupon to Coupon.EMPTY
     * and emptying the card list.
     */
    private void useValuableConsumeCoupon() {
        useValuableConsumeCouponSwitch.setChecked(true);
        selectedPlatformCoupon = Coupon.EMPTY;
        selectedChachatongCardList.clear();
        updateDiscountsViews();
    }

    /**
     * Only the platform coupon text is redrawn here; the card text is set by showPrices from the
     * order's card deduction.
     */
    private void updateDiscountsViews() {
        platformCoupon.setDetail(ViewUtils.getCouponText(platformCoupon.getDetailTextView(), selectedPlatformCoupon));
    }

    /**
     * Returns null for a null or empty list, or when no coupon is flagged selected.
     */
    private Coupon findFirstSelectedCoupon(List<Coupon> coupons) {
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                if (coupon.isSelected()) {
                    return coupon;
                }
            }
        }
        return null;
    }

    /**
     * The order lives in the pay button's tag, set by saveOrder, so this is null before the first
     * showOrderDetail.
     */
    private ConfirmOrder getOrder() {
        return (ConfirmOrder) gotoPay.getTag();
    }

    private void saveOrder(ConfirmOrder order) {
        gotoPay.setTag(order);
    }

    @Override
    public void showPrices(ConfirmOrder order) {
        if (itemType == 3) {
            totalPriceTextView.setText(String.valueOf(order.getTotalPoint()));
        } else {
            CharSequence text;
            // A deduction of 0 or less shows the do-not-use text; 12.5 would instead show as a
            // colored -12.5.
            if (order.getCardDeduction() <= 0) {
                text = getString(R.string.do_not_use);
            } else {
                text = ViewUtils.getColoredStyledPrice(chachatongCard.getDetailTextView(), -order.getCardDeduction());
            }
            chachatongCard.setDetail(text);
            useValuableConsumeCouponSwitch.setChecked(order.getOverflowConsumeDeduction() > 0);
            couponDiscountsLayout.setVisibility(order.getPreferentialTotalAmount() > 0 ? View.VISIBLE : View.GONE);
            valuableConsumeCouponDiscountsLayout.setVisibility(order.getOverflowConsumeDeduction() > 0 ? View.VISIBLE : View.GONE);
            chachatongCardDiscountsLayout.setVisibility(order.getCardDeduction() > 0 ? View.VISIBLE : View.GONE);
            ViewUtils.styleNegativePrice(couponDiscountsTextView, order.getPreferentialTotalAmount());
            ViewUtils.styleNegativePrice(valuableConsumeCouponDiscountsTextView, order.getOverflowConsumeDeduction());
            ViewUtils.styleNegativePrice(chachatongCardDiscountsTextView, order.getCardDeduction());
            ViewUtils.stylePrice(originPriceTextView, order.getProductTotalAmount());
            ViewUtils.stylePrice(postageTextView, order.getExpressFee());
            // itemType 5 reads the balance used and the receivable total; other types read the
            // user balance deduction and the payment amount.
            double balanceDiscounts;
            if (itemType == 5) {
                balanceDiscounts = order.getBalanceIsUsed();
            } else {
                balanceDiscounts = order.getUserBlanceDeduction();
            }
            balanceDiscountsLayout.setVisibility(balanceDiscounts > 0 ? View.VISIBLE : View.GONE);
            ViewUtils.styleNegativePrice(balanceDiscountsTextView, balanceDiscounts);
            if (itemType == 5) {
                ViewUtils.stylePrice(totalPriceTextView, order.getReceivableTotalAmount());
                useBalanceSwitch.setChecked(order.getBalanceIsUsed() > 0);
            } else {
                ViewUtils.stylePrice(totalPriceTextView, order.getPaymentAmount());
                useBalanceSwitch.setChecked(order.getUserBlanceDeduction() > 0);
            }
        }
    }

    @Override
    public void showChoicePay(String orderId) {
        PayTypeDialog payTypeDialog = PayTypeDialog.newMallPayDialog(this, orderId);
        payTypeDialog.setOnPayDoneListener(isSuccess -> {
            finish();
            overridePendingTransition(0, 0);
            if (!isSuccess) {
                H5.show(this, OrderWeb.class).list(0, 2);
            }
        });
        payTypeDialog.show();
    }

}
