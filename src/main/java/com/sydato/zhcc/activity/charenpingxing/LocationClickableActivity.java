package com.sydato.zhcc.activity.charenpingxing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.util.Toasts;

/**
 * Lets the user set the position the nearby tea houses are searched around. The latitude,
 * longitude and address fields start from the extras LAT_VALUE and LNG_VALUE (floats) and
 * ADDRESS_VALUE; confirming returns them with result code RESULT_LOCATION, the coordinates as
 * doubles and the address as a String.
 */
public class LocationClickableActivity extends ToolbarActivity {
    public static final String LAT_VALUE = "LAT_VALUE";
    public static final String LNG_VALUE = "LNG_VALUE";
    public static final String ADDRESS_VALUE = "ADDRESS_VALUE";
    /**
     * The only result code CrpxHomeActivity acts on.
     */
    public static final int RESULT_LOCATION = 2;

    private EditText latText;
    private EditText lngText;
    private EditText addressText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_clickable);
        setTitle(R.string.o2o1_location_pick_title);
        latText = (EditText) findViewById(R.id.location_lat);
        lngText = (EditText) findViewById(R.id.location_lng);
        addressText = (EditText) findViewById(R.id.location_address);

        Intent intent = getIntent();
        latText.setText(String.valueOf(intent.getFloatExtra(LAT_VALUE, 0)));
        lngText.setText(String.valueOf(intent.getFloatExtra(LNG_VALUE, 0)));
        addressText.setText(intent.getCharSequenceExtra(ADDRESS_VALUE));

        findViewById(R.id.location_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latText.getText().toString().trim());
            lng = Double.parseDouble(lngText.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toasts.show(this, R.string.o2o1_location_invalid);
            return;
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            Toasts.show(this, R.string.o2o1_location_invalid);
            return;
        }
        Intent data = new Intent();
        data.putExtra(LAT_VALUE, lat);
        data.putExtra(LNG_VALUE, lng);
        data.putExtra(ADDRESS_VALUE, addressText.getText().toString().trim());
        setResult(RESULT_LOCATION, data);
        finish();
    }
}
