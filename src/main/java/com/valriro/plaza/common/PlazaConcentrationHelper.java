/*
 * Supports screens that show concentration posts. It picks a cover URL from a post's multimedia,
 * builds topic and square URLs from ids, and builds and shows the media action dialog with an
 * adjusted list of action items.
 */
package com.valriro.plaza.common;

import android.content.Context;

import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.plaza.R;

import java.util.List;

public class PlazaConcentrationHelper {

    public String getCoverUrl(PlazaConcentration.ListConcentration concentration) {
        // Returns an empty string when there is no multimedia.
        String coverUrl = "";
        PlazaConcentration.ListConcentration.MultimediaBean bean = concentration.getMultimedia();
        if (bean != null) {
            PlazaConcentration.ListConcentration.MultimediaBean.ImagesBean imagesBean = bean.getImages();
            PlazaConcentration.ListConcentration.MultimediaBean.VideoBean videoBean = bean.getVideo();
            if (videoBean != null) {
                coverUrl = videoBean.getImage_url();
            }

            // The first image wins over the video cover
            if (imagesBean != null && imagesBean.getUrls() != null) {
                List<String> urls = imagesBean.getUrls();
                // With a video cover and images [a, b], the method returns a; an empty URL list
                // keeps the video cover.
                if (urls.size() > 0) {
                    coverUrl = urls.get(0);
                }
            }
        }
        return coverUrl;
    }

    public String topicUrl(int id, int user) {
        // For id 12 and user 7, the method appends "12/7" to the topic path.
        return "http://test.api.demo.example/topic/" + id + "/" + user;
    }

    public String squareUrl(int id, int user) {
        return "http://test.api.demo.example/topic/square/" + id + "/" + user;
    }


    public MediaActionDialog showMediaActionDialog(Context context, int collect, MediaActionDialog.OnEventClickListener listener, boolean need, boolean needPlatform, int platformType) {
        final MediaActionDialog dialog = new MediaActionDialog(context);
        dialog.setShareItemsWithColumns(MediaActionDialog.platformShareItems(), 4);
        // When need is false, the dialog gets only the four-column share row and no action items.
        if (need) {
            // Items are removed by index, and each removal shifts later items left. From [a, b, c,
            // d], platformType 0 removes b and then c, leaving [a, d]; a nonzero type removes c;
            // needPlatform removes b.
            final List<MediaActionDialog.MediaActionItem> list = MediaActionDialog.collectActionItems();
            if (needPlatform) {
                list.remove(1);
            } else {
                if (platformType == 0) {
                    list.remove(1);
                    list.remove(1);
                } else {
                    list.remove(2);
                }
            }
            // The first remaining item becomes the collect toggle: collect 1 shows the collected
            // icon and text, and any other value shows the uncollected ones.
            MediaActionDialog.MediaActionItem item = list.get(0);
            if (collect == 1) {
                item.iconRes = R.drawable.icon_media_action_collection_t;
                item.textRes = R.string.already_collect;
                dialog.setActionItemsWithColumns(list, 4);
            } else {
                item.iconRes = R.drawable.icon_media_action_collection;
                item.textRes = R.string.collect;
                dialog.setActionItemsWithColumns(list, 4);
            }
        }

        dialog.setOnEventClickListener(listener);
        dialog.show();
        return dialog;
    }

}
