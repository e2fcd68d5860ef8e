/*
 * Collects a feedback text and up to four picked images and submits them. onCreate wires the title
 * bar's right button to submitFeedback and keeps that button enabled only while the trimmed text
 * is non-empty. imagePaths holds the picked paths plus, when there are fewer than four, the
 * ADD_ICON placeholder at the end. onActivityResult and the adapter's delete button both edit that
 * list and refresh the picture count. submitFeedback drops the placeholder, then either submits
 * the text alone or first compresses and uploads the images and submits the text with the uploaded
 * image list as JSON.
 */
package com.valriro.person.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarivel.widget.GridLayout;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.MediaResult;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.picker.PhotoPickerActivity;
import com.valriro.library.ImageCompressor;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.json.JsonHelper;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.person.R;

import io.reactivex.Flowable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class UserFeedbackActivity extends TitleBarActivity {

    /**
     * Upper bound on real images. Once it is reached the add tile is left out, and the picker
     * limit is this number minus the images already chosen.
     */
    private static final int MAX_IMAGE_COUNT = 4;
    /**
     * Request code passed to PhotoPickerActivity and matched in onActivityResult; results with any
     * other request code are ignored there.
     */
    private static final int REQUEST_PICK_IMAGE = 2000;
    public EditText contentEdit;
    public TextView contentCountView;
    public GridLayout imageGrid;
    private FeedbackImageAdapter imageAdapter;
    /**
     * Backing list for the grid: real image paths first, then at most one ADD_ICON entry.
     */
    private List<String> imagePaths = new ArrayList<>();
    public TextView pictureCountView;


    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserFeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * 提交意见反馈
     */
    @SuppressLint("CheckResult")
    private void submitFeedback() {
        // Trimmed, so text made only of spaces counts as empty and is rejected with a toast.
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showLongToast(R.string.toast_input_feedback_content);
            return;
        }

        // Strips the ADD_ICON placeholder so only real paths are compressed and uploaded.
        List<String> targetList = new ArrayList<>();
        for (int index = 0; index < imagePaths.size(); index++) {
            if (!imagePaths.get(index).equals(FeedbackImageAdapter.ADD_ICON)) {
                targetList.add(imagePaths.get(index));
            }
        }
        if (CollectionUtils.isEmpty(targetList)) {
            // With no images the text goes straight to the submit call with null for the image
            // field; on success the server message is shown and the screen closes.
            UserApi.checkAccount(content, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ContextDialogCallback<BaseModel>(getSelf()) {

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            showLongToast(message);
                        }

                        @Override
                        public void onSuccess(BaseModel data) {
                            showLongToast(data.msg);
                            finish();
                        }
                    });
            return;
        }
        // With images the work is chained: compress on an io thread, then start the upload from
        // the main thread, then submit once the upload returns.
        Flowable.just(targetList)
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> strings) throws Exception {
                        // Compression runs inside map, so it happens on the io scheduler set below
                        // and not on the main thread.
                        return ImageCompressor.compressAll(getSelf(), strings);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        // concatMap turns the upload result into the submit request, so submission
                        // waits for the upload and uses the image list it returns.
                        ApiRequests.uploadFiles(files)
                                .concatMap(new Function<BaseModel<MediaResult>, ObservableSource<BaseModel>>() {
                                    @Override
                                    public ObservableSource<BaseModel> apply(BaseModel<MediaResult> mediaResultBaseModel) throws Exception {
                                        // Submits only when the upload reports success and returns
                                        // at least one image; that list is serialized to JSON and
                                        // sent with the text.
                                        if (mediaResultBaseModel.isSuccess() && mediaResultBaseModel.data != null && !CollectionUtils.isEmpty(mediaResultBaseModel.data.images)) {
                                            String images = JsonHelper.toJson(mediaResultBaseModel.data.images);
                                            return UserApi.checkAccount(content, images);
                                        }
                                        // Any other upload result ends the stream with an error,
                                        // so no feedback is sent without its images and the
                                        // callback's failure path runs instead.
                                        throw new Exception();
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ContextDialogCallback<BaseModel>(getSelf()) {

                                    @Override
                                    public void onFailure(int code, String message) {
                                        super.onFailure(code, message);
                                        showLongToast(message);
                                    }

                                    @Override
                                    public void onSuccess(BaseModel data) {
                                        showLongToast(data.msg);
                                        finish();
                                    }

                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Reached when compression fails; a toast appears only if the error
                        // carries a non-empty message.
                        String message = throwable.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            showLongToast(message);
                        }
                    }
                });
    }

    /**
     * 更新图片数量
     *
     * @param count 图片数量
     */
    private void updatePictureCount(int count) {
        pictureCountView.setText(String.valueOf(count));
    }

    /**
     * 更新反馈内容数量
     *
     * @param count 数量
     */
    private void updateContentCount(int count) {
        // count is the untrimmed length from afterTextChanged, while the enabled state below uses
        // the trimmed text. For example, three spaces show a count of 3 but keep submit disabled.
        contentCountView.setText(String.valueOf(count));
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            // The fainter text and the disabled right button prevent submitting empty feedback.
            getTitleBar().setRightTextColor(0x33666666);
            getTitleBar().getTitleBarRight().setEnabled(false);
        } else {
            getTitleBar().setRightTextColor(0xFF666666);
            getTitleBar().getTitleBarRight().setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns a result Intent for REQUEST_PICK_IMAGE changes the
        // list.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_PICK_IMAGE) {
            ArrayList<String> images = data.getStringArrayListExtra("data");
            // The placeholder is removed first so new paths land before it and it can be re-added
            // at the end.
            imagePaths.remove(FeedbackImageAdapter.ADD_ICON);
            imagePaths.addAll(images);
            // Counted before the placeholder is re-added, so the number shown covers real images
            // only.
            updatePictureCount(imagePaths.size());
            // Example: 1 image plus 2 picked gives 3, so the add tile returns; 2 plus 2 gives 4,
            // so it stays off.
            if (imagePaths.size() < MAX_IMAGE_COUNT) {
                imagePaths.add(FeedbackImageAdapter.ADD_ICON);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        contentEdit = findViewById(R.id.et_feedback_content);
        contentCountView = findViewById(R.id.tv_feedback_content_count);
        imageGrid = findViewById(R.id.grid_layout);
        pictureCountView = findViewById(R.id.tv_feedback_picture_count);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_user_feedback);
        titleBar.setRightText(R.string.submit);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the counter and the submit button follow the text.
                updateContentCount(s.toString().length());
            }
        });
        // Starts with a count of 0 and a disabled submit button, since the field is empty.
        updateContentCount(0);
        updatePictureCount(0);
        // The placeholder is added before the adapter is built, so the grid starts with a single
        // add tile.
        imagePaths.add(FeedbackImageAdapter.ADD_ICON);
        imageAdapter = new FeedbackImageAdapter(this, imagePaths);
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * Grid adapter over imagePaths. Each real path shows its image with a delete button, and the
     * ADD_ICON entry shows the add tile that opens the picker.
     */
    private class FeedbackImageAdapter extends BaseListAdapter<String> {

        /**
         * Sentinel entry in the list, compared with equals, that marks the add tile rather than an
         * image path.
         */
        final static String ADD_ICON = "add_icon";

        FeedbackImageAdapter(Context mContext, List<String> data) {
            super(mContext, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_grid_feedback_image;
        }

        @Override
        public void convert(LayoutHolder holder, int pos, String item) {
            ImageView imageView = holder.findView(R.id.image_view);
            ImageView deleteView = holder.findView(R.id.delete_view);
            imageView.setImageResource(R.drawable.icon_feedback_add_image);
            // The add tile hides the delete button; a real path is loaded from its string into the
            // image view.
            if (ADD_ICON.equals(item)) {
                deleteView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.icon_feedback_add_image);
            } else {
                deleteView.setVisibility(View.VISIBLE);
                ImageLoader.newRequest(getContext())
                        .setUrl(item)
                        .into(imageView);
            }
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position captured when the row was bound.
                    getData().remove(pos);
                    // Re-adds the add tile when the list had been full. For example, deleting one
                    // of 4 images leaves 3 images plus the tile.
                    if (!getData().contains(ADD_ICON)) {
                        getData().add(ADD_ICON);
                    }
                    notifyDataSetChanged();
                    // Subtracts one for the placeholder, which is always present after the step
                    // above; in the example above the count shown is 3.
                    updatePictureCount(getData().size() - 1);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ADD_ICON.equals(item)) {
                        // Remaining slots. The list holds the images plus the placeholder, so 1
                        // image gives a size of 2 and allows 3 more.
                        int maxCount = MAX_IMAGE_COUNT - (getData().size() - 1);
                        PhotoPickerActivity.start(getContext(), false, true, maxCount, REQUEST_PICK_IMAGE);
                    }
                }
            });
        }

    }


}
