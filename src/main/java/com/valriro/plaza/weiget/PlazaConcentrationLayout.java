/*
 * Shows a grid of thematic topics with a "look more" link. The constructor inflates the layout,
 * finds the views and builds a CommonAdapter over thematicLists. requestThematicData later refills
 * that same list object, and calling notifyDataSetChanged is how the grid updates.
 * requestThematicData fetches the list from PlazaApi and reports to a ThematicCallback whether any
 * topics arrived. updateTopicsDetailsReadCountEvent patches one item's read count in place.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivel.widget.GridLayout;
import com.valriro.business.adapter.CommonAdapter;
import com.valriro.business.adapter.CommonViewHolder;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.PlazaThematicList;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.model.BaseModel;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;
import com.valriro.plaza.ui.activity.PlazaSelectedTopicsActivity;
import com.valriro.plaza.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场 集中粉红部分
 */
public class PlazaConcentrationLayout extends FrameLayout implements View.OnClickListener {

    private GridLayout mgvConcentration;
    private LinearLayout llThematic;
    /**
     * The adapter is given this object, and the code updates it in place with clear and addAll
     * before notifying, never by reassigning the field.
     */
    List<PlazaThematicList.ListBean> thematicLists = new ArrayList<>();
    private CommonAdapter<PlazaThematicList.ListBean> commonAdapter;
    private Context context;

    public PlazaConcentrationLayout(Context context) {
        this(context, null);
    }

    public PlazaConcentrationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaConcentrationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.plaza_concentration_weiget_layout, this);
        initView();

    }

    private void initAdapter() {
        // The adapter uses the grid's context and the plaza_thematic_item layout for each cell.
        commonAdapter = new CommonAdapter<PlazaThematicList.ListBean>(mgvConcentration.getContext(), thematicLists, R.layout.plaza_thematic_item) {
            @Override
            public void convert(CommonViewHolder holder, PlazaThematicList.ListBean item, int position) {
                ImageView ivBackground = (ImageView) holder.findView(R.id.iv_backgroud);
                TextView tvContent = (TextView) holder.findView(R.id.tv_thematic_content);
                TextView tvRead = (TextView) holder.findView(R.id.tv_thematic_read);
                PlazaImageLoader.loadImage(ivBackground.getContext(), item.getImage_url(), ivBackground, R.drawable.grid_placeholder);
                tvContent.setText(item.getTitle());
                // The read label uses plaza_ci_read as its suffix, formatted by TextFormatUtils.
                tvRead.setText(TextFormatUtils.formatCountWithSuffix(PlazaConcentrationLayout.this.getContext(), item.getRead_count(),
                        PlazaConcentrationLayout.this.getResources().getString(R.string.plaza_ci_read)));
                ivBackground.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap opens topic details with the cell's adapter position and its
                        // topic_id.
                        if (item != null)
                            RouterHolder.getInstance().openTopicDetails(position, item.getTopic_id());
                    }
                });
            }
        };
        mgvConcentration.setAdapter(commonAdapter);
    }

    /**
     * The grid must be found before initAdapter, which reads its context and sets the adapter on
     * it.
     */
    private void initView() {
        mgvConcentration = findViewById(R.id.mgv_concentration);
        llThematic = findViewById(R.id.ll_thematic);
        findViewById(R.id.rl_look_more).setOnClickListener(this);
        initAdapter();
    }


    public GridLayout getMgvConcentration() {
        return mgvConcentration;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_look_more) {
            // Uses the Context stored by the constructor to start the selected-topics screen.
            context.startActivity(new Intent(context, PlazaSelectedTopicsActivity.class));
        }
    }

    //专题回调
    private ThematicCallback thematic;

    /**
     * onThematicChanged receives true when at least one topic arrived, and false on a failed
     * request or an empty list.
     */
    public interface ThematicCallback {
        void onThematicChanged(boolean setData);
    }

    private void setThematic(boolean setData) {
        if (thematic != null) {
            thematic.onThematicChanged(setData);
        }
    }

    /**
     * The callback is stored, replacing any earlier one, and is called from the network response.
     * The request passes 1 and 3 to getThematicList.
     */
    public void requestThematicData(ThematicCallback onThematicChanged) {
        this.thematic = onThematicChanged;
        PlazaApi.getThematicList(1, 3, new ModelCallback<BaseModel<PlazaThematicList>>() {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                setThematic(false);
            }

            @Override
            public void onSuccess(BaseModel<PlazaThematicList> model) {
                // A null model or null data ends the response silently, with no callback at all.
                if (model != null) {
                    if (model.getData() != null) {
                        List<PlazaThematicList.ListBean> listBeans = model.getData().getList();
                        if (listBeans != null && listBeans.size() > 0) {
                            // The callback fires after the old items are cleared but before the
                            // new ones are added, so at that moment thematicLists is empty.
                            thematicLists.clear();
                            setThematic(true);
                            thematicLists.addAll(listBeans);
                            commonAdapter.notifyDataSetChanged();
                        } else {
                            setThematic(false);
                            // An empty or null list hides the thematic section; a failed request
                            // reports false but leaves visibility unchanged.
                            llThematic.setVisibility(GONE);
                        }

                    }
                }
            }
        });
    }

    public void updateTopicsDetailsReadCountEvent(int postion, int read_count) {
        // postion must index an existing item of thematicLists; an index past the end throws
        // IndexOutOfBoundsException from List.get.
        thematicLists.get(postion).setRead_count(read_count);
        if (commonAdapter != null)
            commonAdapter.notifyDataSetChanged();
    }
}
