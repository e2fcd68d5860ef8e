/*
 * Static helpers that build and show MessageDialog or ProgressDialog instances from strings or
 * resource ids. Each helper first checks whether the context is an Activity that is finishing; if
 * so it returns null without showing anything, so callers must handle a null result. Non-Activity
 * contexts skip that check. Several variants resolve resource ids with context.getString and
 * delegate to showTwoButtonDialog or showDialogTitleStrMsgRes, which label the buttons with the
 * cancel and confirm resources. Every dialog built here is cancelable and is already showing when
 * returned, so the return value serves only for dismissing or inspecting it.
 */
package com.valriro.business.cache;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valriro.business.R;
import com.valriro.business.dialog.MessageDialog;

public class DialogUtils {

    /**
     * Private constructor, because the class only offers static helpers.
     */
    private DialogUtils() {}

    /**
     * Shows a dialog whose title, message and both button labels all come from resource ids, with
     * a separate listener for each button.
     */
    public static MessageDialog showDialogWithResIds(
            final Context context,
            final int mTitleRes,
            final int mMessageRes,
            final int negStringRes,
            final int posStringRes,
            final DialogInterface.OnClickListener negLsn,
            final DialogInterface.OnClickListener posLsn) {

        // A finishing Activity is about to lose its window, so no dialog is attached to it and
        // null is returned instead.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(mTitleRes);
        builder.setMessage(mMessageRes);
        builder.setNegativeButton(negStringRes, negLsn);
        builder.setPositiveButton(posStringRes, posLsn);
        builder.setCancelable(true);
        MessageDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Same as showDialogWithResIds but without a title.
     */
    public static MessageDialog showDialogWithMessageRes(Context context,
                                                         int messageStringId,
                                                         int negStringRes,
                                                         int posStringRes,
                                                         DialogInterface.OnClickListener negativeLsn,
                                                         DialogInterface.OnClickListener positiveLsn) {
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return null;
        }
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(messageStringId);
        builder.setNegativeButton(negStringRes, negativeLsn);
        builder.setPositiveButton(posStringRes, positiveLsn);
        builder.setCancelable(true);
        MessageDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Confirm dialog with fixed cancel and confirm labels; the cancel button has no listener, so
     * only confirm reports back to the caller.
     */
    public static MessageDialog showConfirmDialogRes(Context context, int titleRes,
                                                     int messageRes, final DialogInterface.OnClickListener listener) {

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(titleRes);
        builder.setMessage(messageRes);
        // The cast makes the call use the setNegativeButton overload that takes a
        // DialogInterface.OnClickListener when null is passed.
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
        builder.setPositiveButton(R.string.confirm, listener);
        builder.setCancelable(true);
        MessageDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Resolves both resource ids to strings and delegates to showTwoButtonDialog, so the buttons
     * read cancel and confirm.
     */
    public static MessageDialog showDialogByRes(Context context,
                                                final int titleRes,
                                                final int messageRes,
                                                final DialogInterface.OnClickListener negativeLsn,
                                                final DialogInterface.OnClickListener positiveLsn) {
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return null;
        }
        return showTwoButtonDialog(context, context.getString(titleRes), context.getString(messageRes),
                negativeLsn, positiveLsn);
    }

    /**
     * Message-only dialog that passes a null title and a null negative listener through
     * showDialogTitleStrMsgRes. It still shows both cancel and confirm buttons, and only confirm
     * reaches the listener.
     */
    public static MessageDialog showMessageDialogRes(Context context,
                                                     int messageRes,
                                                     final DialogInterface.OnClickListener listener) {
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return null;
        }
        return showDialogTitleStrMsgRes(context, null, messageRes, null, listener);
    }
    /**
     * Takes the title from a resource id and the message as a plain string; the buttons come from
     * showTwoButtonDialog.
     */
    public static MessageDialog showDialogResTitle(Context context,
                                                   final int titleRes,
                                                   final String message,
                                                   final DialogInterface.OnClickListener negativeLsn,
                                                   final DialogInterface.OnClickListener positiveLsn) {
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return null;
        }
        return showTwoButtonDialog(context, context.getString(titleRes), message,
                negativeLsn, positiveLsn);
    }

    /**
     * 带title 传入的消息的
     */
    public static MessageDialog showDialogWithTitleRes(
            Context context,
            final int titleRes,
            final String message,
            final String negString,
            final String posString,
            final DialogInterface.OnClickListener negativeLsn,
            final DialogInterface.OnClickListener positiveLsn) {

        if (context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return null;
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(titleRes);
        builder.setMessage(message);
        builder.setNegativeButton(negString, negativeLsn);
        builder.setPositiveButton(posString, positiveLsn);
        builder.setCancelable(true);
        MessageDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 标题 是传入的
     * 消息是传入的资源id
     */
    public static MessageDialog showDialogTitleStrMsgRes(Context context,
                                                         final String title,
                                                         final int messageRes,
                                                         final DialogInterface.OnClickListener negativeLsn,
                                                         final DialogInterface.OnClickListener positiveLsn) {
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return null;
        }
        // Only the message id is resolved here; the title string passes through as given,
        // including the null that showMessageDialogRes sends.
        return showTwoButtonDialog(context, title, context.getString(messageRes),
                negativeLsn, positiveLsn);
    }


    /**
     * Untitled confirm dialog for a plain-string message, with fixed cancel and confirm labels.
     */
    public static MessageDialog showConfirmMessage(Context context, String message,
                                                   final DialogInterface.OnClickListener listener) {

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
        builder.setPositiveButton(R.string.confirm, listener);
        builder.setCancelable(true);
        MessageDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Like showConfirmMessage, but with a string title.
     */
    public static MessageDialog showTitledConfirm(Context context, String title, String message,
                                                  final DialogInterface.OnClickListener listener) {

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
        builder.setPositiveButton(R.string.confirm, listener);
        builder.setCancelable(true);
        MessageDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Shared two-button builder: click1 goes to the cancel button and click2 to the confirm
     * button, and Builder.show creates and shows the dialog in one call.
     */
    public static MessageDialog showTwoButtonDialog(Context context, String title, String message,
                                                    DialogInterface.OnClickListener click1, DialogInterface.OnClickListener click2) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        return new MessageDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, click1)
                .setPositiveButton(R.string.confirm, click2).show();
    }

    /**
     * Fully string-driven variant in which the caller also supplies both button labels.
     */
    public static MessageDialog showFullDialog(Context context, String title, String message,
                                               String negString, String posString, final DialogInterface.OnClickListener negativeLsn,
                                               final DialogInterface.OnClickListener positiveLsn) {

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negString, negativeLsn);
        builder.setPositiveButton(posString, positiveLsn);
        builder.setCancelable(true);
        MessageDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 单一按钮的对话框
     * @param context           上下文
     * @param messageId         消息资源id
     * @param positiveLsn       按钮监听
     */
    public static MessageDialog showOkDialog(Context context, int messageId, final DialogInterface.OnClickListener positiveLsn) {

        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return null;
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(messageId);
        // The button label is a literal rather than a string resource; no negative button is
        // added, so this dialog has exactly one button.
        builder.setPositiveButton("确定", positiveLsn);
        builder.setCancelable(true);
        MessageDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The user can dismiss this progress dialog with back or a touch outside; no cancel listener
     * is set, so dismissing it does not stop any work.
     */
    public static ProgressDialog showProgressDialogRes(Context context, int messageRes){

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(messageRes));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * String-message counterpart of showProgressDialogRes, with the same cancel behaviour.
     */
    public static ProgressDialog showProgressDialog(Context context, String message){

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

}
