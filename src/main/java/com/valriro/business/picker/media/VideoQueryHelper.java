/*
 * Runs MediaStore queries over external videos for VideoScanner. queryAll fetches every video's
 * path with its bucket id and name, newest first by DATE_TAKEN. queryBucketPage fetches one page
 * of paths, optionally limited to one bucket. If a query throws, the method logs the error and
 * returns null.
 */
package com.valriro.business.picker.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

class VideoQueryHelper {
    private static final String TAG = "PhotoHelper";

    private static final int PAGE_SIZE = 200;

    static Cursor queryAll(Context context) {
        final Uri sourceUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] sourceProjection = new String[] {MediaStore.Video.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String sourceSelection = null;
        String sourceSortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(sourceUri, sourceProjection, sourceSelection,
                    null, sourceSortOrder);
        } catch (Exception e) {
            // The null returned here is what VideoScanner tests for before reading.
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return cursor;
    }

    /**
     * A null bucketId queries every video. Paging is appended to the sort-order text: page 1
     * becomes "... DESC limit 200 offset 200", which is rows 201 to 400 of the newest-first list.
     * The bucket id goes in as a selection argument rather than into the text.
     */
    static Cursor queryBucketPage(Context context, String bucketId, int page) {
        final Uri sourceUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] sourceProjection = new String[] {MediaStore.Video.Media.DATA};
        String sourceSelection = null;
        String[] sourceSelectionArgs = null;
        if (bucketId != null) {
            sourceSelection = MediaStore.Images.Media.BUCKET_ID + " =?";
            sourceSelectionArgs = new String[] {bucketId};
        }
        String sourceSortOrder =
                MediaStore.Video.Media.DATE_TAKEN + " DESC" + " limit " + PAGE_SIZE + " offset " + page * PAGE_SIZE;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(sourceUri, sourceProjection, sourceSelection,
                    sourceSelectionArgs, sourceSortOrder);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return cursor;
    }
}
