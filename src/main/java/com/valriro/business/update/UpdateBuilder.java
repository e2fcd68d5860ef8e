package com.valriro.business.update;

import android.content.Context;

/**
 * Description:更新构造器
 * <p>
 */
public class UpdateBuilder {

    private Context context;
    private long timeout;//超时时间
    private String apkName;//apk名称
    private String apkPath;

    private boolean showToast;//是否显示toast提示
    private boolean checkNetwork = true;//是否检查网络

    private UpdateBuilder(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     *
     * @return builder
     */
    public static UpdateBuilder create(Context context) {
        return new UpdateBuilder(context);
    }

    public UpdateView build() {
        return new UpdateManager(this);
    }

    public String getApkName() {
        return apkName;
    }

    public Context getContext() {
        return context;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getApkPath() {
        return apkPath;
    }

    public UpdateBuilder withShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public boolean isCheckNetwork() {
        return checkNetwork;
    }

    public UpdateBuilder setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public UpdateBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public UpdateBuilder setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public void setCheckNetwork(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
    }

    public UpdateBuilder checkNetworkFluent(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
        return this;
    }
}
