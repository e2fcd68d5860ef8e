/*
 * Tests ImageScanner and PhotoPickerActivity against FakeMediaStore, a content provider registered
 * under MediaStore.AUTHORITY. setUp writes real files under the cache directory and adds a row per
 * file to the static ROWS list, plus one row whose file does not exist. FakeMediaStore's query
 * answers from ROWS, filtering by bucket id when a selection is given. The tests check album
 * grouping and counts, per-bucket photo lists that skip the missing file, and the picker grid once
 * storage is mounted and permissions are granted.
 */
package com.valriro.business.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.valriro.business.picker.media.ImageScanner;
import com.valriro.business.picker.model.AlbumInfo;
import com.valriro.business.picker.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import car.guard.cn.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaScannerTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** The device's image rows: path, bucket id, bucket name. */
    static final List<String[]> ROWS = new ArrayList<>();

    /** MediaStore of the test: answers image queries from ROWS. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are exactly the projection the caller asked for, in the same
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                // Any non-null selection is treated as a bucket filter with args[0] as the id; the
                // selection text and sort order are ignored. For example, args {"1"} returns the
                // three Camera rows, including the missing file.
                if (selection != null && !row[1].equals(args[0])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // DATA maps to the path and BUCKET_ID to the bucket id; every other requested
                    // column gets the bucket name.
                    values[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? row[0]
                            : MediaStore.Images.Media.BUCKET_ID.equals(projection[i]) ? row[1] : row[2];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The scanner only reads, so the write methods change nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private File camera;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore queries to
        // FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        ROWS.clear();
        camera = new File(app.getCacheDir(), "DCIM/Camera");
        // The directories must exist before the files are written; their names become the bucket
        // names through dir.getName().
        camera.mkdirs();
        // Camera is bucket 1, with b.jpg added before a.png; listsPhotosOfAnAlbum relies on this
        // order.
        put(camera, "b.jpg", "1");
        put(camera, "a.png", "1");
        File screenshots = new File(app.getCacheDir(), "Pictures/Screenshots");
        screenshots.mkdirs();
        put(screenshots, "s.jpg", "2");
        // A row whose file is gone is not listed.
        ROWS.add(new String[]{new File(camera, "gone.jpg").getPath(), "1", "Camera"});
    }

    /** Writes an image file and adds its MediaStore row. */
    private void put(File dir, String name, String bucket) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes are enough; the scanner only needs the files to exist.
            out.write(new byte[]{1, 2, 3});
        }
        ROWS.add(new String[]{file.getPath(), bucket, dir.getName()});
    }

    /** Albums: the "all" entry first with the total, then one per directory with its count. */
    @Test
    public void listsAlbumsFromMediaStore() {
        ArrayList<AlbumInfo> albums = ImageScanner.scanAlbums(app);

        // Three albums: the "all" entry with 3 existing files, Camera with 2 (gone.jpg is
        // excluded), and Screenshots after it.
        assertEquals(3, albums.size());
        assertTrue(albums.get(0).isAll());
        assertEquals(3, albums.get(0).albumCount);
        assertEquals("Camera", albums.get(1).getAlbumName());
        assertEquals(2, albums.get(1).albumCount);
        assertEquals("Screenshots", albums.get(2).getAlbumName());
        assertFalse(albums.get(2).isAll());
    }

    /** Photos of one bucket, or of all; missing files are skipped. */
    @Test
    public void listsPhotosOfAnAlbum() {
        // With no bucket id, all four rows are queried and the one without a file is dropped,
        // leaving three.
        ArrayList<PhotoInfo> all = ImageScanner.scanPhotos(app, null, 0);
        assertEquals(3, all.size());

        ArrayList<PhotoInfo> cameraPhotos = ImageScanner.scanPhotos(app, "1", 0);
        assertEquals(2, cameraPhotos.size());
        assertEquals(new File(camera, "b.jpg").getPath(), cameraPhotos.get(0).getAbsolutePath());
        assertEquals("file://" + new File(camera, "a.png").getPath(), cameraPhotos.get(1).filePath);
    }

    /** The picker, opened with storage granted, lists the images that MediaStore holds. */
    @Test
    public void thePickerListsTheDevicesImages() throws InterruptedException {
        // Mounted storage and both storage permissions are set before the activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        // The count is polled until it reaches four before the exact check, so this does not race
        // the picker's loading.
        TestSupport.waitFor(() -> picker.photoRecyclerView.getAdapter().getItemCount() >= 4);
        // The camera cell, then the three images whose files exist.
        assertEquals(4, picker.photoRecyclerView.getAdapter().getItemCount());
    }
}
