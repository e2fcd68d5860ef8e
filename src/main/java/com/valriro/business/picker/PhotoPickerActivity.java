/*
 * Lets the user pick images or videos from local albums, take a new photo, or crop one, and hands
 * the chosen absolute paths back to the caller as the activity result under EXTRA_DATA. onCreate
 * reads the launch options, builds the photo grid and the album list, then asks for storage
 * permission. Once permission is granted, albums are scanned on an IO thread, the album whose
 * isAll is true is renamed, and the first album's first page is shown. Further pages load as the
 * grid scrolls; selectAlbum and the scroll loader share pageIndex, currentAlbum and loadingPhotos.
 * Camera and crop results return through onActivityResult, and their pending files survive
 * recreation through saved instance state.
 */
package com.valriro.business.picker;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valriro.business.OrientedDividerDecoration;
import com.valriro.business.R;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.cache.DialogUtils;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.event.MessageEvent;
import com.valriro.business.picker.adapter.AlbumPickerAdapter;
import com.valriro.business.picker.adapter.PhotoPickerAdapter;
import com.valriro.business.picker.crop.CropHelper;
import com.valriro.business.picker.media.ImageScanner;
import com.valriro.business.picker.media.VideoScanner;
import com.valriro.business.picker.model.AlbumInfo;
import com.valriro.business.picker.model.PhotoInfo;
import com.valriro.business.scroll.ScrollLoadListener;
import com.valriro.business.utils.CameraUtils;
import com.valriro.business.utils.FileUriUtils;
import com.valriro.business.utils.file.FileInfo;
import com.valriro.library.utils.AppSettingsUtils;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.FileUtil;
import com.valriro.library.utils.MediaStorageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 媒体选择页面
 */
public class PhotoPickerActivity extends TitleBarActivity implements AlbumPickerAdapter.AlbumSelectListener
{
    /**
     * Request code for the camera intent; onActivityResult compares against it to tell a captured
     * photo apart from a crop result.
     */
    private static final int CAMERA_REQUEST_CODE = 1001;

    /**
     * Intent extra keys written by startForResult and read back in onCreate, so both sides must
     * use these same constants.
     */
    private static final String EXTRA_CROP_KEY       = "crop";
    private static final String EXTRA_MULTI_KEY      = "multi";
    private static final String EXTRA_MULTI_SIZE_KEY = "multiSize";
    private static final String EXTRA_TYPE_KEY       = "type";
    /**
     * Bundle keys for the pending camera and crop file paths, written in onSaveInstanceState and
     * read back in onCreate.
     */
    private static final String STATE_CAMERA_PATH_KEY = "cameraPath";
    private static final String STATE_CROP_PATH_KEY   = "cropPath";

    /**
     * Key under which the result Intent carries the list of absolute paths built by
     * finishWithPaths.
     */
    public static final String EXTRA_DATA = "data";

    public RecyclerView photoRecyclerView;
    public RecyclerView folderRecyclerView;
    public View         maskingView;
    private Button      previewButton;
    private Button      confirmButton;

    private PhotoPickerAdapter       photoAdapter;
    private AlbumPickerAdapter       albumAdapter;
    /**
     * Scanned albums, null until loadAlbums delivers a non-empty list; title taps do nothing while
     * it is empty.
     */
    private ArrayList<AlbumInfo>     albums;
    private RxPermissions            rxPermissions;
    private Disposable               permissionDisposable;
    /**
     * File the camera writes into, set by openCamera or restored in onCreate, and read when the
     * camera result arrives.
     */
    private FileInfo                 cameraFile;
    /**
     * Output file of the crop screen, created in startCrop or restored in onCreate, and read when
     * the crop result arrives.
     */
    private FileInfo                 cropFile;
    private boolean                  cropMode;
    /**
     * Set at the start of each panel animation rather than at its end, so a second toggle during
     * an animation follows the latest call.
     */
    private boolean                  folderPanelShown     = false;
    private boolean                  multiMode;
    /**
     * Defaults to 1 when the extra is missing; canSelectMore uses it as the cap and
     * updateConfirmButton shows it in the label.
     */
    private int                      maxSelectCount;
    /**
     * Selection in the order the adapter reported it; the preview and confirm buttons read this
     * list.
     */
    private List<PhotoInfo>          selectedPhotos       = new ArrayList<>();
    private GridLayoutManager        gridLayoutManager;
    private AlbumInfo                currentAlbum;
    /**
     * Zero-based page passed to the scanners; selectAlbum resets it to 0 and the scroll loader
     * increments it before each further page.
     */
    private int                      pageIndex            = 0;
    /**
     * 0 selects image scanning and allows the camera tile; any other value switches to the video
     * scanners and the all-video album name.
     */
    private int                      pickType;
    /**
     * Set while a page query is in flight so the scroll listener does not start a second one at
     * the same time.
     */
    private boolean                  loadingPhotos        = false;

    /**
     * Shortcut for startForResult with type 0, so the picker scans images.
     */
    public static void start(Context context, boolean cropMode, boolean multi, int maxSelectCount, int requestCode)
    {
        startForResult(context, cropMode, multi, maxSelectCount, 0, requestCode);
    }

    /**
     * The context is cast to Activity to start for a result, so passing any other Context throws
     * ClassCastException.
     */
    public static void startForResult(Context context, boolean cropMode, boolean multi, int maxSelectCount, int type, int requestCode)
    {
        Intent intent = new Intent();
        intent.setClass(context, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_CROP_KEY, cropMode);
        intent.putExtra(EXTRA_MULTI_KEY, multi);
        intent.putExtra(EXTRA_MULTI_SIZE_KEY, maxSelectCount);
        intent.putExtra(EXTRA_TYPE_KEY, type);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Scans albums on an IO thread and applies the result on the main thread; a null or empty
     * result returns early and leaves the grid and album list empty.
     */
    @SuppressLint("CheckResult")
    private void loadAlbums()
    {
        Observable
                .create(new ObservableOnSubscribe<ArrayList<AlbumInfo>>()
                {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<AlbumInfo>> emitter)
                    {
                        emitter.onNext(queryAlbums());
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<AlbumInfo>>()
                {
                    @Override
                    public void accept(ArrayList<AlbumInfo> list) throws Exception
                    {
                        if (CollectionUtils.isEmpty(list))
                        {
                            return;
                        }

                        // 处理全部相册显示
                        for (AlbumInfo albumInfo : list)
                        {
                            if (!albumInfo.isAll())
                            {
                                continue;
                            }
                            albumInfo.albumName = getAllAlbumName();
                            break;
                        }
                        albums = list;
                        albumAdapter.setData(albums);
                        albumAdapter.notifyDataSetChanged();
                        // 默认显示第一个相册
                        selectAlbum(albums.get(0));
                    }
                });
    }

    /**
     * Returns at once when external storage is unavailable. With CAMERA already granted the camera
     * opens directly; otherwise the permission is requested, and a denial shows a dialog whose
     * cancel button does nothing and whose other button opens the app settings screen.
     */
    private void requestCameraPermission()
    {
        if (!FileUtil.isExternalStorageAvailable())
        {
            return;
        }

        // 未授权
        boolean unauthorized = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;

        if (unauthorized)
        {
            // The subscription is kept in permissionDisposable so onDestroy can dispose of it; a
            // later request replaces the stored reference.
            permissionDisposable = rxPermissions.request("android.permission.CAMERA").subscribe(new Consumer<Boolean>()
            {
                @Override
                public void accept(Boolean granted) throws Exception
                {
                    if (granted)
                    {
                        openCamera();
                        return;
                    }
                    DialogUtils.showDialogWithResIds(getSelf(), R.string.prompt, R.string.prompt_camera_permission_setting, R.string.cancel, R.string.go_to_setting, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {

                        }
                    }, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            AppSettingsUtils.openAppSettings(getSelf());
                        }
                    });
                }
            });
        }
        else
        {
            openCamera();
        }
    }

    /**
     * Needs both read and write storage; if either is missing, both are requested together. A
     * grant leads to loadAlbums, while a denial shows a dialog where cancel finishes the activity
     * and the other button opens the app settings screen. Unavailable external storage returns at
     * once, leaving the picker empty.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission()
    {
        if (!FileUtil.isExternalStorageAvailable())
        {
            return;
        }

        //  未授权
        final boolean unauthorized = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        if (unauthorized)
        {
            permissionDisposable = rxPermissions.request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(new Consumer<Boolean>()
            {
                @Override
                public void accept(Boolean granted) throws Exception
                {
                    if (granted)
                    {
                        loadAlbums();
                    }
                    else
                    {
                        MessageDialog.Builder builder = new MessageDialog.Builder(getSelf());
                        builder.setTitle(R.string.prompt);
                        builder.setMessage(R.string.prompt_storage_permission_setting);
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                finish();
                            }
                        });
                        builder.setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                AppSettingsUtils.openAppSettings(getSelf());
                            }
                        });
                        // The dialog is made non-cancelable, so the user has to pick one of its
                        // two buttons.
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            });
        }
        else
        {
            loadAlbums();
        }
    }

    /**
     * Slides the album list down by its own height while fading the mask out over 200 ms; both
     * views are set to GONE only in onAnimationEnd so they stay visible during the slide.
     */
    private void hideFolderPanel()
    {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(folderRecyclerView, "translationY", new float[]{0.0F, folderRecyclerView.getHeight()});
        ObjectAnimator alphaAnimator       = ObjectAnimator.ofFloat(maskingView, "alpha", new float[]{1.0F, 0.0F});

        animatorSet.play(translationAnimator).with(alphaAnimator);
        animatorSet.setDuration(200L);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                folderRecyclerView.setVisibility(View.GONE);
                maskingView.setVisibility(View.GONE);
            }
        });

        animatorSet.start();
        // The flag is cleared right away rather than when the animation ends, so a title tap or
        // back press during the slide already treats the panel as closed.
        this.folderPanelShown = false;
    }

    /**
     * Wraps the source path in a FileInfo, creates the output file crop.jpg in the media
     * directory, and launches the crop screen through CropHelper; every crop uses that same output
     * name, and the result is handled in onActivityResult.
     */
    private void startCrop(String inputFileSring)
    {
        FileInfo inputUriAndPath = FileUriUtils.createFileUri(this, inputFileSring);
        cropFile = FileUriUtils.createFileUriInDir(this, MediaStorageUtils.getMediaDir(), "crop.jpg");
        CropHelper.of(inputUriAndPath.uri, cropFile.uri).withOptions().start(this);
    }

    /**
     * Creates both adapters, so it must run before loadAlbums or selectAlbum, which both write
     * into them.
     */
    private void initViews()
    {
        // 分割线
        int                  dividerPadding = getResources().getDimensionPixelSize(R.dimen.imagePickerDivider);
        // Two divider decorations with orientation arguments 1 and 0 are built, both sized from
        // imagePickerDivider, and both are added to the photo grid.
        OrientedDividerDecoration verticalDecor   = new OrientedDividerDecoration(1);
        verticalDecor.setDividerSize(dividerPadding);
        OrientedDividerDecoration horizontalDecor = new OrientedDividerDecoration(0);
        horizontalDecor.setDividerSize(dividerPadding);

        // 写真RecycleView
        gridLayoutManager = new GridLayoutManager(getSelf(), 4);
        photoRecyclerView.setLayoutManager(gridLayoutManager);
        photoRecyclerView.addItemDecoration(verticalDecor);
        photoRecyclerView.addItemDecoration(horizontalDecor);
        photoAdapter = new PhotoPickerAdapter(this, new ArrayList<>());
        photoAdapter.setListener(photoItemListener);
        // Selection on grid items is enabled only when multiMode was requested, which is why
        // multiMode is read before initViews runs.
        photoAdapter.setSelectable(multiMode);
        photoRecyclerView.setAdapter(photoAdapter);

        // 相册选择RecycleView
        int            albumItemDecorationSize = getResources().getDimensionPixelSize(R.dimen.dividerSize);
        OrientedDividerDecoration dividerDecoration       = new OrientedDividerDecoration(1);
        dividerDecoration.setColor(0xFFD2D2D2);
        dividerDecoration.setDividerSize(albumItemDecorationSize);
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(getSelf()));
        folderRecyclerView.addItemDecoration(dividerDecoration);
        albumAdapter = new AlbumPickerAdapter(this, new ArrayList<>());
        // The activity itself receives album taps through onAlbumSelected.
        albumAdapter.setListener(this);
        folderRecyclerView.setAdapter(albumAdapter);

        // Masking
        maskingView.setVisibility(View.GONE);
        maskingView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideFolderPanel();
            }
        });

        // Folder
        folderRecyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                folderRecyclerView.setTranslationY(folderRecyclerView.getHeight());
                folderRecyclerView.setVisibility(View.GONE);
            }
        });

        // 滚动监听，分页加载
        photoRecyclerView.addOnScrollListener(new ScrollLoadListener()
        {
            @SuppressLint("CheckResult")
            @Override
            public void onScrolledDown(int lastVisibleItemPosition)
            {
                super.onScrolledDown(lastVisibleItemPosition);
                // 距离列表末尾不足50项时才触发
                if (gridLayoutManager.findLastVisibleItemPosition() < gridLayoutManager.getItemCount() - 50)
                {
                    return;
                }

                // No album chosen yet, or a page already loading, means no new query is started.
                if (currentAlbum == null || loadingPhotos)
                {
                    return;
                }

                // The index is advanced before the query so queryPhotos on the IO thread reads the
                // next page.
                pageIndex++;
                loadingPhotos = true;
                Observable
                        .create(new ObservableOnSubscribe<ArrayList<PhotoInfo>>()
                        {
                            @Override
                            public void subscribe(ObservableEmitter<ArrayList<PhotoInfo>> emitter)
                            {
                                emitter.onNext(queryPhotos());
                                emitter.onComplete();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ArrayList<PhotoInfo>>()
                        {
                            @Override
                            public void accept(ArrayList<PhotoInfo> list) throws Exception
                            {
                                // An empty page returns before loadingPhotos is cleared, so the
                                // flag stays true and further scrolling starts no query until
                                // selectAlbum resets it.
                                if (CollectionUtils.isEmpty(list))
                                {
                                    return;
                                }
                                // New items are appended after what the adapter already holds.
                                photoAdapter.addAll(list);
                                photoAdapter.notifyDataSetChanged();
                                loadingPhotos = false;
                            }
                        });
            }
        });
    }

    /**
     * 查询本地相册数据
     *
     * @return
     */
    public ArrayList<AlbumInfo> queryAlbums()
    {
        // Chooses the image scanner for pickType 0 and the video scanner otherwise; it runs on the
        // IO thread when called from loadAlbums.
        if (pickType == 0)
        {
            return ImageScanner.scanAlbums(getApplication());
        }
        return VideoScanner.scanAlbums(getApplication());
    }

    /**
     * 查询本地照片
     *
     * @return
     */
    public ArrayList<PhotoInfo> queryPhotos()
    {
        // Reads currentAlbum and pageIndex, so callers set both first; a null currentAlbum throws
        // NullPointerException here.
        if (pickType == 0)
        {
            return ImageScanner.scanPhotos(getApplication(), currentAlbum.albumId, pageIndex);
        }
        return VideoScanner.scanVideos(getApplication(), currentAlbum.albumId, pageIndex);
    }

    /**
     * Mirror of hideFolderPanel: both views are made visible when the animation starts, then the
     * list slides up from its own height to 0 while the mask fades in over 200 ms.
     */
    private void showFolderPanel()
    {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(folderRecyclerView, "translationY", new float[]{folderRecyclerView.getHeight(), 0.0F});
        ObjectAnimator alphaAnimator       = ObjectAnimator.ofFloat(maskingView, "alpha", new float[]{0.0F, 1.0F});

        animatorSet.play(translationAnimator).with(alphaAnimator);
        animatorSet.setDuration(200L);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                maskingView.setVisibility(View.VISIBLE);
                folderRecyclerView.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
        this.folderPanelShown = true;
    }

    /**
     * Common exit for every successful pick: the paths go under EXTRA_DATA with RESULT_OK and the
     * activity closes.
     */
    private void finishWithPaths(ArrayList<String> resultPaths)
    {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_DATA, resultPaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Resets paging to page 0, shows the album name in the title and loads the first page on an IO
     * thread; the result replaces the adapter data and the grid scrolls back to the top.
     */
    @SuppressLint("CheckResult")
    private void selectAlbum(AlbumInfo album)
    {
        pageIndex = 0;
        this.currentAlbum = album;
        getTitleBar().setTitleText(album.albumName);

        loadingPhotos = true;
        Observable
                .create(new ObservableOnSubscribe<ArrayList<PhotoInfo>>()
                {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<PhotoInfo>> emitter)
                    {
                        emitter.onNext(queryPhotos());
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<PhotoInfo>>()
                {
                    @Override
                    public void accept(ArrayList<PhotoInfo> list) throws Exception
                    {
                        // The camera tile is offered only in the album whose isAll is true and
                        // only when picking images.
                        photoAdapter.setCameraEnabled(currentAlbum.isAll() && pickType == 0);
                        photoAdapter.setData(list);
                        photoAdapter.notifyDataSetChanged();
                        photoRecyclerView.scrollToPosition(0);
                        loadingPhotos = false;
                    }
                });
    }

    /**
     * Creates a new file named by newPhotoFileName in the media directory and asks the camera to
     * write into its URI; the file is kept in cameraFile for when the result arrives.
     */
    private void openCamera()
    {
        cameraFile = FileUriUtils.createFileUriInDir(this, MediaStorageUtils.getMediaDir(), MediaStorageUtils.newPhotoFileName());
        CameraUtils.takePhoto(this, cameraFile.uri, CAMERA_REQUEST_CODE);
    }

    /**
     * With no selection both buttons are disabled and the plain complete label is shown; otherwise
     * the label is formatted with the count and the maximum, e.g. 2 and 9 for two picks out of
     * nine.
     */
    private void updateConfirmButton()
    {
        if (CollectionUtils.isEmpty(selectedPhotos))
        {
            previewButton.setEnabled(false);
            confirmButton.setEnabled(false);
            confirmButton.setText(R.string.complete);
        }
        else
        {
            previewButton.setEnabled(true);
            confirmButton.setEnabled(true);
            confirmButton.setText(getString(R.string.format_complete, selectedPhotos.size(), maxSelectCount));
        }
    }

    /**
     * Display name for the album whose isAll is true: the all-photo string for pickType 0, the
     * all-video string otherwise.
     */
    public String getAllAlbumName()
    {
        if (pickType == 0)
        {
            return getString(R.string.all_photo);
        }
        return getString(R.string.all_video);
    }

    // ======================================== BEGIN: override ========================================

    @Override
    public void onAlbumSelected(AlbumInfo album)
    {
        // The panel close and the album load start together; the load does not wait for the
        // animation to end.
        hideFolderPanel();
        selectAlbum(album);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results from either screen are ignored and the picker stays open.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        if (requestCode == CAMERA_REQUEST_CODE)
        {
            // Without crop mode the captured photo's path is returned at once; in crop mode the
            // photo goes through the crop screen first and returns through the branch below.
            if (!cropMode)
            {
                ArrayList<String> resultPaths = new ArrayList<>();
                resultPaths.add(cameraFile.path);
                finishWithPaths(resultPaths);
            }
            else
            {
                startCrop(cameraFile.path);
            }
        }
        else if (requestCode == 6709)
        {
            // Any OK result under this other request code is taken as the finished crop, and the
            // path of cropFile, set by startCrop or restored from saved state, is returned.
            ArrayList<String> resultPaths = new ArrayList<>();
            resultPaths.add(cropFile.path);
            finishWithPaths(resultPaths);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        // Registers for MessageEvent delivery to onEventSelectVideo; onDestroy unregisters.
        EventBus.getDefault().register(this);

        photoRecyclerView = findViewById(R.id.photo_recycler_view);
        folderRecyclerView = findViewById(R.id.folder_recycler_view);
        maskingView = findViewById(R.id.masking_view);
        previewButton = findViewById(R.id.btn_preview);
        confirmButton = findViewById(R.id.btn_confirm);

        TitleBar titleBar = getTitleBar();
        titleBar.setTitleText(R.string.title_select_photo);
        titleBar.setRightText(R.string.cancel);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setOnRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        titleBar.setOnTitleClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps on the title toggle the album panel only after albums have loaded.
                if (CollectionUtils.isEmpty(albums))
                {
                    return;
                }

                if (folderPanelShown)
                {
                    hideFolderPanel();
                }
                else
                {
                    showFolderPanel();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Paths are returned in the order items were selected.
                ArrayList<String> resultPaths = new ArrayList<>();
                for (PhotoInfo info : selectedPhotos)
                {
                    resultPaths.add(info.getAbsolutePath());
                }
                finishWithPaths(resultPaths);
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The preview opens at the first selected item.
                PhotoPreviewActivity.start(getSelf(), selectedPhotos, 0);
            }
        });

        // Launch options are read here, before initViews, because initViews uses multiMode when
        // configuring the adapter.
        cropMode = getIntent().getBooleanExtra(EXTRA_CROP_KEY, false);
        multiMode = getIntent().getBooleanExtra(EXTRA_MULTI_KEY, false);
        maxSelectCount = getIntent().getIntExtra(EXTRA_MULTI_SIZE_KEY, 1);
        pickType = getIntent().getIntExtra(EXTRA_TYPE_KEY, 0);

        // Restores the pending camera and crop files when the activity was recreated while the camera or crop was open.
        String savedCameraPath = savedInstanceState != null ? savedInstanceState.getString(STATE_CAMERA_PATH_KEY) : null;
        if (savedCameraPath != null)
        {
            cameraFile = FileUriUtils.createFileUri(this, savedCameraPath);
        }
        String savedCropPath = savedInstanceState != null ? savedInstanceState.getString(STATE_CROP_PATH_KEY) : null;
        if (savedCropPath != null)
        {
            cropFile = FileUriUtils.createFileUri(this, savedCropPath);
        }

        // initViews needs multiMode from above, and requestStoragePermission needs rxPermissions,
        // so these three calls keep this order.
        initViews();
        rxPermissions = new RxPermissions(this);
        requestStoragePermission();
    }

    // ======================================== BEGIN: Photo or Camera click listener ========================================

    private PhotoPickerAdapter.PhotoPickerListener photoItemListener = new PhotoPickerAdapter.PhotoPickerListener()
    {
        @Override
        public void onCameraClick()
        {
            // The camera tile always goes through the permission check before the camera opens.
            requestCameraPermission();
        }

        @Override
        public void onPhotoSelected(PhotoInfo photo)
        {
            // No duplicate check is made; the list simply mirrors the adapter's select callbacks.
            selectedPhotos.add(photo);
            updateConfirmButton();
        }

        @Override
        public void onPhotoDeselected(PhotoInfo photo)
        {
            // Removes the first element equal to the given PhotoInfo, as judged by its equals
            // method.
            selectedPhotos.remove(photo);
            updateConfirmButton();
        }

        @Override
        public void onVideoClick(PhotoInfo photo)
        {
            VideoPreviewActivity.start(getSelf(), photo.getAbsolutePath());
        }

        @Override
        public void onImageClick(PhotoInfo photo)
        {
            // Outside crop mode a tap returns that single file at once; in crop mode the crop
            // screen opens and the result arrives later through onActivityResult.
            if (!cropMode)
            {
                ArrayList<String> resultPaths = new ArrayList<>();
                resultPaths.add(photo.getAbsolutePath());
                finishWithPaths(resultPaths);
                return;
            }
            startCrop(photo.getAbsolutePath());
        }

        @Override
        public boolean canSelectMore()
        {
            // Counts the adapter's own selection, not selectedPhotos; at the limit, e.g. 9 of 9, a
            // toast names the maximum and the new selection is refused.
            if (photoAdapter.getSelectedCount() >= maxSelectCount)
            {
                showLongToast(getString(R.string.multi_count_limit, maxSelectCount));
                return false;
            }
            return true;
        }
    };

    /**
     * Saves the pending file paths so a camera or crop result can still be matched to its file if
     * the activity is recreated while that screen is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (cameraFile != null)
        {
            outState.putString(STATE_CAMERA_PATH_KEY, cameraFile.path);
        }
        if (cropFile != null)
        {
            outState.putString(STATE_CROP_PATH_KEY, cropFile.path);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposes the permission subscription only while it is still active.
        if (permissionDisposable != null && !permissionDisposable.isDisposed())
        {
            permissionDisposable.dispose();
        }
    }

    /**
     * 选择视频
     *
     * @param videoPathEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectVideo(MessageEvent videoPathEvent)
    {
        // The event's message is taken as the chosen video's path and returned as a one-item
        // result.
        ArrayList<String> resultPaths = new ArrayList<>();
        resultPaths.add(videoPathEvent.message);
        finishWithPaths(resultPaths);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes an open album panel first and consumes the key; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && folderPanelShown)
        {
            hideFolderPanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
