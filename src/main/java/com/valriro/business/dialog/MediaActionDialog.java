/*
 * Builds a bottom sheet with two grids of icon-and-label buttons, a share grid and an action grid,
 * plus a cancel button. Static factories return item lists ready to use. The caller picks lists
 * and column counts through the setters before showing. onCreate applies the counts and binds each
 * list to its grid through MediaActionAdapter, and it hides a grid and its title when the list has
 * no items. A tap on any grid item sends the dialog and the item's Type to one shared listener,
 * and the dialog stays open unless that listener dismisses it.
 */
package com.valriro.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivel.widget.GridLayout;
import com.valriro.business.R;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.library.dialog.FullWidthDialog;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片 视频更多操作
 */
public class MediaActionDialog extends FullWidthDialog {

    /**
     * Kept as a field, unlike the action grid, so that applyShareGridMargins can reach it after
     * onCreate.
     */
    private GridLayout shareGrid;
    /**
     * -1 means no count was chosen, so onCreate leaves the grid's own column count in place;
     * actionColumns works the same way.
     */
    private int shareColumns = -1;

    /**
     * Held as a field so that setActionTitleVisibility can change it after onCreate.
     */
    private ViewGroup actionTitleLayout;
    private List<MediaActionItem> shareItems;
    private List<MediaActionItem> actionItems;
    private int actionColumns = -1;

    public MediaActionDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
    }

    public MediaActionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MediaActionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 收藏等菜单
     * （收藏、屏蔽、删除）
     */
    public static List<MediaActionItem> collectActionItems() {
        // Each call builds a new list, so a caller may change it without affecting other dialogs;
        // the other factories work the same way.
        List<MediaActionItem> items = new ArrayList<>();
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_collection,
                R.string.collect,
                Type.COLLECT));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_shield,
                R.string.shield,
                Type.SHIELD));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_delete_gray,
                R.string.delete,
                Type.DELETE));

        return items;
    }

    /**
     * 上传媒体相关菜单
     * （上传云端、保存到本地、删除）
     */
    public static List<MediaActionItem> uploadActionItems() {
        List<MediaActionItem> items = new ArrayList<>();
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_upload_white,
                R.string.upload_cloud,
                Type.UPLOAD));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_download_white,
                R.string.save_image,
                Type.DOWNLOAD));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_delete_white,
                R.string.delete,
                Type.DELETE));

        return items;
    }

    /**
     * 我的社区图片相关菜单
     * （我的社区、保存到本地、删除）
     */
    public static List<MediaActionItem> circleActionItems() {
        List<MediaActionItem> items = new ArrayList<>();
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_circle,
                R.string.my_community,
                Type.CIRCLE));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_download_gray,
                R.string.save_image,
                Type.DOWNLOAD));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_delete_gray,
                R.string.delete,
                Type.DELETE));

        return items;
    }

    /**
     * 图片相关菜单
     * （编辑、复制链接、保存到本地、删除）
     */
    public static List<MediaActionItem> whiteActionItems() {
        // Same entries in the same order as grayActionItems; only the icon variants differ.
        List<MediaActionItem> items = new ArrayList<>();
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_edit_white,
                R.string.edit,
                Type.EDIT));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_copy_link_white,
                R.string.copy_link,
                Type.COPY_LINK));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_download_white,
                R.string.save_image,
                Type.DOWNLOAD));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_delete_white,
                R.string.delete,
                Type.DELETE));

        return items;
    }

    /**
     * 图片相关菜单
     * （编辑、复制链接、保存到本地、删除）
     */
    public static List<MediaActionItem> grayActionItems() {
        List<MediaActionItem> items = new ArrayList<>();
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_edit_gray,
                R.string.edit,
                Type.EDIT));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_copy_link_gray,
                R.string.copy_link,
                Type.COPY_LINK));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_download_gray,
                R.string.save_image,
                Type.DOWNLOAD));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_delete_gray,
                R.string.delete,
                Type.DELETE));

        return items;
    }

    /**
     * 仅有平台分享菜单
     * 微信好友
     * 朋友圈
     * QQ
     * 新浪微博
     */
    public static List<MediaActionItem> platformShareItems() {
        List<MediaActionItem> items = new ArrayList<>();
        items.add(new MediaActionItem(
                R.drawable.icon_login_weixin,
                R.string.wx_friends,
                Type.FRIEND));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_wxqz,
                R.string.moments,
                Type.MOMENTS));
        items.add(new MediaActionItem(
                R.drawable.icon_login_qq,
                R.string.platform_qq,
                Type.QQ));
        items.add(new MediaActionItem(
                R.drawable.icon_login_weibo,
                R.string.platform_sina,
                Type.WEIBO));

        return items;
    }

    /**
     * 仅有我的社区菜单
     * 发布我的社区
     */
    public static List<MediaActionItem> communityOnlyItems() {
        List<MediaActionItem> items = new ArrayList<>();
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_circle,
                R.string.my_community,
                Type.CIRCLE));

        return items;
    }

    /**
     * 全量分享菜单
     * 发布我的社区
     * 微信好友
     * 朋友圈
     * QQ
     * 新浪微博
     */
    public static List<MediaActionItem> fullShareItems() {
        List<MediaActionItem> items = new ArrayList<>();
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_circle,
                R.string.my_community,
                Type.CIRCLE));
        items.add(new MediaActionItem(
                R.drawable.icon_login_weixin,
                R.string.wx_friends,
                Type.FRIEND));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_wxqz,
                R.string.moments,
                Type.MOMENTS));
        items.add(new MediaActionItem(
                R.drawable.icon_login_qq,
                R.string.platform_qq,
                Type.QQ));
        items.add(new MediaActionItem(
                R.drawable.icon_login_weibo,
                R.string.platform_sina,
                Type.WEIBO));

        return items;
    }

    /**
     * Same four platform entries as platformShareItems, in the same order, without the community
     * entry that fullShareItems puts first.
     */
    public static List<MediaActionItem> defaultShareItems() {
        List<MediaActionItem> items = new ArrayList<>();
        items.add(new MediaActionItem(
                R.drawable.icon_login_weixin,
                R.string.wx_friends,
                Type.FRIEND));
        items.add(new MediaActionItem(
                R.drawable.icon_media_action_wxqz,
                R.string.moments,
                Type.MOMENTS));
        items.add(new MediaActionItem(
                R.drawable.icon_login_qq,
                R.string.platform_qq,
                Type.QQ));
        items.add(new MediaActionItem(
                R.drawable.icon_login_weibo,
                R.string.platform_sina,
                Type.WEIBO));
        return items;
    }

    /**
     * Uses the full share list and the gray action list, each laid out in one row as wide as the
     * list: 5 share columns and 4 action columns. setShareItems and setActionItems already set
     * these same counts.
     */
    public void applyDefaultItems() {
        this.setShareItems(fullShareItems());
        this.setActionItems(grayActionItems());
        this.setActionColumns(actionItems.size());
        this.setShareColumns(shareItems.size());
    }

    /**
     * Does nothing before onCreate, because shareGrid is null until then. Sets 20 dp on both
     * sides, converted to pixels. The cast needs the grid's layout params to be margin params.
     */
    public void applyShareGridMargins() {
        if (shareGrid != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) shareGrid.getLayoutParams();
            params.leftMargin = ScreenUtils.dp2px(getContext(), 20.0F);
            params.rightMargin = ScreenUtils.dp2px(getContext(), 20.0F);
            shareGrid.setLayoutParams(params);
        }
    }


    /**
     * Takes effect only if set before onCreate, which reads it once.
     */
    public void setShareColumns(int shareColumns) {
        this.shareColumns = shareColumns;
    }

    public void setActionColumns(int actionColumns) {
        this.actionColumns = actionColumns;
    }

    /**
     * Also sets the column count to the list size, so 4 items give one row of 4; the list must be
     * non-null because its size is read. Call setShareColumns afterwards to use another count.
     */
    public void setShareItems(List<MediaActionItem> shareItems) {
        this.shareItems = shareItems;
        this.setShareColumns(this.shareItems.size());
    }

    public void setActionItems(List<MediaActionItem> actionItems) {
        this.actionItems = actionItems;
        this.setActionColumns(this.actionItems.size());
    }

    /**
     * Keeps the given column count instead of deriving it from the list size; passing -1 leaves
     * the grid's own default.
     */
    public void setShareItemsWithColumns(List<MediaActionItem> shareItems, int shareColumns) {
        this.shareItems = shareItems;
        this.shareColumns = shareColumns;
    }

    public void setActionItemsWithColumns(List<MediaActionItem> actionItems, int actionColumns) {
        this.actionItems = actionItems;
        this.actionColumns = actionColumns;
    }

    /**
     * Does nothing until onCreate has found the title view; after that it can show again a title
     * that onCreate hid.
     */
    public void setActionTitleVisibility(int visibility) {
        if (actionTitleLayout != null)
            actionTitleLayout.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_media_image_more_action);

        shareGrid = findViewById(R.id.share_grid_layout);
        GridLayout actionGrid = findViewById(R.id.action_grid_layout);
        TextView shareTitle = findViewById(R.id.share_title);
        actionTitleLayout = findViewById(R.id.action_title);
        Button btnCancel = findViewById(R.id.btn_action_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The later outside-touch call makes the dialog cancelable again, so the back key and
        // outside taps both close it.
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
        }

        // Applied before the adapters are set, so the grids lay out their first cells with these
        // counts.
        if (shareColumns != -1) {
            shareGrid.setNumColumns(shareColumns);
        }
        if (actionColumns != -1) {
            actionGrid.setNumColumns(actionColumns);
        }

        if (!CollectionUtils.isEmpty(shareItems)) {
            MediaActionAdapter shareAdapter = new MediaActionAdapter(getContext(), shareItems);
            shareGrid.setOnItemClickListener(new GridLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (eventClickListener != null) {
                        // Looks the item up through the adapter by grid position, so the reported
                        // Type belongs to the cell that was tapped.
                        MediaActionItem item = (MediaActionItem) shareAdapter.getItem(position);
                        eventClickListener.onEventClick(MediaActionDialog.this, item.type);
                    }
                }
            });
            shareGrid.setAdapter(shareAdapter);
        } else {
            shareTitle.setVisibility(View.GONE);
            shareGrid.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(actionItems)) {
            MediaActionAdapter actionAdapter = new MediaActionAdapter(getContext(), actionItems);
            actionGrid.setOnItemClickListener(new GridLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (eventClickListener != null) {
                        MediaActionItem item = (MediaActionItem) actionAdapter.getItem(position);
                        eventClickListener.onEventClick(MediaActionDialog.this, item.type);
                    }
                }
            });
            actionGrid.setAdapter(actionAdapter);
        } else {
            // Removes the action title and grid from the layout so that no empty section takes up
            // space.
            actionTitleLayout.setVisibility(View.GONE);
            actionGrid.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves both grids; it receives the dialog so that it can dismiss it.
     */
    private OnEventClickListener eventClickListener;

    public void setOnEventClickListener(OnEventClickListener listener) {
        eventClickListener = listener;
    }

    public interface OnEventClickListener {
        void onEventClick(Dialog dialog, Type type);
    }

    /**
     * Sent to the listener instead of a position, so a Type means the same action in every list;
     * DELETE, for example, is last in each action list above.
     */
    public enum Type {
        CIRCLE,
        FRIEND,
        MOMENTS,
        QQ,
        WEIBO,
        EDIT,
        COPY_LINK,
        DOWNLOAD,
        DELETE,
        UPLOAD, COLLECT, SHIELD
    }

    /**
     * Holds resource ids only: iconRes is a drawable and textRes a string, both resolved when a
     * cell is bound.
     */
    public static class MediaActionItem {
        public int iconRes;
        public int textRes;
        public Type type;

        public MediaActionItem(int iconRes, int textRes, Type type) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.type = type;
        }
    }

    /**
     * Adapts items for the custom GridLayout; each cell shows the icon and label from the item's
     * resource ids.
     */
    public static class MediaActionAdapter extends BaseListAdapter<MediaActionItem> {

        public MediaActionAdapter(Context context, List<MediaActionItem> models) {
            super(context, models);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_grid_media_image_action;
        }

        @Override
        public void bindView(LayoutHolder holder, int position, MediaActionItem model) {
            ImageView image = holder.findView(R.id.image_view);
            TextView text = holder.findView(R.id.text_view);

            image.setImageResource(model.iconRes);
            // Passing an int to setText loads the string resource, so textRes must be a string id.
            text.setText(model.textRes);
        }
    }
}
