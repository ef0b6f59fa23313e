package com.sydato.zhcc.activity.charenpingxing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.model.TeaHouseDetail;

/**
 * Shows where a tea house is: its name, street address and coordinates, from the TeaHouseDetail
 * passed under "detail". The header opens it even before the detail has loaded; then the fields
 * stay empty.
 */
public class LocationActivity extends ToolbarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setTitle(R.string.o2o1_location_title);
        TeaHouseDetail detail = (TeaHouseDetail) getIntent().getSerializableExtra(TeaHouseDetailHeaderManager.SHOP_DETAIL);
        if (detail == null) {
            return;
        }
        ((TextView) findViewById(R.id.location_shop_name)).setText(detail.getShopName());
        ((TextView) findViewById(R.id.location_address)).setText(detail.getStreetAddress());
        ((TextView) findViewById(R.id.location_coordinates)).setText(getString(R.string.o2o1_location_coordinates,
                String.valueOf(detail.getLat()), String.valueOf(detail.getLon())));
    }
}
