/*
 * Turns a menu action on a server-side image or video into a share, link copy, download, title
 * edit, circle share or remote delete. Each public handler first takes the title, share url,
 * thumbnail url and download url from its model and passes them to handleShareOrDownload. Only
 * when that returns false does the handler fall back to its own switch for CIRCLE, EDIT and
 * DELETE. The share cases cast the activity to UMShareListener, so callers must pass an activity
 * that implements it. A confirmed delete calls a DeviceApi method with the item's id and posts a
 * delete event carrying the item, a success flag and a message.
 */
package com.valriro.media.action;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.common.ModelRequestHelper;
import com.valriro.business.model.MediaImage;
import com.valriro.business.model.MediaVideo;
import com.valriro.business.net.api.DeviceApi;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.service.DownloadService;
import com.valriro.business.utils.ClipboardUtils;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.media.EditMediaTitleActivity;
import com.valriro.media.R;
import com.valriro.media.event.DeleteImageEvent;
import com.valriro.media.event.DeleteVideoEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

public class MediaActionHelper {

    /**
     * For an image, both the thumbnail and the download source are image.url, so a share shows the
     * image itself as its thumbnail.
     */
    public static void handleImageAction(final FragmentActivity fragmentActivity, MediaActionDialog.Type type, final MediaImage image) {
        final String shareTitle = image.title;
        final String shareUrl = image.share_url;
        String imageUrl = image.url;
        String downloadUrl = image.url;
        boolean handled = handleShareOrDownload(fragmentActivity, type, shareTitle, imageUrl, shareUrl, downloadUrl);

        if (!handled) {
            switch (type) {
                case CIRCLE:
                    ModelRequestHelper modelRequestHelper = new ModelRequestHelper();
                    // shareImageToCircle runs only from onSuccess; if that callback never
                    // fires, nothing is shared.
                    modelRequestHelper.loadData(fragmentActivity, new ModelRequestHelper.DataCallback() {
                        @Override
                        public void onSuccess() {
                            RouterHolder.getInstance().shareImageToCircle(image);
                        }
                    });
                    break;
                // Opens the title editor with the image id and current title; the last argument is
                // 1 here and 2 in handleVideoAction.
                case EDIT:
                    EditMediaTitleActivity.start(fragmentActivity, image.imageId, image.title, 1);
                    break;
                case DELETE:
                    MessageDialog.Builder builder3 = new MessageDialog.Builder(fragmentActivity);
                    builder3.setTitle(R.string.dialog_title_hint);
                    builder3.setMessage(R.string.dialog_desc_delete_image);
                    builder3.setNegativeButton(R.string.cancel, null);
                    builder3.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Nothing is removed locally; the UI learns the outcome only through
                            // the DeleteImageEvent posted from one of the two callbacks.
                            DeviceApi.removeDevice(image.imageId, new ModelCallback<BaseModel>() {
                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    // The base failure handling runs before the event is posted,
                                    // and errorMsg becomes the event message.
                                    super.onFailure(errorCode, errorMsg);
                                    EventBus.getDefault().post(new DeleteImageEvent(image, false, errorMsg));
                                }

                                @Override
                                public void onSuccess(BaseModel model) {
                                    // On success, the event message is the msg field of the
                                    // returned model.
                                    EventBus.getDefault().post(new DeleteImageEvent(image, true, model.msg));
                                }
                            });
                        }
                    });
                    builder3.setCancelable(true);
                    builder3.show();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns true when it consumed the action (the four share platforms, COPY_LINK and DOWNLOAD)
     * and false for anything else, which tells the caller to run its own switch. The UMWeb is
     * built before the switch on every call, even when the method returns false. It uses shareUrl
     * as the link, shareTitle as the title and imageUrl as the thumbnail.
     */
    private static boolean handleShareOrDownload(final FragmentActivity fragmentActivity, MediaActionDialog.Type type, String shareTitle, String imageUrl, String shareUrl, final String downloadUrl) {
        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);
        umWeb.setThumb(new UMImage(fragmentActivity, imageUrl));

        switch (type) {
            // The share cases differ only in the SHARE_MEDIA platform. The cast lets the activity
            // receive the share result callbacks, and it throws ClassCastException if the activity
            // doesn't implement UMShareListener.
            case WEIBO:
                new ShareAction(fragmentActivity)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback((UMShareListener) fragmentActivity)
                        .share();
                return true;
            case FRIEND:
                new ShareAction(fragmentActivity)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback((UMShareListener) fragmentActivity)
                        .share();
                return true;
            case MOMENTS:
                new ShareAction(fragmentActivity)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback((UMShareListener) fragmentActivity)
                        .share();
                return true;
            case QQ:
                new ShareAction(fragmentActivity)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback((UMShareListener) fragmentActivity)
                        .share();
                return true;
            case COPY_LINK:
                // Any result other than 1 shows no toast, but the action still counts as handled.
                if (ClipboardUtils.copyToClipboard(fragmentActivity, shareUrl) == 1) {
                    ToastUtils.showShortToastById(fragmentActivity, R.string.copy_success);
                }
                return true;
            case DOWNLOAD:
                int granted = PackageManager.PERMISSION_GRANTED;
                // If the permission is already granted, the download starts at once below.
                // Otherwise the permission is requested and the method returns true before the
                // user answers.
                if (ContextCompat.checkSelfPermission(fragmentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != granted) {
                    RxPermissions rxPermissions = new RxPermissions(fragmentActivity);
                    rxPermissions
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    // The download starts only if the user grants the permission;
                                    // a denial does nothing further.
                                    if (aBoolean.booleanValue()) {
                                        DownloadService.startWithReceiver(fragmentActivity, downloadUrl);
                                    }
                                }
                            });
                    return true;
                }
                DownloadService.startWithReceiver(fragmentActivity, downloadUrl);
                return true;
            default:
                return false;
        }
    }

    /**
     * Unlike an image, a video uses its thumbnail field as the share thumbnail and downloads from
     * its url field.
     */
    public static void handleVideoAction(final FragmentActivity fragmentActivity, MediaActionDialog.Type type, final MediaVideo video) {
        final String shareTitle = video.title;
        final String shareUrl = video.share_url;
        String imageUrl = video.thumbnail;
        String downloadUrl = video.url;
        boolean handled = handleShareOrDownload(fragmentActivity, type, shareTitle, imageUrl, shareUrl, downloadUrl);

        if (!handled) {
            switch (type) {
                case CIRCLE:
                    ModelRequestHelper modelRequestHelper = new ModelRequestHelper();
                    modelRequestHelper.loadData(fragmentActivity, new ModelRequestHelper.DataCallback() {
                        @Override
                        public void onSuccess() {
                            RouterHolder.getInstance().shareVideoToCircle(video);
                        }
                    });
                    break;
                case EDIT:
                    EditMediaTitleActivity.start(fragmentActivity, video.videoId, video.title, 2);
                    break;
                case DELETE:

                    MessageDialog.Builder builder3 = new MessageDialog.Builder(fragmentActivity);
                    builder3.setTitle(R.string.dialog_title_hint);
                    builder3.setMessage(R.string.dialog_desc_delete_video);
                    builder3.setNegativeButton(R.string.cancel, null);
                    builder3.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Same shape as the image delete, but it calls DeviceApi.resetDevice
                            // with the video id and posts a DeleteVideoEvent.
                            DeviceApi.resetDevice(video.videoId, new ModelCallback<BaseModel>() {
                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    super.onFailure(errorCode, errorMsg);
                                    EventBus.getDefault().post(new DeleteVideoEvent(video, false, errorMsg));
                                }

                                @Override
                                public void onSuccess(BaseModel model) {
                                    EventBus.getDefault().post(new DeleteVideoEvent(video, true, model.msg));
                                }
                            });
                        }
                    });
                    builder3.setCancelable(true);
                    builder3.show();

                    break;
                default:
                    break;
            }
        }
    }
}
