/*
 * The operations a screen uses to check for, show and dismiss an app update; UpdateManager
 * implements them.
 */
package com.valriro.business.update;

import com.valriro.library.dialog.FullWidthDialog;

public interface UpdateView {

    void checkUpdate();

    boolean needsUpdate(Version version);

    void setDownloadListener(FullWidthDialog.DismissListener listener);

    void showUpdateDialog(Version version);

    void dismiss();

    boolean isShowing();
}
