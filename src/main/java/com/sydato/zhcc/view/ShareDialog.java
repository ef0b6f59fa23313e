package com.sydato.zhcc.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydato.zhcc.R;
import com.sydato.zhcc.share.IShare;
import com.sydato.zhcc.share.Share;
import com.sydato.zhcc.share.TencentShare;
import com.sydato.zhcc.share.WeChatShare;
import com.sydato.zhcc.util.Toasts;

/**
 * Bottom sheet with the share targets, in this order (the index passed as which): 0 WeChat
 * friends, 1 WeChat moments, 2 QQ, 3 Qzone, 4 Weibo; and a last entry that copies the link the
 * listener returns. Any choice closes the sheet.
 */
public class ShareDialog extends BottomFullWidthDialog {

    private static final int WECHAT_SESSION = 0;
    private static final int WECHAT_TIMELINE = 1;
    private static final int QQ = 2;
    private static final int Q_ZONE = 3;
    private static final int WEIBO = 4;

    private static final int[] TARGET_IDS = {
            R.id.views_share_wechat,
            R.id.views_share_moments,
            R.id.views_share_qq,
            R.id.views_share_qzone,
            R.id.views_share_weibo,
    };

    private OnShareClickListener onShareClickListener;

    public ShareDialog(Context context) {
        super(context, 0.0f);
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_dialog_share);
        for (int i = 0; i < TARGET_IDS.length; i++) {
            final int which = i;
            findViewById(TARGET_IDS[i]).setOnClickListener(v -> {
                dismiss();
                if (onShareClickListener != null) {
                    onShareClickListener.onSharedClick(which, getShare(which));
                }
            });
        }
        findViewById(R.id.views_share_clipboard).setOnClickListener(v -> {
            dismiss();
            String text = onShareClickListener == null ? null : onShareClickListener.onClipboardClick();
            if (!TextUtils.isEmpty(text)) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
                Toasts.show(getContext(), R.string.views_share_link_copied);
            }
        });
        findViewById(R.id.views_share_cancel).setOnClickListener(v -> dismiss());
    }

    private IShare getShare(int which) {
        Share share = Share.get();
        switch (which) {
            case WECHAT_SESSION:
                return share.getWeChat(WeChatShare.SESSION);
            case WECHAT_TIMELINE:
                return share.getWeChat(WeChatShare.TIMELINE);
            case QQ:
                return share.getTencent(TencentShare.QQ);
            case Q_ZONE:
                return share.getTencent(TencentShare.Q_ZONE);
            default:
                return share.getWeiBo();
        }
    }

    public interface OnShareClickListener {
        /**
         * @param which the target's index, see the class comment
         * @param share a fresh share for that target, to fill and send
         */
        void onSharedClick(int which, IShare share);

        /**
         * @return the text to copy; nothing is copied for null or empty text
         */
        String onClipboardClick();
    }
}
