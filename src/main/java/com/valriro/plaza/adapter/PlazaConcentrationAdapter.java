/*
 * Binds each plaza post into a PlazaTopicItemLayout using display settings held by the adapter,
 * and routes taps from the item's media area. A video tap opens either the wide-angle player
 * through the router or VideoPlayActivity with the video's size. An image tap opens
 * ImagePlayActivity at the tapped image, and a tap on the whole item goes to the optional item
 * listener. The setters only store values that convert reads, so they take effect on rows bound
 * after they are called.
 */
package com.valriro.plaza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valriro.business.model.LocalVideo;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.plaza.R;
import com.valriro.plaza.listener.OnItemClickListener;
import com.valriro.plaza.ui.ImagePlayActivity;
import com.valriro.plaza.ui.VideoPlayActivity;
import com.valriro.plaza.weiget.PlazaTopicItemLayout;
import com.valriro.plaza.weiget.PlazaTopicMediaLayout;

import java.lang.ref.SoftReference;
import java.util.List;

public class PlazaConcentrationAdapter extends BaseRecyclerAdapter<PlazaConcentration.ListConcentration> {

    private OnItemClickListener itemClickListener;
    private boolean showDetail;
    private int itemWidth;
    private Activity activity;
    private int displayType;


    public PlazaConcentrationAdapter(Context context) {
        super(context);
    }

    public PlazaConcentrationAdapter(Context context, List<PlazaConcentration.ListConcentration> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.plaza_item_concetration;
    }

    @Override
    public void convert(BaseViewHolder holder, final PlazaConcentration.ListConcentration data, final int position) {

        PlazaTopicItemLayout topicItemLayout = holder.findView(R.id.topic_item_layout);
        // Passes the stored activity, which stays null unless setActivity was called.
        topicItemLayout.setPlazaTopicData(data, position, displayType, showDetail, itemWidth, this.activity);
        topicItemLayout.setOnMediaEventClickListener(new PlazaTopicMediaLayout.OnMediaEventClickListener() {
            @Override
            public void onVideoClick(PlazaConcentration.ListConcentration data) {
                PlazaConcentration.ListConcentration.MultimediaBean.VideoBean bean = data.getMultimedia().getVideo();
                if (data.isCircleVideo()) {//全景视频要跳转到 广角视频
                    // Only the path is filled in, taken from the video URL.
                    LocalVideo localVideo = new LocalVideo();
                    localVideo.path = bean.getUrl();
                    RouterHolder.getInstance().openWideAngle(localVideo);
                } else {
                    // The width and height come from the video bean's image dimensions and are
                    // passed along with the URL.
                    VideoPlayActivity.start(getContext3(), bean.getUrl(),
                            bean.getImage_width(), bean.getImage_height());
                }
            }

            @Override
            public void onImageClick(PlazaConcentration.ListConcentration data, int position2) {
                // position2 is the index of the tapped image within the post's URL list, not the
                // adapter position.
                ImagePlayActivity.start(getContext3(), data.getMultimedia().getImages().getUrls(), position2);
            }
        });

        topicItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item taps are ignored until a listener is set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, data, position);
                }
            }
        });


    }

    public void setActivity(Activity activity) {
        this.activity = new SoftReference<>(activity).get();
    }

    public void setOnItemClickListener(OnItemClickListener<PlazaConcentration.ListConcentration> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
}
