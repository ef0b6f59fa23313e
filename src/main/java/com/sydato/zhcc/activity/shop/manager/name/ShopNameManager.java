/*
 * Lets the user rename a shop and sends only the new name to the shop update API. The static start
 * method puts the shop record into the intent and returns an Observable of the activity result.
 * onCreate reads that record back before initView fills the field. This order matters because both
 * initView and save() read it without a null check, so a caller must pass a non-null record.
 */
package com.sydato.zhcc.activity.shop.manager.name;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.activity.common.SaveToolbarActivity;
import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.model.ShopDetailInfo;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ShopApi;
import com.sydato.zhcc.network.apiv2.request.UpdateShopReq;
import com.sydato.zhcc.util.Observable;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.ClearEditText;

public class ShopNameManager extends SaveToolbarActivity {

    /**
     * Intent extra key, shared by start() and onCreate.
     */
    private static final String EXTRA_DATA = "name";

    public static Observable<ActivityResult> start(IBaseView fragment, ShopDetailInfo info) {
        Intent intent = new Intent(fragment.getContext(), ShopNameManager.class);
        intent.putExtra(EXTRA_DATA, info);
        return fragment.startActivityForResult(intent);
    }

    private ClearEditText nameEdit;

    private ShopDetailInfo info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_name_manager);
        setTitle(R.string.change_shop_name);
        info = (ShopDetailInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        initView();
    }

    @Override
    protected void save() {
        // An unchanged name blocks the request and only shows a toast.
        if (nameEdit.getText().toString().equals(info.getName())) {
            Toasts.show(this, "请修改再保存");
        } else {
            // The request carries only the shop id and the new name, so other fields are not part
            // of this update.
            UpdateShopReq req = new UpdateShopReq();
            req.setId(info.getId());
            req.setName(nameEdit.getText().toString());

            showLoadingDialog();
            Api.get(ShopApi.class)
                    .update(req,
                            s -> {
                                hideLoadingDialog();
                                // On success RESULT_OK reaches the Observable returned by start,
                                // and the screen closes; on failure the screen stays open with the
                                // typed name.
                                setResult(RESULT_OK);
                                onBackPressed();
                            },
                            e -> {
                                hideLoadingDialog();
                                Toasts.show(this, "保存失败");
                            });
        }
    }


    private void initView() {
        nameEdit = (ClearEditText) findViewById(R.id.name_edit);
        // Pre-filling the current name lets the unchanged-name check in save() work.
        nameEdit.setText(info.getName());
    }
}
