/*
 * Shows the user's photos in a FotosFragment grid and adds new ones from the camera or the
 * gallery, each stored under a week number. Tapping the grid's last cell opens a dialog with
 * camera and gallery buttons, and any other cell opens ImageDisplayActivity. A camera shot is
 * written directly into a file named from the week and a timestamp, while a gallery pick is copied
 * into such a file. Either way onActivityResult adds a SelectWeekFragment, tagged
 * FRAGMENT_FOTO_SELECT, and swaps in an action bar with back and done buttons. The fragment's save
 * callback renames the file to the chosen week, records the path in Store and reloads the grid,
 * and its cancel callback deletes the file. The pending file URIs are kept in the saved instance
 * state, and Appboy calls are gated on tracking consent as in the other screens.
 */
package de.sydatia.schwangerschaft.fotos;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.util.FileHandler;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FotosActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Argument key under which FotosFragment receives the week whose photos its week button shows.
     */
    public static final String ARG_WEEK_NUMBER = "week_number";
    /**
     * Tag under which the SelectWeekFragment is added; back presses, the select-mode action bar
     * and both save callbacks look the fragment up by this tag.
     */
    public static final String FRAGMENT_FOTO_SELECT = "fotoselect_week_number";

    private FotosFragment mFragment;
    /**
     * File URI the camera app is told to write to; it is set in openCamera and restored in
     * onCreate so the result can still be found after recreation.
     */
    private Uri mCameraOpenUri;
    /**
     * URI form of mGalleryFile, the copy target for a gallery pick; only this URI is saved, and
     * the File is rebuilt from it.
     */
    private Uri mGalleryUri;
    private File path;
    private File mGalleryFile;

    /**
     * Week passed in through Const.WEEK_VAL; it names new files and selects the per-week list.
     */
    private int mWeekNumber;
    private AlertDialog pickImageDialog;

    private static final int REQUEST_CODE_DISPLAY_IMAGE = 1;
    /**
     * View IDs set on the two dialog buttons so that mOnAlerDialogClickListener can tell them
     * apart.
     */
    private static final int BUTTON_GALLERY_ID = 1;
    private static final int BUTTON_CAMERA_ID = 2;

    private boolean mRefreshData;

    @Override
    public void onStart() {
        super.onStart();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            if (Appboy.getInstance(this).openSession(this)) {
                mRefreshData = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(mDefaultInAppMessageManagerListener);
            AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
            Appboy.getInstance(this).requestInAppMessageRefresh();
            mRefreshData = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            Appboy.getInstance(this).closeSession(this);
        }
    }

    private View.OnClickListener mOnBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // While the week picker is shown, back goes to the picker instead of closing the activity.
        Fragment f = getFragmentManager().findFragmentByTag(FRAGMENT_FOTO_SELECT);
        if (f != null && f instanceof SelectWeekFragment) {
            ((SelectWeekFragment) f).onBackButtonClick();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Restores the normal action bar, whose back icon closes the activity; the save and cancel
     * callbacks call it again to leave select mode.
     */
    private void setUpActionBar() {

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setCustomView(R.layout.actionbar_fotos);
        actionBar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mOnBackButtonClickListener);
        TypefaceUtils.setTypeface(actionBar.getCustomView(), AppData.typefaceBoloMedium);
    }

    /**
     * Image overlay
     */
    private View.OnClickListener mImageSelectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks from the select-mode action bar are passed on to the picker, and are ignored
            // if it is no longer attached.
            switch (v.getId()) {
                case R.id.iv_drawer_back:
                    Fragment f = getFragmentManager().findFragmentByTag(FRAGMENT_FOTO_SELECT);
                    if (f != null && f instanceof SelectWeekFragment) {
                        ((SelectWeekFragment) f).onBackButtonClick();
                    }
                    break;
                case R.id.tv_done:
                    Fragment f1 = getFragmentManager().findFragmentByTag(FRAGMENT_FOTO_SELECT);
                    if (f1 != null && f1 instanceof SelectWeekFragment) {
                        ((SelectWeekFragment) f1).onDoneButtonClick();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private View.OnClickListener mOnAlerDialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Both branches fall through to the dismiss below, so the dialog closes whichever
                // button was pressed.
                case BUTTON_GALLERY_ID:
                    openGallery();
                    break;
                case BUTTON_CAMERA_ID:
                    // A screen event is sent only for the camera path.
                    Utils.sendScreenEvent(FotosActivity.this, String.format("Foto geschossen"));
                    openCamera();
                    break;

                default:
                    break;
            }
            if (pickImageDialog != null) {
                pickImageDialog.dismiss();
            }
        }
    };

    /**
     * Callbacks from SelectWeekFragment; both remove the picker and restore the normal action bar
     * before touching the file.
     */
    private SelectWeekFragment.OnSaveImageListener imageListener = new SelectWeekFragment.OnSaveImageListener() {

        @Override
        public void onSaveButtonClick(Uri imageUrl, int week) {
            setUpActionBar();

            Fragment f = getFragmentManager().findFragmentByTag(FRAGMENT_FOTO_SELECT);
            if (f != null) {
                getFragmentManager().beginTransaction().remove(f).commit();
            }

            String originalPath = imageUrl.toString();
            // Replaces the two-digit week in the file name with the chosen one. With week 12 and
            // ".../Image_week_05_<time>.jpg", the first part ends after "week_", "12" is added,
            // and the tail from the last "_" gives ".../Image_week_12_<time>.jpg". Weeks below 10
            // are zero-padded, so "3" becomes "03".
            String newUriString = originalPath.substring(0, originalPath.indexOf("week_") + 5) + "" + (week < 10 ? ("0" + week) : week + "") + ""
                    + originalPath.substring(originalPath.lastIndexOf("_"), originalPath.length());

            File newfile = new File(imageUrl.getPath());
            File finalName = new File(Uri.parse(newUriString).getPath());

            // If the rename fails, the file keeps its old name and that old path is recorded, so
            // the photo still appears in the list.
            if (newfile.renameTo(finalName)) {
                Store.getInstance(FotosActivity.this).addImagePath(Uri.parse(newUriString).toString());
            } else {
                Store.getInstance(FotosActivity.this).addImagePath(imageUrl.toString());
            }
            mFragment.refreshGridView();
            Store.getInstance(FotosActivity.this).commit();

        }

        @Override
        public void onCancel(Uri imageUrl) {
            setUpActionBar();
            Fragment f = getFragmentManager().findFragmentByTag(FRAGMENT_FOTO_SELECT);
            if (f != null) {
                getFragmentManager().beginTransaction().remove(f).commit();
            }
            // On cancel the captured or copied file is deleted, so no photo is kept that Store
            // does not list.
            FileHandler.deleteFile(imageUrl.getPath());
            mFragment.refreshGridView();
        }
    };

    /**
     * Action bar for select mode: its back and done buttons go to mImageSelectClickListener, which
     * forwards them to the picker.
     */
    private void setUpFotosActionBar() {

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setCustomView(R.layout.actionbar_image_select_week);
        actionBar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mImageSelectClickListener);
        actionBar.getCustomView().findViewById(R.id.tv_done).setOnClickListener(mImageSelectClickListener);
        TypefaceUtils.setTypeface(actionBar.getCustomView(), AppData.typefaceBoloMedium);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fotos);
        // Without the extra, week 2 is used.
        mWeekNumber = getIntent().getIntExtra(Const.WEEK_VAL, 2);
        // The camera or gallery app may outlive this instance: the files it fills come back here.
        if (savedInstanceState != null) {
            mCameraOpenUri = savedInstanceState.getParcelable("camera_uri");
            mGalleryUri = savedInstanceState.getParcelable("gallery_uri");
            mGalleryFile = mGalleryUri == null ? null : new File(mGalleryUri.getPath());
        }
        // The image loader is set up before the grid fragment is created, because the grid's
        // scroll listener and adapter use it.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        setUpActionBar();
        mFragment = new FotosFragment();
        Bundle data = new Bundle();
        data.putInt(ARG_WEEK_NUMBER, mWeekNumber);
        mFragment.setArguments(data);
        // The grid fills R.id.base; the week picker is later added on top in the same container
        // and removed again by the callbacks.
        getFragmentManager().beginTransaction().replace(R.id.base, mFragment).commit();
        Utils.sendScreenEvent(this, String.format("Fotos"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both URIs are saved because the camera or gallery app may run while this activity is
        // destroyed.
        outState.putParcelable("camera_uri", mCameraOpenUri);
        outState.putParcelable("gallery_uri", mGalleryUri);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's last cell is the add-photo cell, so it opens the source dialog instead of the
        // viewer.
        if (position == parent.getCount() - 1) {
            showPickImageDialog();
        } else {
            Intent intent = new Intent(FotosActivity.this, ImageDisplayActivity.class);
            Bundle data = new Bundle();
            // The viewer gets the same list the grid is showing, all paths or only this week's, so
            // that position points at the tapped photo.
            data.putSerializable(Const.PATH_LIST, mFragment.isAll ? Store.getInstance(FotosActivity.this).getPathList() : Store
                    .getInstance(FotosActivity.this).getListOfWeek(mWeekNumber));
            data.putBoolean("is_all", mFragment.isAll);
            data.putInt("week", mWeekNumber);
            data.putInt("image_position", position);
            intent.putExtras(data);
            startActivityForResult(intent, REQUEST_CODE_DISPLAY_IMAGE);
        }
    }

    private void showPickImageDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FotosActivity.this);
        // setting the orientation and LinearLayout
        LinearLayout layout = new LinearLayout(FotosActivity.this);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Buttons are built in code and given the fixed IDs that the click listener switches on.
        Button buttonCamera = new Button(FotosActivity.this);
        buttonCamera.setText(getResources().getString(R.string.dialog_kamera));
        buttonCamera.setId(BUTTON_CAMERA_ID);
        buttonCamera.setOnClickListener(mOnAlerDialogClickListener);

        Button buttonGallery = new Button(FotosActivity.this);
        buttonGallery.setText(getResources().getString(R.string.dialog_galerie));
        buttonGallery.setOnClickListener(mOnAlerDialogClickListener);
        buttonGallery.setId(BUTTON_GALLERY_ID);

        layout.addView(buttonCamera);
        layout.addView(buttonGallery);

        alertDialogBuilder.setView(layout);
        pickImageDialog = alertDialogBuilder.create();
        pickImageDialog.show();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Photos go into a folder named after the app inside the public Pictures directory, which
        // mkdirs creates if it is missing.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        path.mkdirs();
        // Week 5 gives "Image_week_05_" followed by a 14-digit timestamp and ".jpg"; the rename in
        // onSaveButtonClick relies on this "week_NN_" layout.
        File img = new File(path, "Image_week_" + (mWeekNumber < 10 ? ("0" + mWeekNumber) : mWeekNumber) + "_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
        mCameraOpenUri = Uri.fromFile(img);
        // EXTRA_OUTPUT makes the camera write the full image to this file, so the result branch
        // reads mCameraOpenUri rather than the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraOpenUri);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, Const.CAPTURE_IMAGE_REQUEST_CODE);
    }

    private void openGallery() {
        // Unlike the camera, the gallery returns a content URI; the target file is only named
        // here, and the copy happens in onActivityResult.
        final Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        path.mkdirs();
        mGalleryFile = new File(path, "Image_week_" + (mWeekNumber < 10 ? ("0" + mWeekNumber) : mWeekNumber) + "_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
        mGalleryUri = Uri.fromFile(mGalleryFile);
        startActivityForResult(Intent.createChooser(intent, "Select Image"), Const.IMAGE_GALLERY_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK skips the handling, but still reaches the grid refresh
        // below.
        if (resultCode == RESULT_OK) {

            if (requestCode == Const.CAPTURE_IMAGE_REQUEST_CODE) {
                // This URI is set by openCamera or restored from saved state; without it there is
                // no file to show, so an error toast is shown.
                if (mCameraOpenUri != null) {
                    Log.i("OnActivity Camera Result", "" + mCameraOpenUri.toString());
                    SelectWeekFragment selectFragment = new SelectWeekFragment();
                    selectFragment.setSaveImageListener(imageListener);
                    Bundle b = new Bundle();
                    b.putParcelable("key_image_url", mCameraOpenUri);
                    b.putInt("key_image_week", mWeekNumber);
                    selectFragment.setArguments(b);
                    getFragmentManager().beginTransaction().add(R.id.base, selectFragment, FRAGMENT_FOTO_SELECT).commit();
                    setUpFotosActionBar();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.kamera_fehler), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (requestCode == Const.IMAGE_GALLERY_REQUEST_CODE && data.getData() != null) {
                Log.i("Image REQUEST", "" + data.getData());

                try {

                    // The copy runs only if the target file does not exist yet. The source path
                    // comes from the MediaStore DATA column of the picked item.
                    if (!mGalleryFile.exists()) {
                        try {
                            mGalleryFile.createNewFile();
                            File srcOFile = new File(getRealPathFromURI(data.getData()));
                            copyFile(srcOFile, mGalleryFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // A copy that failed leaves no file or an empty one, which is not a photo.
                if (mGalleryFile.length() == 0) {
                    mGalleryFile.delete();
                    Toast.makeText(this, getResources().getString(R.string.fehler_bild_galerie), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Same hand-off as the camera branch, but with the copied gallery file.
                SelectWeekFragment selectFragment = new SelectWeekFragment();
                selectFragment.setSaveImageListener(imageListener);
                Bundle b = new Bundle();
                b.putParcelable("key_image_url", mGalleryUri);
                b.putInt("key_image_week", mWeekNumber);
                selectFragment.setArguments(b);
                getFragmentManager().beginTransaction().add(R.id.base, selectFragment, FRAGMENT_FOTO_SELECT).commit();
                setUpFotosActionBar();
            } else {
                // Reached for a gallery result without data, or for any other request code that
                // returns RESULT_OK.
                Toast.makeText(this, getResources().getString(R.string.fehler_bild_galerie), Toast.LENGTH_SHORT).show();
            }
        }
        // Every return ends with the grid reloading the full photo list.
        mFragment.refreshGridView();
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Copies the whole source in one transferFrom starting at position 0. If the source does not
     * exist, nothing is written, and the empty target is removed by the length check in
     * onActivityResult. Both channels are closed in finally, even when the transfer throws.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.exists()) {
            FileChannel source = new FileInputStream(sourceFile).getChannel();
            FileChannel destination = new FileOutputStream(destFile).getChannel();
            try {
                if (destination != null && source != null) {
                    destination.transferFrom(source, 0, source.size());
                }
            } finally {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }

        }
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row.
     * managedQuery ties the cursor's lifetime to the activity.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
