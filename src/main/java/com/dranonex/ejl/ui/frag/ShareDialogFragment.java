/*
 * Shows a share panel whose four buttons each pick one platform. The title, text, url and image
 * url travel in the fragment arguments, are read back in onCreate, and go to a Umeng ShareAction
 * when a button is clicked. Every click, cancel included, ends with dismiss. The share's outcome
 * is reported by toasts from a static listener that holds the application context.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享面板：选择微信、朋友圈、QQ、QQ空间，把标题、内容、链接和图片交给友盟分享
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle keys used by both the constructor and onCreate, so both sides must read and write the
     * same constants.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_TEXT = "text";
    private static final String ARG_URL = "url";
    private static final String ARG_IMAGE_URL = "imageUrl";

    private String title;
    private String text;
    private String url;
    private String imageUrl;

    /**
     * The system recreates fragments through the no-argument constructor, and the values then come
     * back from the saved arguments.
     */
    public ShareDialogFragment() {
    }

    /**
     * The values are stored in the arguments Bundle rather than in fields, because the framework
     * keeps and restores the arguments when it recreates the fragment.
     */
    public ShareDialogFragment(String title, String text, String url, String imageUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        args.putString(ARG_URL, url);
        args.putString(ARG_IMAGE_URL, imageUrl);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments to be set. With the empty constructor and no setArguments call,
        // getArguments returns null and this throws a NullPointerException.
        title = getArguments().getString(ARG_TITLE);
        text = getArguments().getString(ARG_TEXT);
        url = getArguments().getString(ARG_URL);
        imageUrl = getArguments().getString(ARG_IMAGE_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_layout, container, false);
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(title);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_share_circle).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
        }
        // dismiss runs after every click, so cancel needs no case of its own, and a chosen share
        // is started before the panel closes.
        dismiss();
    }

    private void share(SHARE_MEDIA platform) {
        // With no image url the launcher icon is shared instead, so every share carries an image.
        UMImage image = TextUtils.isEmpty(imageUrl) ? new UMImage(getActivity(), R.mipmap.ic_launcher)
                : new UMImage(getActivity(), imageUrl);
        // The listener gets the application context, so it keeps no hold on the activity after the
        // panel is gone.
        new ShareAction(getActivity()).setDisplayList(platform)
                .withTitle(title)
                .withText(text)
                .withMedia(image)
                .withTargetUrl(url)
                .setListenerList(new ShareListener(getActivity().getApplicationContext()))
                .open();
    }

    /**
     * Static, so it keeps no reference to the fragment, which may already be dismissed when the
     * share reports back.
     */
    private static class ShareListener implements UMShareListener {
        private final Context context;

        ShareListener(Context context) {
            this.context = context;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(context, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(context, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(context, "分享取消");
        }
    }
}
