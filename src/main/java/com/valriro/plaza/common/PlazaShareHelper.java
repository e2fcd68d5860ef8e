/*
 * Shares a web link to one social platform through the Umeng ShareAction API and reports the
 * outcome with toasts. shareTo builds a UMWeb from the URL, an optional thumbnail, a description
 * and a title, then picks the platform from the dialog's Type. It passes this object as the
 * callback, so onResult, onError and onCancel here handle every share it starts.
 */
package com.valriro.plaza.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.library.utils.ToastUtils;
import com.valriro.plaza.R;

public class PlazaShareHelper implements UMShareListener {
    /**
     * This context is used only for the result toasts; the share itself runs on the Activity
     * passed to shareTo.
     */
    private Context context;

    public PlazaShareHelper(Context context) {
        this.context = context;
    }

    public void shareTo(Activity activity, MediaActionDialog.Type type, String url, String image, String description, String title) {
        UMWeb web = new UMWeb(url);
        // An empty or null image leaves the web card without a thumbnail.
        if (!TextUtils.isEmpty(image)) {
            web.setThumb(new UMImage(activity, image));
        }
        web.setDescription(description);
        web.setTitle(title);

        switch (type) {
            case WEIBO:
                // Without a thumbnail Weibo gets a plain text share
                if (TextUtils.isEmpty(image)) {
                    // The text share joins the description and the URL with one space: description
                    // "Hi" and URL u give "Hi u".
                    new ShareAction(activity).withText(description + " " + url)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(this).share();
                } else {
                    new ShareAction(activity).withMedia(web)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(this).share();
                }
                break;
            // FRIEND maps to WEIXIN and MOMENTS to WEIXIN_CIRCLE. Any Type not listed in the
            // switch shares nothing, so no callback fires.
            case FRIEND:
                new ShareAction(activity).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(this).share();
                break;
            case MOMENTS:
                new ShareAction(activity).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(this).share();
                break;
            case QQ:
                new ShareAction(activity).withMedia(web)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(this).share();
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showShortToastById(context, R.string.share_success);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The toast text is the throwable's message.
        ToastUtils.showShortToast(context, throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showShortToastById(context, R.string.share_cancel);
    }
}
