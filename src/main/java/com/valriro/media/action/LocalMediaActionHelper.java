/*
 * Turns a chosen menu action on a locally stored image or video into work: a confirmation dialog,
 * a download, a local delete or a circle share. The two public handlers switch on
 * MediaActionDialog.Type, and any type they don't list does nothing. The delete path goes through
 * the private helpers, which act only after the user presses confirm. A confirmed delete removes
 * the file from storage, then the database row by id, then posts an event with the removed item, a
 * success flag of true and a localized message for list screens to react to.
 */
package com.valriro.media.action;

import android.app.Activity;
import android.content.DialogInterface;

import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.greendao.DaoManager;
import com.valriro.business.common.ModelRequestHelper;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.model.MediaImage;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.service.DownloadService;
import com.valriro.library.utils.MediaStorageUtils;
import com.valriro.media.R;
import com.valriro.media.event.DeleteImageByIdEvent;
import com.valriro.media.event.DeleteLocalVideoEvent;

import org.greenrobot.eventbus.EventBus;

public class LocalMediaActionHelper {

    /**
     * Shows a cancelable confirm dialog; cancelling or dismissing it leaves both the file and the
     * row untouched.
     */
    private static void deleteLocalVideo(final Activity activity, final LocalVideo video) {
        MessageDialog.Builder builder3 = new MessageDialog.Builder(activity);
        builder3.setTitle(R.string.dialog_title_hint);
        builder3.setMessage(R.string.dialog_desc_delete_local_video);
        builder3.setNegativeButton(R.string.cancel, null);
        builder3.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The file is deleted first, then the row keyed by video.id, and the event is
                // posted after both calls return with its success flag set to true.
                MediaStorageUtils.deleteFile(video.path);
                DaoManager.getDaoSession().getLocalVideoDao().deleteByKey(video.id);
                // The message is looked up from the activity's resources at the moment the user
                // confirms.
                String deleteSuc = activity.getResources().getString(R.string.delete_success);
                EventBus.getDefault().post(new DeleteLocalVideoEvent(video, true, deleteSuc));
            }
        });
        builder3.setCancelable(true);
        builder3.show();
    }

    /**
     * Same flow as deleteLocalVideo, but the file comes from image.url and the row is removed from
     * the image table by image.id.
     */
    private static void deleteLocalImage(final Activity activity, final MediaImage image) {
        MessageDialog.Builder builder3 = new MessageDialog.Builder(activity);
        builder3.setTitle(R.string.dialog_title_hint);
        builder3.setMessage(R.string.dialog_desc_delete_local_image);
        builder3.setNegativeButton(R.string.cancel, null);
        builder3.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MediaStorageUtils.deleteFile(image.url);
                DaoManager.getDaoSession().getMediaImageDao().deleteByKey(image.id);
                String deleteSuc = activity.getResources().getString(R.string.delete_success);
                EventBus.getDefault().post(new DeleteImageByIdEvent(image, true, deleteSuc));
            }
        });
        builder3.setCancelable(true);
        builder3.show();
    }

    /**
     * Dispatches one menu action for a local image; types such as EDIT or CIRCLE are not listed
     * here, so they reach default and do nothing.
     */
    public static void handleLocalImageAction(final Activity activity, MediaActionDialog.Type type, final MediaImage image) {
        switch (type) {
            case UPLOAD:
                MessageDialog.Builder builder = new MessageDialog.Builder(activity);
                builder.setTitle(R.string.dialog_title_hint);
                builder.setMessage(R.string.dialog_desc_confirm_upload_cloud);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setCancelable(true);
                builder.show();
                break;
            case DOWNLOAD:
                // The image's url is passed as the download source.
                DownloadService.start(activity, image.url);
                break;

            case DELETE:

                deleteLocalImage(activity, image);
                break;
            default:
                break;
        }
    }

    /**
     * Same dispatch as handleLocalImageAction, with an added CIRCLE case; DOWNLOAD receives the
     * video's path.
     */
    public static void handleLocalVideoAction(final Activity activity, MediaActionDialog.Type type, final LocalVideo video) {
        switch (type) {
            case UPLOAD:
                MessageDialog.Builder builder = new MessageDialog.Builder(activity);
                builder.setTitle(R.string.dialog_title_hint);
                builder.setMessage(R.string.dialog_desc_confirm_upload_cloud);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setCancelable(true);
                builder.show();
                break;
            case DOWNLOAD:
                DownloadService.start(activity, video.path);
                break;

            case DELETE:
                deleteLocalVideo(activity, video);
                break;
            case CIRCLE:
                // A new ModelRequestHelper is made for each tap, and the share to circle runs only
                // from its onSuccess callback.
                ModelRequestHelper modelRequestHelper = new ModelRequestHelper();
                modelRequestHelper.loadData(activity, new ModelRequestHelper.DataCallback() {
                    @Override
                    public void onSuccess() {
                        RouterHolder.getInstance().shareLocalVideoToCircle(video);
                    }
                });
                break;
            default:
                break;
        }
    }
}
