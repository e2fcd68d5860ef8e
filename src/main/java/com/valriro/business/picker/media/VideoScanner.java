/*
 * Turns MediaStore video rows into picker models. scanAlbums groups videos by their parent
 * directory into AlbumInfo entries, headed by an aggregate "all" entry. scanVideos returns one
 * page of PhotoInfo for a bucket. Both read cursors from VideoQueryHelper, close them in finally
 * and swallow exceptions, returning whatever had been collected.
 */
package com.valriro.business.picker.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.valriro.business.picker.model.AlbumInfo;
import com.valriro.business.picker.model.PhotoInfo;
import com.valriro.business.picker.util.MediaTypeChecker;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;

public class VideoScanner {
    /**
     * Prefixed to raw paths to form the file URI values stored in coverFilePath, albumFilePath and
     * filePath.
     */
    private static final String FILE_PREFIX = "file://";

    /**
     * Rows arrive newest first, so the first video met in each directory becomes that album's
     * cover. A null cursor yields an empty list with no aggregate entry. An exception mid-loop
     * leaves the albums gathered so far, also without the aggregate entry.
     */
    public static ArrayList<AlbumInfo> scanAlbums(Context context) {
        ArrayList<AlbumInfo> albumList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = VideoQueryHelper.queryAll(context);
            if (cursor != null) {
                int totalCount = 0;
                HashSet<String> albumHashSet = new HashSet<>();
                while (cursor.moveToNext()) {
                    String coverPath =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String albumName = cursor.getString(
                            cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String albumId =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    File parentFile = new File(coverPath).getParentFile();
                    // A path with no parent directory cannot form an album, so the row is skipped.
                    if (parentFile == null) {
                        continue;
                    }
                    String albumPath = parentFile.getAbsolutePath();
                    // Albums are keyed by directory path, not bucket id; later rows from an
                    // already-seen directory are ignored.
                    if (albumHashSet.contains(albumPath)) {
                        continue;
                    } else {
                        albumHashSet.add(albumPath);
                    }
                    // The count comes from listing the directory on disk and keeping names
                    // MediaTypeChecker accepts as video, so it can differ from what MediaStore
                    // holds. A directory that lists as null counts as 0, which drops the album.
                    String[] fileNameArray = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return MediaTypeChecker.isVideo(name);
                        }
                    });
                    final int albumCount = fileNameArray == null ? 0 : fileNameArray.length;
                    if (albumCount > 0) {
                        AlbumInfo albumInfo = new AlbumInfo();
                        albumInfo.albumId = albumId;
                        albumInfo.albumName = albumName;
                        albumInfo.coverPath = coverPath;
                        albumInfo.coverFilePath = FILE_PREFIX + coverPath;
                        albumInfo.albumPath = albumPath;
                        albumInfo.albumFilePath = FILE_PREFIX + albumPath;
                        albumInfo.albumCount = albumCount;
                        albumInfo.all = false;
                        albumList.add(albumInfo);
                        totalCount += albumCount;
                    }
                }
                // The aggregate entry goes to index 0, with the first album's cover and the sum of
                // all counts: folders of 3 and 4 videos give albumCount 7. With no albums, the
                // entry carries only all = true.
                if (!albumList.isEmpty()) {
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.coverPath = albumList.get(0).coverPath;
                    albumInfo.coverFilePath = albumList.get(0).coverFilePath;
                    albumInfo.albumCount = totalCount;
                    albumInfo.all = true;
                    albumList.add(0, albumInfo);
                } else {
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.all = true;
                    albumList.add(0, albumInfo);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return albumList;
    }

    /**
     * Returns one page of videos in the query's newest-first order, wrapped as PhotoInfo; a null
     * bucketId spans all buckets. Paging happens before filtering, so a page can hold fewer than
     * 200 items.
     */
    public static ArrayList<PhotoInfo> scanVideos(Context context, String bucketId, final int page) {
        ArrayList<PhotoInfo> photoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = VideoQueryHelper.queryBucketPage(context, bucketId, page);
            if (cursor != null) {
                HashSet<String> albumHashSet = new HashSet<>();
                while (cursor.moveToNext()) {
                    String photoPath =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Drops repeated paths within the page; the set is not shared across pages.
                    if (albumHashSet.contains(photoPath)) {
                        continue;
                    } else {
                        albumHashSet.add(photoPath);
                    }
                    File photoFile = new File(photoPath);
                    // Keeps only files that exist, are non-empty and have a name MediaTypeChecker
                    // accepts as video.
                    if (photoFile.exists() && photoFile.length() > 0 && MediaTypeChecker.isVideo(photoFile.getName())) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.absolutePath = photoPath;
                        photoInfo.filePath = FILE_PREFIX + photoPath;
                        photoList.add(photoInfo);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return photoList;
    }
}
