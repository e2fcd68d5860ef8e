/*
 * Lets the user write a post, attach up to nine images or one video, pick a topic, and publish it.
 * publish chooses one path from what is attached. Local images are compressed, uploaded and
 * published. An image starting with "http" is downloaded through DownloadService and then sent
 * through updateImages. A video passed in by the intent is re-published from its stored URLs. A
 * local video may first be compressed by VideoCompressTask; publishVideo then uploads a thumbnail
 * plus the file. Every path reports to uploadCallback. A user who has not yet agreed to the
 * convention sees it in a WebView dialog first.
 */
package com.valriro.plaza.ui.release;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iceteck.silicompressorr.SiliCompressor;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.cache.DialogUtils;
import com.valriro.business.cache.UserCache;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.dialog.LoadingDialog;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.model.MediaImage;
import com.valriro.business.model.MediaResult;
import com.valriro.business.model.MediaVideo;
import com.valriro.business.model.PlazaThematicList;
import com.valriro.business.model.User;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.picker.PhotoPickerActivity;
import com.valriro.business.popup.BottomDialog;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.service.DownloadService;
import com.valriro.business.utils.VideoThumbUtils;
import com.valriro.business.widget.ILinearLayout;
import com.valriro.library.ImageCompressor;
import com.valriro.library.json.JsonHelper;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.FileUtil;
import com.valriro.library.utils.MediaStorageUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.library.utils.ViewUtils;
import com.valriro.library.widget.KeyboardLayout;
import com.valriro.plaza.R;
import com.valriro.plaza.model.PlazaPlaceholder;
import com.valriro.plaza.ui.release.weiget.PlazaReleaseMediaLayout;
import com.valriro.plaza.ui.release.weiget.PlazaReleaseTopicLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives keyboard open and close events from keyboardLayout to lift the bottom bar. Picker and
 * topic screens return their results through onActivityResult.
 */
public class PlazaReleaseActivity extends TitleBarActivity implements KeyboardLayout.KeyboardStateListener {

    private KeyboardLayout keyboardLayout;
    private EditText contentEdit;
    private PlazaReleaseMediaLayout mediaLayout;
    /**
     * onActivityResult uses these three distinct request codes to tell the image picker, the video
     * picker and the topic list apart.
     */
    private static final int REQUEST_IMAGE = 2000;
    private static final int REQUEST_VIDEO = 3000;
    private static final int REQUEST_TOPIC = 4000;

    private ViewGroup bottomLayout;
    private PlazaReleaseTopicLayout topicLayout;

    //图片按钮
    private ImageView imageSelectView;
    //视频按钮
    private ImageView videoSelectView;

    /**
     * Created only inside the convention dialog, so it stays null when the convention is never
     * shown; onDestroy checks for that.
     */
    private WebView webView;
    // 已经获取到视频

    private MediaVideo selectedVideo;
    /**
     * Intent extra "MediaImage"; when set, its URL becomes the single preloaded image, and it
     * decides whether hasRemoteImage can return true.
     */
    private MediaImage selectedImage;
    /**
     * Intent extra "LocalVideo"; when set, publish sends this file directly or after compression
     * instead of re-publishing stored URLs.
     */
    private LocalVideo localVideo;

    private ILinearLayout mediaButtonsLayout;

    /**
     * Shared by the image download in publish and by the convention page load; each path dismisses
     * it on success and on failure.
     */
    private LoadingDialog loadingDialog;

    private User user;
    /**
     * Written by publish and read again in VideoCompressTask.onPostExecute, so a post published
     * after compression keeps the topic chosen when Send was pressed.
     */
    private int topicId;

    private boolean hasRemoteImage(List<String> imageUrls) {
        if (selectedImage == null) {
            return false;
        }
        for (String s : imageUrls) {
            if (!TextUtils.isEmpty(s) && s.startsWith("http") )
                return true;
        }
        return false;
    }

    /**
     * subscribeOn(io) runs compression, upload and publish off the main thread; observeOn returns
     * the final result to uploadCallback on the main thread. concatMap keeps the steps strictly in
     * order, and an exception at any step skips the rest and reaches the callback's error path.
     */
    private void publishImages(List<String> imageUrls, String content,int topicId) {
        Observable.just(imageUrls)
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> strings) throws Exception {
                        return ImageCompressor.compressAll(getSelf(), strings);
                    }
                })
                .concatMap(new Function<List<File>, ObservableSource<BaseModel<MediaResult>>>() {
                    @Override
                    public ObservableSource<BaseModel<MediaResult>> apply(@io.reactivex.annotations.NonNull List<File> files) {
                        return ApiRequests.uploadFilesWithEvent(files, 1);
                    }
                })
                .concatMap(new Function<BaseModel<MediaResult>, ObservableSource<BaseModel>>() {
                    @Override
                    public ObservableSource<BaseModel> apply(BaseModel<MediaResult> mediaResultBaseModel) throws Exception {
                        // An unsuccessful response, null data or an empty image list all throw, so
                        // no record is published without uploaded images.
                        if (!mediaResultBaseModel.isSuccess() || mediaResultBaseModel.data == null || CollectionUtils.isEmpty(mediaResultBaseModel.data.images)) {
                            throw new Exception();
                        }
                        // The uploaded image list is sent to the publish call as one JSON string,
                        // with 1 as the type argument and no video fields.
                        String images = JsonHelper.toJson(mediaResultBaseModel.data.images);
                        return PlazaApi.buildPublishRecord(topicId, content, images, null, null,1,null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadCallback);
    }

    /**
     * Images take precedence over a video, and a text-only post is sent only when neither is
     * attached. With no topic chosen, topicId becomes 0.
     */
    private void publish() {
        String content = contentEdit.getText().toString().trim();
        final List<String> imageUrls = mediaLayout.getImageUrl();
        String videoUrl = mediaLayout.getVideoUrl();

        PlazaThematicList.ListBean listBean = topicLayout.getListBean();
        topicId = listBean == null ? 0 : listBean.getTopic_id();
        if (TextUtils.isEmpty(content)) {
            showLongToast(R.string.please_input_release_content);
            return;
        }
        hideKeyboard();
        // Each image branch goes through the same chain; the remote branch first swaps the first
        // URL for a local copy.
        if (!CollectionUtils.isEmpty(imageUrls)) {
            if (!hasRemoteImage(imageUrls)) {
                publishImages(imageUrls, content,topicId);
            } else if (imageUrls.size() > 0) {
                //如果是网络的需要用刚才的服务下载下来
                loadingDialog.show();
                DownloadService.startWithCallback(this, imageUrls.get(0), new DownloadService.DownloadCallback() {
                    @Override
                    public void failed() {
                        // The failure callback hops to the UI thread before dismissing the dialog
                        // and showing the toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtils.showToastById(getBaseContext(), R.string.plaza_release_failed);
                            }
                        });
                    }

                    @Override
                    public void success(String savePath) {
                        loadingDialog.dismiss();
                        imageUrls.remove(0);
                        imageUrls.add(savePath);
                        updateImages(imageUrls, content, topicId);
                    }
                });
            }

        } else if (!TextUtils.isEmpty(videoUrl)) {
            // A video passed by the intent as MediaVideo is re-published from its stored URLs
            // without uploading. A LocalVideo path is checked on disk and sent by size. A video
            // picked here falls through to the last branch.
            if (selectedVideo != null || localVideo != null) {
                if (selectedVideo != null) { //直接调用修改接口
                    updateVideo(content,topicId,selectedVideo.getSharp());
                }
                if (localVideo != null) { //在本地直接发送
                    File file = new File(videoUrl);
                    if (file.exists()) {
                        // Limits are 100*1024*1024 = 104,857,600 bytes and 20*1024*1024 =
                        // 20,971,520 bytes. A 15 MiB file is published at once. A 50 MiB file goes
                        // through VideoCompressTask with needCompress true, which publishes when
                        // done. A 120 MiB file only shows the size toast.
                        if (file.length()<=100*1024*1024){
                            if (file.length()<=20*1024*1024){
                                // needCompress is passed as true here, so publishVideo sends type
                                // 3 for this path as well.
                                publishVideo(mediaLayout.getVideoUrl(), contentEdit.getText().toString().trim(), topicId, localVideo.getSharp(),true);
                            }else {
                                new VideoCompressTask(localVideo.path,true).execute();
                            }
                        }else {
                            showLongToast(R.string.plaza_video_size);
                        }
                    }
                }
            }else {
                // A video chosen through the picker is published with sharp "2" and needCompress
                // false, which gives type 1.
                publishVideo(videoUrl,content,topicId,"2",false);
            }
        } else {
            // Text-only post: the publish call is made directly with the shared callback and no
            // image or video fields.
            PlazaApi.publishRecord(topicId,content,null,null,null,1,null,uploadCallback);
        }
    }

    /**
     * Grabs a frame from the video and saves it as a thumbnail file. It uploads thumbnail and
     * video together and needs both an image list and a video list in the reply. It publishes the
     * images as the thumbnail argument, with type 3 when needCompress is set and 1 otherwise.
     */
    private void publishVideo(String location,String content, int topicId, String sharp,final boolean needCompress) {
        Observable.just(location)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        Bitmap bitmap = VideoThumbUtils.getVideoFrame(s);
                        // A video from which no frame can be read throws, so nothing is uploaded
                        // and uploadCallback gets the error.
                        if (bitmap == null) {
                            throw new Exception();
                        }
                        File thumbFile = MediaStorageUtils.createImageFile(getSelf());
                        FileUtil.saveBitmap(bitmap, thumbFile);
                        return thumbFile;
                    }
                })
                .concatMap(new Function<File, ObservableSource<BaseModel<MediaResult>>>() {
                    @Override
                    public ObservableSource<BaseModel<MediaResult>> apply(@io.reactivex.annotations.NonNull File file) {
                        List<File> files = new ArrayList<>();
                        files.add(file);
                        // The thumbnail is added before the video file; the reply is expected to
                        // list them separately under images and videos.
                        files.add(new File(location));
                        return ApiRequests.uploadFiles(files);
                    }
                })
                .concatMap(new Function<BaseModel<MediaResult>, ObservableSource<BaseModel>>() {
                    @Override
                    public ObservableSource<BaseModel> apply(BaseModel<MediaResult> mediaResultBaseModel) throws Exception {
                        if (mediaResultBaseModel.isSuccess() && mediaResultBaseModel.data != null && !CollectionUtils.isEmpty(mediaResultBaseModel.data.images)
                                && !CollectionUtils.isEmpty(mediaResultBaseModel.data.videos)) {
                            String images = JsonHelper.toJson(mediaResultBaseModel.data.images);
                            String videos = JsonHelper.toJson(mediaResultBaseModel.data.videos);
                            if (needCompress){
                                return PlazaApi.buildPublishRecord(topicId, content, null, videos, images,3,sharp);
                            }
                            return PlazaApi.buildPublishRecord(topicId, content, null, videos, images,1,sharp);
                        }
                        throw new Exception();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadCallback);
    }
    /**
     * Kept in a field so the dialog's own button and WebView callbacks can reach it to show or
     * dismiss it.
     */
    BottomDialog conventionDialog;
    /**
     * One callback shared by every publish path, built with a loading message from
     * getLoadingMessageId. Any change here affects image, video and text posts alike.
     */
    private ContextDialogCallback<BaseModel> uploadCallback = new ContextDialogCallback<BaseModel>(this.getSelf()) {
        @Override
        protected int getLoadingMessageId() {
            return R.string.upload_loading;
        }

        @Override
        public void onFailure(int code, String msg) {
            // After the base handling, the server's message is shown as a toast and the screen
            // stays open, so the user can retry.
            super.onFailure(code, msg);
            showLongToast(msg);
        }

        @Override
        public void onSuccess(BaseModel model) {
            PlazaPlaceholder plazaPlaceholder = new PlazaPlaceholder();
            // Every successful publish posts a PlazaPlaceholder on the default EventBus, whichever
            // path produced it.
            EventBus.getDefault().post(plazaPlaceholder);
            // A post with no intent-supplied media shows the server message and closes. A post
            // built from passed-in media instead shows a non-cancelable dialog that either closes
            // the screen or opens main tab 3 through the router.
            if(selectedImage == null && selectedVideo == null&& localVideo == null) {
                showLongToast(model.msg);
                finish();
            }else{
                final MessageDialog.Builder builder = new MessageDialog.Builder(getSelf());
                builder.setCustomLayout(R.layout.dialog_share_success);
                builder.setNegativeButton(R.string.return_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setPositiveButton(R.string.goto_plaza, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RouterHolder.getInstance().openMainTab(3);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }

        }
    };

    /**
     * 设置下边距
     */
    private void setBottomMargin(int margin) {
        // The cast requires bottomLayout's parent to give it MarginLayoutParams; the margin moves
        // the bar up by exactly the given pixels.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
        layoutParams.bottomMargin = margin;
        bottomLayout.setLayoutParams(layoutParams);
    }

    private void showConvention() {
        showConventionDialog("http://test.api.example/convention");
    }

    /**
     * Same chain as publishImages, but the publish call gets 2 as its type argument; used only
     * after a remote image has been downloaded.
     */
    private void updateImages(List<String> imageUrls, String content, int topicId) {
        Observable.just(imageUrls)
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> strings) throws Exception {
                        return ImageCompressor.compressAll(getSelf(), strings);
                    }
                })
                .concatMap(new Function<List<File>, ObservableSource<BaseModel<MediaResult>>>() {
                    @Override
                    public ObservableSource<BaseModel<MediaResult>> apply(@io.reactivex.annotations.NonNull List<File> files) {
                        return ApiRequests.uploadFilesWithEvent(files, 1);
                    }
                })
                .concatMap(new Function<BaseModel<MediaResult>, ObservableSource<BaseModel>>() {
                    @Override
                    public ObservableSource<BaseModel> apply(BaseModel<MediaResult> mediaResultBaseModel) throws Exception {
                        if (!mediaResultBaseModel.isSuccess() || mediaResultBaseModel.data == null || CollectionUtils.isEmpty(mediaResultBaseModel.data.images)) {
                            throw new Exception();
                        }
                        String images = JsonHelper.toJson(mediaResultBaseModel.data.images);
                        return PlazaApi.buildPublishRecord(topicId, content, images, null, null,2,null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadCallback);
    }

    /**
     * Makes no upload: the intent video's existing thumbnail and URL are each wrapped in a
     * one-element JSON array and published with type 2. selectedVideo must be non-null.
     */
    private void updateVideo(String content, int topicId, String sharp) {
        String thumbUrl = JsonHelper.toJson(Collections.singletonList(selectedVideo.thumbnail));
        String videos = JsonHelper.toJson(Collections.singletonList(selectedVideo.url));
        PlazaApi.buildPublishRecord(topicId, content, null, videos, thumbUrl,2,sharp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadCallback);
    }

    /**
     * Shows the loading dialog while the page loads. The show and dismiss pair at the end leaves
     * the dialog hidden; it becomes visible from onProgressChanged once the page reaches 100, and
     * a load error only dismisses the loading dialog.
     */
    private void showConventionDialog(final String url) {
        loadingDialog.show();
        conventionDialog = new BottomDialog(this) {
            @Override
            protected int getLayoutId() {
                return R.layout.plaza_convention_layout;
            }

            @Override
            protected void initView(View view) {
                FrameLayout contentLayout = view.findViewById(R.id.default_content);
                TextView negative = view.findViewById(R.id.dialog_negative);
                TextView positive = view.findViewById(R.id.dialog_positive);
                TextView title = view.findViewById(R.id.dialog_title);
                negative.setText(getString(R.string.plaza_no_agree));
                positive.setText(getString(R.string.plaza_agree));
                title.setText(getString(R.string.plaza_convention));
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refusing the convention closes the whole release screen, not just the
                        // dialog.
                        conventionDialog.dismiss();
                        finish();
                    }
                });
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting sends "2" through addComment. Only a successful reply closes
                        // the dialog, sets the cached user's status to "2" and saves it, so later
                        // sends go straight to publish.
                        PlazaApi.addComment(null,null,null,null,null,"2",new ContextDialogCallback<BaseModel>(getSelf()) {
                            @Override
                            public void onFailure(int code, String msg) {
                                super.onFailure(code, msg);
                                showLongToast(msg);
                            }

                            @Override
                            public void onSuccess(BaseModel model) {
                                // If the reply is not successful, the dialog stays open and the
                                // status is unchanged.
                                if (model.isSuccess()){
                                    conventionDialog.dismiss();
                                    user.setConvention_status("2");
                                    UserCache.saveUser(user);
                                }
                            }
                        });
                    }
                });
                initWebView(contentLayout);
            }

            private void initWebView(FrameLayout contentLayout) {
                webView = new WebView(getContext());
                webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Index 0 puts the WebView beneath any other children of the content frame.
                contentLayout.addView(webView, 0);
                WebSettings webSettings = webView.getSettings();
                webSettings.setSupportZoom(false);
                webSettings.setUseWideViewPort(true);  //将图片调整到适合的大小
                webSettings.setBuiltInZoomControls(false);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(false);

                webSettings.setDatabaseEnabled(false);
                webSettings.setAppCacheEnabled(false);
                // Caching is off, so each time the dialog is built the page is fetched from the
                // network.
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


                webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
                webView.loadUrl(url);//加载需要显示的url
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // On a load error only the loading dialog is dismissed; progress may never
                        // reach 100, so the convention dialog may stay hidden.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning false lets the WebView follow links itself instead of handing
                        // them to another app.
                        return false;
                    }
                });

                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // The dialog is shown only once the page has fully loaded, so the user
                        // never sees it half-rendered.
                        if (newProgress == 100) {//加载完成
                            conventionDialog.show();
                            loadingDialog.dismiss();
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });
            }
        };
        conventionDialog.setGravity(Gravity.CENTER);
        conventionDialog.show();
        conventionDialog.dismiss();
    }

    private void openImagePicker() {
        hideKeyboard();
        // The picker may return only as many images as free slots remain: with 3 images shown,
        // remain is 9 - 3 = 6.
        int remain = MAX_IMAGE_COUNT - mediaLayout.getImageSize();
        PhotoPickerActivity.startForResult(getSelf(), false, true, remain, 0, REQUEST_IMAGE);
    }

    /**
     * 只能选一个
     */
    private void openVideoPicker() {
        hideKeyboard();
        // Asks the picker for exactly one item, limit 1, in its video mode.
        PhotoPickerActivity.startForResult(getSelf(), false, false, 1, 1, REQUEST_VIDEO);
    }

    @Override
    public void onKeyboardOpened(int keyboardHeight) {
        int bottomTop = ViewUtils.getBottomOnScreen(bottomLayout);
        // offset is keyboard height minus the space below the bar's bottom. With keyboard 800,
        // layout 2000 and bar bottom at 1500, the space is 500 and the margin becomes 300, lifting
        // the bar above the keyboard.
        int offset = keyboardHeight - (keyboardLayout.getMeasuredHeight() - bottomTop);
        // When the space below the bar already exceeds the keyboard height, the margin resets to 0
        // rather than going negative.
        if (offset > 0) {
            setBottomMargin(offset);
        } else {
            setBottomMargin(0);
        }
    }

    @Override
    public void onKeyboardClosed() {
        setBottomMargin(0);
    }

    private static final int MAX_IMAGE_COUNT = 9;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_IMAGE) { //获取到很多张url
            List<String> urls = data.getStringArrayListExtra("data");
            mediaLayout.setImageUrl(urls,MAX_IMAGE_COUNT, true);
            // After images are chosen the video button is always disabled, since a post carries
            // either images or a video. The image button stays on until nine images are present.
            if (mediaLayout.getImageSize() >= MAX_IMAGE_COUNT) {
                updateMediaButtons(false, false);
            } else {
                updateMediaButtons(true, false);
            }
        } else if (requestCode == REQUEST_VIDEO) { //获取到一个视频
            List<String> urls = data.getStringArrayListExtra("data");
            // Only the first returned path is used, matching the single-item limit in
            // openVideoPicker.
            String url = urls.get(0);
            long length = FileUtil.getFileSize(url);
            // A file of size 0 or less is ignored, leaving the layout untouched.
            if (length > 0) { //有效的
                // A picked file over 104,857,600 bytes is compressed with needCompress false,
                // which only replaces the preview. Smaller files are shown as picked, with sharp
                // "2".
                if (length > 100*1024*1024) {
                    new VideoCompressTask(url,false).execute();
                } else {
                    mediaLayout.setVideoUrl(url, true,"2");
                    updateMediaButtons(false, true);
                }
            }
        } else if (requestCode == REQUEST_TOPIC) { //获取到专题
            // The topic list returns a serialized ListBean under "data"; publish later reads its
            // topic id from topicLayout.
            PlazaThematicList.ListBean listBean = (PlazaThematicList.ListBean) data.getSerializableExtra("data");
            topicLayout.setListBean(listBean);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plaza_release);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftText(R.string.cancel);
        titleBar.setRightText(R.string.plaza_send);
        // user is read once here and used by the send button and the convention flow; the cached
        // copy is updated when the convention is accepted.
        user = UserCache.getUser();
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showLongToast(R.string.please_input_release_content);
                    return;
                }
                // A missing status counts as "1", so a user without a recorded status sees the
                // convention before each send until one is saved.
                String status = user.getConvention_status() == null ? "1" : user.getConvention_status();
                boolean isFirst = "1".equals(status); //"1" : 未同意公约  "2" 已同意公约
                if (isFirst){
                    showConvention();
                }else {
                    publish();
                }
            }
        });
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有没有选择视频或者图片
                boolean hasSelect = selectedImage != null || selectedVideo != null || localVideo != null;
                // With passed-in media, closing asks to confirm cancelling the share.
                if (hasSelect) {
                    MessageDialog.Builder builder = new MessageDialog.Builder(getSelf());
                    builder.setTitle(R.string.dialog_title_hint);
                    builder.setMessage(R.string.dialog_msg_cancel_share);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setCancelable(true);
                    builder.show();
                } else { //检测一些正在编辑的内容
                    String content = contentEdit.getText().toString().trim();
                    final List<String> imageUrls = mediaLayout.getImageUrl();
                    String videoUrl = mediaLayout.getVideoUrl();
                    PlazaThematicList.ListBean listBean = topicLayout.getListBean();

                    boolean hasEdit = !TextUtils.isEmpty(content) || !CollectionUtils.isEmpty(imageUrls)
                            || !TextUtils.isEmpty(videoUrl) || listBean!=null;
                    // Typed text, images, a video or a chosen topic each make closing ask for
                    // confirmation with the release-cancel message.
                    if (hasEdit) {
                        MessageDialog.Builder builder = new MessageDialog.Builder(getSelf());
                        builder.setTitle(R.string.dialog_title_hint);
                        builder.setMessage(R.string.dialog_msg_cancel_release);
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.setCancelable(true);
                        builder.show();
                    }else{
                        // With nothing entered, the screen closes without a dialog.
                        finish();
                    }
                }
            }
        });

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getBaseContext().getString(com.valriro.business.R.string.dialog_loading));

        videoSelectView = findViewById(R.id.video_select_view);
        videoSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoPicker();
            }
        });
        imageSelectView = findViewById(R.id.image_select_view);
        imageSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
        mediaButtonsLayout = findViewById(R.id.ll_img_video_layout);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        contentEdit = findViewById(R.id.edit_text);
        mediaLayout = findViewById(R.id.release_video_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        topicLayout = findViewById(R.id.release_topic_layout);
        // The same status check runs on open, so the convention appears immediately as well as on
        // send.
        String status = user.getConvention_status() == null ? "1" : user.getConvention_status();
        boolean isFirst = "1".equals(status); //"1" : 未同意公约  "2" 已同意公约
        if (isFirst){
            showConvention();
        }

        topicLayout.setSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                TopicSelectListActivity.startForResult(getSelf(),REQUEST_TOPIC);
            }
        });
        mediaLayout.setOnMediaEventListener(new PlazaReleaseMediaLayout.MediaEventListener() {
            @Override
            public void onImageCountChanged(int count) {
                // Unlike onActivityResult, this listener re-enables the video button whenever the
                // image count changes.
                if (count >= MAX_IMAGE_COUNT) {
                    updateMediaButtons(false, true);
                } else {
                    updateMediaButtons(true, true);
                }
            }

            @Override
            public void onVideoDeleted() {
                updateMediaButtons(true, true);
            }

            @Override
            public void onAddClicked() {
                openImagePicker();
            }
        });
        keyboardLayout.setKeyboardStateListener(this);
        // The three extras are applied in order: video, image, local video. A later one overwrites
        // the media and, for MediaImage, the text set by an earlier one.
        selectedVideo = (MediaVideo) getIntent().getSerializableExtra("MediaVideo");
        if (selectedVideo != null) {
            contentEdit.setText(selectedVideo.title);
            mediaLayout.setVideoUrl(selectedVideo.url, false, selectedVideo.getSharp());
            // Both buttons are disabled, and updateMediaButtons also hides the whole button row
            // because selectedVideo is now set.
            updateMediaButtons(false, false);
        }

        selectedImage = (MediaImage) getIntent().getSerializableExtra("MediaImage");
        if (selectedImage != null) {
            contentEdit.setText(selectedImage.title);
            mediaLayout.setImageUrl(Collections.singletonList(selectedImage.url), MAX_IMAGE_COUNT, false);
            updateMediaButtons(true, false);
        }

        localVideo = (LocalVideo) getIntent().getSerializableExtra("LocalVideo");
        if (localVideo != null) {
            mediaLayout.setVideoUrl(localVideo.path, false,localVideo.getSharp());
            updateMediaButtons(false, false);
        }
    }
    /**
     * Bitrates above 100000 are halved, so 2,000,000 becomes 1,000,000; 100000 or less is returned
     * unchanged.
     */
    private int limitBitrate(int bitrate) {
        if (bitrate > 100000) {
            return (int) (bitrate / 2.0);
        }
        if (bitrate <= 100000) {
            return bitrate;
        }
        return 0;
    }
    /**
     * Compresses a video in the background behind a non-cancelable progress dialog. needCompress
     * true comes from publish and ends by publishing. False comes from the picker and only
     * replaces the preview.
     */
    class VideoCompressTask extends AsyncTask<Void, Void, String> {
        private String sourcePath;
        private Dialog progressDialog;
        private boolean needCompress;

        VideoCompressTask(String sourcePath, boolean needCompress) {
            this.sourcePath = sourcePath;
            this.needCompress = needCompress;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(sourcePath);
                // The metadata value is parsed as an int; a null or non-numeric value throws, is
                // caught, and leads to a null result.
                String bitrate = mediaMetadataRetriever.extractMetadata(20);
                int bitrateLimit = limitBitrate(Integer.parseInt(bitrate));
                // Output goes to the external cache directory, with 720 passed for both dimension
                // arguments and the limited bitrate.
                return SiliCompressor.with(getApplicationContext()).compressVideo(sourcePath, getExternalCacheDir().getAbsolutePath(), 720, 720, bitrateLimit);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A null or empty result, after any failure, only dismisses the progress dialog; the
            // media layout keeps its previous video.
            if (!TextUtils.isEmpty(s)) {
                // The compressed path keeps the sharp value of whichever video source is set; a
                // picked video uses "2" with the flag that the intent-supplied videos leave false.
                if (selectedVideo != null){
                    mediaLayout.setVideoUrl(s,false,selectedVideo.getSharp());
                }else if (localVideo != null){
                    mediaLayout.setVideoUrl(s,false,localVideo.getSharp());
                }else {
                    mediaLayout.setVideoUrl(s, true,"2");
                }
                updateMediaButtons(false, true);
                // The compressed file is checked against 104,857,600 bytes again. Only the
                // LocalVideo path publishes from here, using the topicId saved by publish.
                if (needCompress && new File(s).exists()) {
                    long bitrate = FileUtil.getFileSize(s);
                    if (bitrate<=100 * 1024 * 1024){
                        if (localVideo != null) { //在本地直接发送
                            publishVideo(mediaLayout.getVideoUrl(), contentEdit.getText().toString().trim(), topicId, localVideo.getSharp(), needCompress);
                        }
                    }else {
                        showLongToast(R.string.plaza_video_size);
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The message tells compression during publish apart from compression right after
            // picking.
            int msgId = needCompress ? R.string.plaza_compress : R.string.dialog_loading;
            progressDialog = DialogUtils.showProgressDialogRes(getSelf(), msgId);
            // The dialog cannot be dismissed by back or an outside tap, so the user waits until
            // onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Sets each button's enabled state and icon from the flags. The whole button row is hidden
     * whenever any intent-supplied media exists, whatever flags are passed.
     */
    private void updateMediaButtons(boolean enableImage, boolean enableVideo) {
        imageSelectView.setEnabled(enableImage);
        if (enableImage) {
            imageSelectView.setImageResource(R.drawable.icon_plaza_release_image);
        } else {
            imageSelectView.setImageResource(R.drawable.icon_plaza_release_image_disabled);
        }

        videoSelectView.setEnabled(enableVideo);
        if (enableVideo) {
            videoSelectView.setImageResource(R.drawable.icon_plaza_release_video);
        } else {
            videoSelectView.setImageResource(R.drawable.icon_plaza_release_video_disabled);
        }

        boolean enableButtons = selectedVideo != null || localVideo != null || selectedImage != null? false:true;
        if (enableButtons) {
            mediaButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            mediaButtonsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent and its loading stopped before destroy is called.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setDomStorageEnabled(false);
            webView.getSettings().setLoadWithOverviewMode(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
        // Clears the keyboard listener after teardown, so no keyboard event reaches this activity
        // afterwards.
        keyboardLayout.setKeyboardStateListener(null);
    }
}
