/*
 * Bottom dialog offering two delivery choices: the express button reports type 10 and the
 * self-pick button type 20 to the listener, while the close button dismisses the dialog.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sydato.zhcc.R;

public class DeliveryTypeDialog extends BottomFullWidthDialog {

    private OnTypeSelectedListener onTypeSelectedListener;

    public void setOnTypeSelectedListener(OnTypeSelectedListener onTypeSelectedListener) {
        this.onTypeSelectedListener = onTypeSelectedListener;
    }

    public DeliveryTypeDialog(Context context) {
        this(context, 0.0F);
    }

    public DeliveryTypeDialog(Context context, float heightPercentage) {
        super(context, heightPercentage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delivery_type);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Choosing a type does not dismiss the dialog. The listener must be set before either
        // option is clicked, as both handlers call it without a null check.
        findViewById(R.id.express).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeSelectedListener.onTypeSelected(10);
            }
        });

        findViewById(R.id.self_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeSelectedListener.onTypeSelected(20);
            }
        });
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int type);
    }
}
