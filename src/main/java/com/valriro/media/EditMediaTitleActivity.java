/*
 * Edits a media item's title. start() packs the id, current title and type into the intent.
 * onCreate prefills the text box and shows a live character count. The confirm button sends the
 * trimmed title through one of two DeviceApi calls, chosen by type. On success the shared callback
 * posts an UpdateMediaTitleEvent with the id and title through EventBus, shows the server message
 * and closes; on failure it shows the error message.
 */
package com.valriro.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.net.api.DeviceApi;
import com.valriro.business.callback.ModelCallback;
import com.valriro.library.model.BaseModel;
import com.valriro.media.event.UpdateMediaTitleEvent;

public class EditMediaTitleActivity extends TitleBarActivity {

    /**
     * Extra keys written by start and read back in onCreate.
     */
    private static final String ID_KEY = "id";
    private static final String TITLE_KEY = "title";
    private static final String TYPE_KEY = "type";
    /**
     * These type values decide which API call the confirm button makes.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static void start(Context context, int id, String title, int type) {
        Intent intent = new Intent();
        intent.setClass(context, EditMediaTitleActivity.class);
        intent.putExtra(ID_KEY, id);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(TYPE_KEY, type);
        context.startActivity(intent);
    }

    public EditText titleEditText;
    public TextView countView;
    private TitleBar titleBar;

    /**
     * The count is the raw text length, with spaces included before trimming.
     */
    private void updateCount(int length) {
        countView.setText(String.valueOf(length));
    }

    private int mediaId;
    private int mediaType;

    /**
     * Shared by both API calls. On success it reads and trims the text box again, rather than
     * receiving the sent title.
     */
    private ModelCallback<BaseModel> requestCallback = new ModelCallback<BaseModel>() {

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            super.onFailure(errorCode, errorMessage);
            showLongToast(errorMessage);
        }

        @Override
        public void onSuccess(BaseModel model) {
            String title = titleEditText.getText().toString().trim();
            org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateMediaTitleEvent(mediaId, title));
            showLongToast(model.msg);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_image_title);
        titleEditText = findViewById(R.id.et_image_title);
        countView = findViewById(R.id.tv_title_count);
        // A missing id or type defaults to 0. Type 0 matches neither constant, so confirm then
        // sends nothing.
        mediaId = getIntent().getIntExtra(ID_KEY, 0);
        mediaType = getIntent().getIntExtra(TYPE_KEY, 0);
        titleBar = getTitleBar();
        titleBar.setLeftText(R.string.cancel);
        titleBar.setTitleText(R.string.edit);
        titleBar.setRightText(R.string.confirm);
        titleBar.setRightTextColor(0xFF666666);
        // Enables the right title-bar text so it can act as the confirm button.
        titleBar.getTitleBarRight().setEnabled(true);

        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEditText.getText()
                        .toString()
                        .trim();
                // A title that is empty or only whitespace is rejected with a toast, and no
                // request is made.
                if (TextUtils.isEmpty(title)) {
                    showLongToast(R.string.toast_input_title);
                    return;
                }

                // TYPE_IMAGE calls renameDevice and TYPE_VIDEO calls setDeviceRemark; any other
                // type does nothing.
                if (mediaType == TYPE_IMAGE) {
                    DeviceApi.renameDevice(mediaId, title, requestCallback);
                } else if (mediaType == TYPE_VIDEO) {
                    DeviceApi.setDeviceRemark(mediaId, title, requestCallback);
                }
            }
        });

        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the setText below, so the count always matches
                // the box.
                updateCount(editable.toString()
                        .length());
            }
        });

        // Shows 0 first; the setText that follows triggers the watcher, which replaces it with the
        // prefilled title's length.
        updateCount(0);

        String title = getIntent().getStringExtra(TITLE_KEY);
        titleEditText.setText(title);
        // Places the cursor after the prefilled text.
        titleEditText.setSelection(titleEditText.getText()
                .length());
    }
}
