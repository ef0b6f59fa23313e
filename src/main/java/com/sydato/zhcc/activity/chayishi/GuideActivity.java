/*
 * A guide screen for the e_chayishi feature. It lists the service process steps and starts
 * HomeActivity when the try-now button is tapped. It also sends an updateIndex request through the
 * ChayishiApi while the screen is created.
 */
package com.sydato.zhcc.activity.chayishi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ChayishiApi;
import com.sydato.zhcc.network.exception.NetworkRequestError;

public class GuideActivity extends ToolbarActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.e_chayishi);
        setContentView(R.layout.activity_chayishi_guide);

        LinearLayout serviceProcessItems = (LinearLayout) findViewById(R.id.service_process_items);
        ChayishiServiceProcessItemInflater serviceProcessItemInflater = new ChayishiServiceProcessItemInflater();
        // Fills the service_process_items container with the fixed
        // ChayishiServiceProcessItemInflater.ITEMS list.
        serviceProcessItemInflater.inflate(this, serviceProcessItems, ChayishiServiceProcessItemInflater.ITEMS);

        findViewById(R.id.try_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide does not call finish here, so going back from HomeActivity returns to
                // this screen.
                HomeActivity.start(GuideActivity.this, HomeActivity.class);
            }
        });

        // Result and errors are ignored
        task(Api.get(ChayishiApi.class).updateIndex(new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {

            }
        }));
    }
}
