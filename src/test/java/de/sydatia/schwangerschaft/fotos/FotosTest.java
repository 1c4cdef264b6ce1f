/*
 * Robolectric tests of the photo diary: capturing or picking a photo, filing it under a pregnancy
 * week, then browsing, sharing and deleting it. Two test content providers take the system's
 * place. MediaScanner answers the call made when the camera starts, and Gallery turns a picked
 * content Uri into a file path. Filed photos are kept by the Store singleton as Uri strings whose
 * file names carry the week, and that list is serialized under Const.PATH_LIST. The tests
 * therefore check the file, the store and the serialized copy together.
 */
package de.sydatia.schwangerschaft.fotos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.sydatia.schwangerschaft.AppTest;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.util.SerializeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos run in native graphics mode, which decodes and scales images as a device does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FotosTest extends AppTest {

    @Test
    public void aCameraPhotoIsFiledUnderTheChosenWeekThenSharedAndDeleted() throws Exception {
        Intent start = new Intent(app, FotosActivity.class).putExtra(Const.WEEK_VAL, 12);
        // Registers MediaScanner under the media store's authority, so the camera start reaches
        // it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        FotosActivity fotos = Robolectric.buildActivity(FotosActivity.class, start).setup().get();
        idle();
        GridView grid = (GridView) fotos.findViewById(R.id.grid);
        // An empty store shows one cell, the tile for adding a photo.
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> kamera = new ArrayList<View>();
        // Finds the dialog's Kamera entry by its text and picks it.
        dialog.getWindow().getDecorView().findViewsWithText(kamera, "Kamera", View.FIND_VIEWS_WITH_TEXT);
        kamera.get(0).performClick();
        idle();
        Intent capture = shadowOf(fotos).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is told to write to this file Uri. The test writes a JPEG there itself, then
        // reports RESULT_OK as a camera app would.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(output.getPath());
        writeImage(shot);
        shadowOf(fotos).receiveResult(capture, Activity.RESULT_OK, null);
        idle();

        View weeks = fotos.getFragmentManager().findFragmentByTag(FotosActivity.FRAGMENT_FOTO_SELECT).getView();
        ImageView photo = (ImageView) weeks.findViewById(R.id.iv_image);
        // Waits for the decoded photo to show in the week chooser.
        await(() -> photo.getDrawable() != null);
        ((LinearLayout) weeks.findViewById(R.id.layout_menu)).getChildAt(8).performClick(); // week 10
        // Done files the photo under the chosen week.
        fotos.getActionBar().getCustomView().findViewById(R.id.tv_done).performClick();
        idle();

        ArrayList<String> paths = Store.getInstance(app).getPathList();
        assertEquals(1, paths.size());
        String path = paths.get(0);
        File filed = new File(Uri.parse(path).getPath());
        assertTrue(path, path.contains("Image_week_10_"));
        assertTrue(filed.exists());
        // The shot was moved: the filed copy exists and the camera's file is gone.
        assertFalse(shot.exists());
        assertEquals(paths, SerializeUtil.deSerialize(app, Const.PATH_LIST));
        // Two cells now: the photo first, then the add tile.
        assertEquals(2, grid.getCount());
        assertEquals(path, grid.getAdapter().getItem(0));

        // The week button filters to the start week, 12, which holds no photo, so only the tile is
        // left.
        fotos.findViewById(R.id.btn_week).performClick();
        assertEquals(1, grid.getCount());
        fotos.findViewById(R.id.btn_all).performClick();
        // Back to all photos, a tap on the photo opens the viewer.
        grid.performItemClick(null, 0, 0);
        Intent display = shadowOf(fotos).getNextStartedActivity();
        assertEquals(ImageDisplayActivity.class.getName(), display.getComponent().getClassName());

        ImageDisplayActivity shown = Robolectric.buildActivity(ImageDisplayActivity.class, display).setup().get();
        idle();
        // The title shows the position and the total; the week comes from the file name.
        assertEquals("1 von 1", barText(shown, R.id.tv_title));
        assertEquals("Woche 10", barText(shown, R.id.tv_week));

        // Sharing sends the filed Uri through a chooser.
        shown.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(path), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting the only photo removes its file and every stored entry, then closes the viewer.
        shown.findViewById(R.id.btn_delete).performClick();
        idle();
        assertFalse(filed.exists());
        assertTrue(Store.getInstance(app).getPathList().isEmpty());
        assertEquals(new ArrayList<String>(), SerializeUtil.deSerialize(app, Const.PATH_LIST));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aGalleryPickIsCopiedAfterARecreationAndAFailedCopyIsNoPhoto() throws Exception {
        // A JPEG in the app's external files directory, which the Gallery provider reaches through
        // its path.
        File picked = new File(app.getExternalFilesDir(null), "picked.jpg");
        writeImage(picked);
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        ActivityController<FotosActivity> controller = Robolectric.buildActivity(FotosActivity.class,
                new Intent(app, FotosActivity.class).putExtra(Const.WEEK_VAL, 12)).setup();
        Intent pick = pickFromGallery(controller.get());
        // The activity is recreated between starting the pick and getting its result, so the
        // result goes to the new instance.
        FotosActivity fotos = controller.recreate().get(); // the gallery app was in front meanwhile
        // The content Uri's path is the file's path, which Gallery hands back.
        shadowOf(fotos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test" + picked.getPath())));
        idle();
        View weeks = fotos.getFragmentManager().findFragmentByTag(FotosActivity.FRAGMENT_FOTO_SELECT).getView();
        ImageView photo = (ImageView) weeks.findViewById(R.id.iv_image);
        // The picked photo was copied and shown in the week chooser.
        await(() -> photo.getDrawable() != null);

        fotos = Robolectric.buildActivity(FotosActivity.class, new Intent(app, FotosActivity.class).putExtra(Const.WEEK_VAL, 13)).setup().get();
        pick = pickFromGallery(fotos);
        // This Uri's path names no file, so the copy fails.
        shadowOf(fotos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/missing.jpg")));
        idle();
        // A failed copy opens no chooser, shows the error toast, and leaves no week-13 file in the
        // app's folder under the public Pictures directory.
        assertNull(fotos.getFragmentManager().findFragmentByTag(FotosActivity.FRAGMENT_FOTO_SELECT));
        assertEquals(app.getString(R.string.fehler_bild_galerie), ShadowToast.getTextOfLatestToast());
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
        assertEquals(0, pictures.list((dir, name) -> name.startsWith("Image_week_13_")).length);
    }

    /**
     * Taps the last cell, the add tile, picks Galerie, and returns the pick intent that was
     * started.
     */
    private static Intent pickFromGallery(FotosActivity fotos) {
        idle();
        GridView grid = (GridView) fotos.findViewById(R.id.grid);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        idle();
        ArrayList<View> galerie = new ArrayList<View>();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewsWithText(galerie, "Galerie", View.FIND_VIEWS_WITH_TEXT);
        galerie.get(0).performClick();
        return shadowOf(fotos).getNextStartedActivity();
    }

    /**
     * Stands in for the gallery's media store: each picked content Uri's path is the file's path.
     */
    public static class Gallery extends MediaScanner {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row has one value, matching a one-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {uri.getPath()});
            return cursor;
        }
    }

    @Test
    public void thePagerOpensAtTheTappedImageAndDeletingMovesToTheNext() throws Exception {
        File dir = app.getExternalFilesDir(null);
        Store store = Store.getInstance(app);
        // Zero-padded weeks, as filed names carry them.
        String[] weeks = {"05", "07", "09"};
        for (String week : weeks) {
            File file = new File(dir, "Image_week_" + week + "_1.jpg");
            writeImage(file);
            store.addImagePath(Uri.fromFile(file).toString());
        }
        store.commit();
        // A copy, so all keeps the three paths whatever the store does later.
        ArrayList<String> all = new ArrayList<String>(store.getPathList());

        Intent intent = new Intent(app, ImageDisplayActivity.class)
                .putExtra(Const.PATH_LIST, all).putExtra("is_all", true).putExtra("week", 20)
                .putExtra("image_position", 1);
        ImageDisplayActivity shown = Robolectric.buildActivity(ImageDisplayActivity.class, intent).setup().get();
        idle();
        assertEquals("2 von 3", barText(shown, R.id.tv_title));
        assertEquals("Woche 7", barText(shown, R.id.tv_week));

        shown.findViewById(R.id.btn_delete).performClick();
        idle();
        // Deleting the middle image shows the next one, now 2 of 2.
        assertEquals("2 von 2", barText(shown, R.id.tv_title));
        assertEquals("Woche 9", barText(shown, R.id.tv_week));
        assertFalse(new File(Uri.parse(all.get(1)).getPath()).exists());
        assertEquals(Arrays.asList(all.get(0), all.get(2)), SerializeUtil.deSerialize(app, Const.PATH_LIST));
        assertFalse(shown.isFinishing());

        // Deleting the last image falls back to the one before, leaving 1 of 1.
        shown.findViewById(R.id.btn_delete).performClick();
        idle();
        assertEquals("1 von 1", barText(shown, R.id.tv_title));
        assertEquals("Woche 5", barText(shown, R.id.tv_week));

        // With is_all false, the week extra, 20, is shown instead; the intent still lists the
        // three paths.
        intent.putExtra("is_all", false).putExtra("image_position", 0);
        ImageDisplayActivity ofWeek = Robolectric.buildActivity(ImageDisplayActivity.class, intent).setup().get();
        idle();
        assertEquals("1 von 3", barText(ofWeek, R.id.tv_title));
        assertEquals("Woche 20", barText(ofWeek, R.id.tv_week));
    }

    @Test
    public void storeKeepsPathsSortedAndFiltersByPaddedWeek() {
        Store store = Store.getInstance(app);
        store.addImagePath("file:///p/Image_week_17_1.jpg");
        store.addImagePath("file:///p/Image_week_07_2.jpg");
        store.addImagePath("file:///p/Image_week_07_1.jpg");
        store.addImagePath("file:///p/Image_week_10_1.jpg");
        // Paths are kept in string order, which zero-padding turns into week order.
        assertEquals(Arrays.asList("file:///p/Image_week_07_1.jpg", "file:///p/Image_week_07_2.jpg",
                "file:///p/Image_week_10_1.jpg", "file:///p/Image_week_17_1.jpg"), store.getPathList());
        // getListOfWeek matches the padded week, so 7 finds the _07_ entries.
        assertEquals(Arrays.asList("file:///p/Image_week_07_1.jpg", "file:///p/Image_week_07_2.jpg"),
                store.getListOfWeek(7));
        assertEquals(Arrays.asList("file:///p/Image_week_17_1.jpg"), store.getListOfWeek(17));

        store.commit();
        store.addImagePath("file:///p/Image_week_20_1.jpg");
        // reset drops what was added since the last commit, leaving the four committed paths.
        store.reset();
        assertEquals(4, Store.getInstance(app).getPathList().size());
    }

    /**
     * Stands in for the device's media scanner: the app targets SDK 23, so starting the camera
     * has the system scan the EXTRA_OUTPUT file and pass on the Uri the scan gives back. This
     * one gives back the file's own Uri, which the camera then writes.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    /**
     * Creates the parent directories, then writes a 4×4 JPEG at quality 90, which native graphics
     * mode decodes as a real image.
     */
    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * Reads a text view from the activity's custom action bar.
     */
    private static String barText(Activity activity, int id) {
        return ((TextView) activity.getActionBar().getCustomView().findViewById(id)).getText().toString();
    }
}
