/*
 * Shows one activity's details, lets a logged-in user register for it and then opens a payment
 * dialog. onCreate reads the activity id from the intent and fetches the details; their callback
 * fills the views and stores the result in Info, which Register later needs for the activity
 * sysno. Each onResume asks the server whether the user has already applied and disables the
 * register button if so. A registration error that reports a duplicate phone number disables the
 * button the same way. Two static helpers, for screen width and for Fresco image sizing, stand
 * apart from this flow.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.order.confirm.IConfirmOrderView;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.OrderWeb;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.model.ConfirmOrder;
import com.sydato.zhcc.model.CurrO2OActivityBean;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CrpxApi;
import com.sydato.zhcc.network.apiv2.request.CurrO2OActivityReq;
import com.sydato.zhcc.network.apiv2.request.O2OActivityIsApplyReq;
import com.sydato.zhcc.network.apiv2.request.SubmitO2OActivityReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.PayTypeDialog;
import com.sydato.zhcc.view.ScrollEventWebView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventRegistrationActivity extends ToolbarActivity implements View.OnClickListener, IConfirmOrderView {

    /**
     * Page template for String.format: %s receives the details HTML fragment, and %% is the escape
     * that yields a literal "100%" so images shrink to the web view's width.
     */
    private static final String HTML_DOCUMENT = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <style>img{display: inline; height: auto; max-width: 100%%;}</style>\n" +
            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
            "</head>\n" +
            "<body>\n" +
            "    %s\n" +
            "</body>\n" +
            "</html>";

    private TextView activitytheme;
    private TextView sponsor;
    private TextView guest;
    private TextView activitytime;
    private TextView activityaress;
    private TextView activitycost;
    private ScrollEventWebView webView;
    private TextView costMoney;
    private TextView activity_register;

    /**
     * The id travels as a long extra under "id", the key onCreate reads back.
     */
    public static void actionStart(Context context, long id){
        Intent intent = new Intent(context, EventRegistrationActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Stays null until the detail request succeeds, so Register does nothing before the details
     * arrive.
     */
    private CurrO2OActivityBean Info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventregistration);
        initView();
        // A missing extra yields 0, and that value is still sent as the sysno.
        activityId = getIntent().getLongExtra("id", 0);
        getO2OActivityData(activityId);
    }

    /**
     * Kept in a field so onResume, which runs after onCreate and again whenever the screen returns
     * to the foreground (for example after a login screen), can repeat the applied-state check.
     */
    private long activityId;
    @Override
    protected void onResume() {
        super.onResume();
        if (Accounts.isLoggedIn()){
            O2OActivityIsApply(activityId);
        }
    }

    private void initView() {
        setTitle("活动报名");
        activitytheme = findViewById(R.id.activitytheme);
        sponsor = findViewById(R.id.sponsor);
        guest = findViewById(R.id.guest);
        activitytime = findViewById(R.id.activitytime);
        activityaress = findViewById(R.id.activityaress);
        activitycost = findViewById(R.id.activitycost);
        webView = findViewById(R.id.event_activity_pic);
        costMoney = findViewById(R.id.costMoney);
        activity_register = findViewById(R.id.activity_register);
        activity_register.setOnClickListener(this);
    }

    /**
     * Runs asynchronously through task(); success caches the bean and binds it, and failure only
     * shows a network-error toast.
     */
    private void getO2OActivityData(long id) {
        CurrO2OActivityReq req = new CurrO2OActivityReq();
        req.setSysno(id) ;
        task(Api.get(CrpxApi.class).getCurrO2OActivity(req,
                bean -> {
                    Info = bean;
                    BindData(bean);
                },
                error -> Toasts.showNetworkError(this, error)));
    }
    private void BindData(CurrO2OActivityBean bean) {
        activitytheme.setText(bean.getActivitytheme());
        sponsor.setText(bean.getSponsor());
        guest.setText(bean.getGuest());
        // The activity time is taken as epoch milliseconds and formatted in the device's default
        // time zone.
        Date date = new Date(bean.getActivitytime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        activitytime.setText(sdf.format(date));
        activityaress.setText(bean.getActivityaress());

        String path = bean.getActivitydetails();
        // "".endsWith(path) is true only for an empty path, so this skips null or empty details as
        // well as a missing web view.
        if (path != null && !"".endsWith(path) && webView != null) {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setBlockNetworkImage(false);
            // The details are inserted raw into the template body; Locale.US fixes formatting so
            // it does not depend on the device locale.
            String content = String.format(Locale.US, HTML_DOCUMENT, path);
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        // One cost value is shown twice, e.g. 50 becomes "50元" here and "￥50" on the next line.
        activitycost.setText(bean.getActivitycost() + "元");
        costMoney.setText("￥" + bean.getActivitycost());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_register:
                // Registration proceeds only when this call returns true.
                if (Accounts.showLoginWhenNotLoggedIn(this)){
                    Register();
                }
                break;
        }
    }
    private void Register() {
        // activity details not loaded yet
        if (Info == null) {
            return;
        }
        //报名ID
        //  手机号
        SubmitO2OActivityReq req = new SubmitO2OActivityReq();
        // The sysno comes from the loaded bean, not from activityId.
        req.setActivitysysno(Info.getSysno());
        Account account = Accounts.getAccount();
        req.setApplyphone(account.getMobile());
        // The success value is passed on to the payment dialog as the order id.
        task(Api.get(CrpxApi.class).submitO2OActivityRegist(req,
                id -> {
                    showChoicePay(id);
                },
                error -> {
                    // Duplicate registration is recognised only by this exact server message; any
                    // other error gets the generic toast.
                    if ("系统异常该手机号已经报名".equals(error.getMessage())) {
                        Toasts.show(this, "该手机号已经报名");
                        activity_register.setBackgroundColor(getResources().getColor(R.color.disabled_text_view_background));
                        activity_register.setText("已经报名成功");
                        activity_register.setClickable(false);
                    } else {
                        Toasts.showNetworkError(this, error);
                    }
                }));
    }
    /**
     * Returns the default display's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    /**
     * Loads imagePath into the view and, once the final image is known, fixes the view width to
     * imageWidth and scales the height by the image's aspect ratio. For example, imageWidth 1080
     * and a 600×400 image give height 1080*400/600 = 720.
     */
    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, final String imagePath, final int imageWidth) {
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            /**
             * 完成设置所有图片
             */
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable
                    Animatable
                    anim) {
                // With no image info the layout is left unchanged.
                if (imageInfo == null) {
                    return;
                }
                //获取图片高度
                int height = imageInfo.getHeight();
                //获取图片宽度
                int width = imageInfo.getWidth();

                layoutParams.width = imageWidth;
                // Float division keeps the ratio precise, and the cast truncates the result to
                // whole pixels.
                layoutParams.height = (int) ((float) (imageWidth * height) / (float) width);
                simpleDraweeView.setLayoutParams(layoutParams);
            }

            /**
             * 中间图片显示
             */
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                // Intermediate images only log and do not resize the view.
                Log.d("TAG", "Intermediate image received");
            }

            /**
             * 图片加载失败
             */
            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load only prints the stack trace; the view keeps its current layout.
                throwable.printStackTrace();
            }
        };

        //控制加载前和加载后的视图
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imagePath))
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * Required by IConfirmOrderView; no order detail is shown on this screen.
     */
    @Override
    public void showOrderDetail(ConfirmOrder order) {

    }

    /**
     * Also required by the interface and left with no effect here.
     */
    @Override
    public void showPrices(ConfirmOrder order) {

    }

    @Override
    public void showChoicePay(String orderId) {
        PayTypeDialog payTypeDialog = PayTypeDialog.newCrpxPayDialog(this, orderId);
        // Either outcome closes this screen without a transition animation; only a failed payment
        // goes on to open the order web page.
        payTypeDialog.setOnPayDoneListener(isSuccess -> {
            finish();
            overridePendingTransition(0, 0);
            if (!isSuccess) {
                H5.show(this, OrderWeb.class).list(0, 2);
            }
        });
        payTypeDialog.show();
    }

    /**
     * The server answers with a string, and only "true" marks the user as already registered.
     */
    private void O2OActivityIsApply(long id) {
        O2OActivityIsApplyReq req = new O2OActivityIsApplyReq();
        req.setSysno(id);
        task(Api.get(CrpxApi.class).isO2OActivityApply(req,
                IsApplay -> {
                    if ("true".equals(IsApplay)) {
                        activity_register.setBackgroundColor(getResources().getColor(R.color.disabled_text_view_background));
                        activity_register.setText("已经报名成功");
                        activity_register.setClickable(false);
                    } else {
                        // Only clickability is restored; the text and background set by an earlier
                        // disable stay as they were.
                        activity_register.setClickable(true);
                    }
                },
                error -> Toasts.showNetworkError(this, error)));
    }
}
