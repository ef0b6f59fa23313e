/*
 * Lets the user edit a shop's address, made of an area chosen from a picker dialog and a free-text
 * street line, and sends the changes to the shop update API. The shop record arrives as activity
 * data and fills the form. The area row loads area data through AreaManager before opening the
 * picker. The chosen area is kept in a field that save() checks. A successful save returns
 * RESULT_OK to the caller's Observable result and closes the screen.
 */
package com.sydato.zhcc.activity.shop.manager.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.syrazo.widget.DataPickerDialog;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.activity.common.SaveToolbarActivity;
import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.adapter.AreaPickerAdapter;
import com.sydato.zhcc.model.Area;
import com.sydato.zhcc.model.ShopDetailInfo;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ShopApi;
import com.sydato.zhcc.network.apiv2.request.UpdateShopReq;
import com.sydato.zhcc.util.AreaManager;
import com.sydato.zhcc.util.Observable;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.view.ClearEditText;

import java.util.ArrayList;

public class ShopAddressManagerActivity extends SaveToolbarActivity {
    /**
     * Hands the shop record to the generic start helper so onCreate can read it back with getData.
     */
    public static Observable<ActivityResult> start(IBaseView fragment, ShopDetailInfo info) {
        return ShopAddressManagerActivity.start(fragment, ShopAddressManagerActivity.class, info);
    }

    private TextView areaTextView;
    private ClearEditText areaDetailEdit;
    private ShopDetailInfo info;
    /**
     * Null until an area is known; save() refuses to proceed while it is null.
     */
    private Area area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address_manager);
        setTitle(R.string.edit_address);

        // info may be null here; initView guards for that, but save() reads it without a check.
        info = getData(ShopDetailInfo.class);
        initView();
    }

    private void initView() {
        areaTextView = (TextView) findViewById(R.id.area);
        areaDetailEdit = (ClearEditText) findViewById(R.id.area_detail);
        if (info != null) {
            areaTextView.setText(info.getFullAddress());
            areaDetailEdit.setText(info.getStreetAddress());
            // A starting area is assumed only when code, full address and street are all
            // non-empty. The Area built here has only its code set, so its id is not filled in
            // from the record.
            if (!TextUtils.isEmpty(info.getAreaCode()) && !TextUtils.isEmpty(info.getFullAddress()) && !TextUtils.isEmpty(info.getStreetAddress())) {
                area = new Area();
                area.setCode(Integer.parseInt(info.getAreaCode()));
            }

        }
        findViewById(R.id.area_layout).setOnClickListener((view) -> {
            // The picker opens only if the area data loaded; on failure the tap does nothing.
            AreaManager.preload(this, succeed -> {
                if (succeed) {
                    showAreaPicker();
                }
            });
        });
    }

    /**
     * Built on first use and reused, so the dialog keeps its adapter across openings.
     */
    private DataPickerDialog<Area> areaDialog;

    private void showAreaPicker() {
        if (areaDialog == null) {
            areaDialog = new DataPickerDialog<>(this);
            AreaPickerAdapter areaAdapter = new AreaPickerAdapter(this);
            areaDialog.setAdapter(areaAdapter);
            // indexes is the selected position at each level. For example, [2, 5] takes the third
            // top-level area and then the sixth child of that area.
            areaDialog.setOnDataSelectedListener((indexes) -> {
                if (indexes != null) {
                    Area a = new Area();
                    ArrayList<Area> areas = new ArrayList<>();
                    areas.addAll(AreaManager.getAll());
                    for (int index : indexes) {
                        if (index >= 0 && index < areas.size()) {
                            // 点击到市区
                            a = areas.get(index);
                            areas = a.getChildren();
                        } else {
                            // An out-of-range index ends the walk at the deepest area found so
                            // far. If the first index is already out of range, a stays a new,
                            // empty Area.
                            break;
                        }
                    }
                    String fullName = AreaManager.getFullName(a.getId());
                    areaTextView.setText(fullName);
                    this.area = a;
                }
            });
        }
        areaDialog.show();
    }

    @Override
    protected void save() {
        // Checks run in order: an area is required, then a valid street, then at least one change
        // compared with the stored code and street.
        if (area == null) {
            Toasts.show(this, "请选择所在地区");
        } else if (!(Validator.isStreet(areaDetailEdit.getText().toString()))) {
            Toasts.show(this, "请输入详细地址");
        } else if (areaDetailEdit.getText().toString().equals(info.getStreetAddress())
                && String.valueOf(area.getCode()).equals(info.getAreaCode())) {
            Toasts.show(this, "请修改再保存");
        } else {
            UpdateShopReq req = new UpdateShopReq();
            req.setId(info.getId());
            // Area code and full name go into the request only when the area has a nonzero id.
            if (area.getId() != 0) {
                req.setAreaCode(String.valueOf(area.getCode()));
                req.setFullAddress(AreaManager.getFullName(area.getId()));
            }
            // The street is sent only when it differs from the stored one, so the request carries
            // just the changed fields.
            if (!areaDetailEdit.getText().toString().equals(info.getStreetAddress())) {
                req.setStreetAddress(areaDetailEdit.getText().toString());
            }

            showLoadingDialog();
            Api.get(ShopApi.class)
                    .update(req,
                            s -> {
                                hideLoadingDialog();
                                // The caller sees RESULT_OK only after the server accepts the
                                // update; the error path leaves the screen open.
                                setResult(RESULT_OK);
                                onBackPressed();
                            },
                            e -> {
                                hideLoadingDialog();
                                Toasts.show(this, "保存失败");
                            });
        }
    }
}
