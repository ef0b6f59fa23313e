/*
 * Bottom dialog where the user types a comment about a shop and submits it. The shop id comes from
 * setmShopsysno, which must be called before the user commits; otherwise the long default of 0 is
 * sent. The cancel button just dismisses the dialog. Commit disables itself and then sends a
 * SubmitCommentO2OReq built from the shop id and the text field. On success it shows a toast and
 * dismisses the dialog; on error it re-enables commit and shows the network error.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CrpxApi;
import com.sydato.zhcc.network.apiv2.request.SubmitCommentO2OReq;
import com.sydato.zhcc.util.Toasts;

/**
 * [发表点评]
 *
 */
public class TeahouseWriteDialog extends BottomFullWidthDialog {

    private Context mContext;
    private long mShopsysno;
    private TextView mTV_cancel;
    private TextView mTV_commit;
    private ClearEditText mET_comment;

    public TeahouseWriteDialog(Context context, float heightPercentage) {
        super(context, heightPercentage);
        mContext = context;
    }

    public TeahouseWriteDialog(Context context) {
        this(context, 0.0f);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teahouse_write);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Must run after setContentView, because findViewById only finds these views once the
        // layout is inflated; called earlier, the fields would be null.
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        mTV_cancel = (TextView) findViewById(R.id.teahouse_write_cancel);
        mTV_commit = (TextView) findViewById(R.id.teahouse_write_commit);
        mET_comment = (ClearEditText) findViewById(R.id.teahouse_write_txt);

        mTV_cancel.setOnClickListener(onClickListener);
        mTV_commit.setOnClickListener(onClickListener);

    }

    /**
     * One listener serves both buttons and branches on the clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.teahouse_write_cancel:
                    dismiss();
                    break;
                case R.id.teahouse_write_commit:
                    // Blocks repeated taps from sending duplicate comments while the request is in
                    // flight. Only the error callback makes the button clickable again, since
                    // success dismisses the dialog.
                    mTV_commit.setClickable(false);
                    submitCommentForO2OShop();
                    break;
            }
        }
    };

    private void submitCommentForO2OShop() {
        SubmitCommentO2OReq req = new SubmitCommentO2OReq();
        req.setShopsysno(mShopsysno);
        // The text is sent exactly as typed, with no empty or length check here.
        req.setContent(mET_comment.getText().toString());
        Api.get(CrpxApi.class).submitCommentForO2OShop(req, response -> {
            Toasts.show(mContext, R.string.teahouse_comment_success);
            dismiss();
        }, error -> {
            mTV_commit.setClickable(true);
            Toasts.showNetworkError(mContext, error);
        });
    }

    public long getmShopsysno() {
        return mShopsysno;
    }

    /**
     * Set this before the dialog can commit, because submitCommentForO2OShop reads it at send
     * time.
     */
    public void setmShopsysno(long mShopsysno) {
        this.mShopsysno = mShopsysno;
    }
}
