package de.sydatia.schwangerschaft.fotos;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the images of ImageDisplayActivity. It gets the activity's extras as arguments:
 * "path_list", "is_all", "week" and "image_position".
 */
public class ImagePagerFragment extends Fragment {

    private static final String ARG_IMAGE_POSITION = "image_position";

    private ViewPager mPager;
    private ImagePagerAdapter mAdapter;
    private final ArrayList<String> mPaths = new ArrayList<String>();
    private DisplayImageOptions mOptions;

    /** Last values reported to the activity, so the same page is not reported twice in a row. */
    private int mShownPosition = -1;
    private int mShownCount = -1;
    private String mShownPath;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mPaths.clear();
        if (args != null) {
            // The list may be the very list Store holds (or Store's shared week list), so the
            // fragment works on its own copy.
            ArrayList<String> paths = (ArrayList<String>) args.getSerializable(Const.PATH_LIST);
            if (paths != null) {
                mPaths.addAll(paths);
            }
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
        }
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPager = new ViewPager(getActivity());
        mPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new ImagePagerAdapter();
        mPager.setAdapter(mAdapter);

        int position = getArguments() != null ? getArguments().getInt(ARG_IMAGE_POSITION, 0) : 0;
        if (position >= mPaths.size()) {
            position = mPaths.size() - 1;
        }
        if (position < 0) {
            position = 0;
        }
        mPager.setCurrentItem(position, false);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPageShown(position);
            }
        });
        return mPager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager does not report the page it opens at, so the first page is reported here.
        notifyPageShown(mPager.getCurrentItem());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPager = null;
    }

    /**
     * Deletes the shown image: its file, its entry in Store and its page. Finishes the activity
     * when no image is left.
     */
    public void delete() {
        if (mPager == null || mPaths.isEmpty()) {
            return;
        }
        int position = mPager.getCurrentItem();
        if (position >= mPaths.size()) {
            position = mPaths.size() - 1;
        }
        String path = mPaths.get(position);

        new File(Uri.parse(path).getPath()).delete();
        Store store = Store.getInstance(getActivity());
        store.remove(path);
        store.commit();

        mPaths.remove(position);
        mAdapter.notifyDataSetChanged();

        if (mPaths.isEmpty()) {
            // No result is set: FotosActivity refreshes its grid for any result, but shows a
            // gallery error for an unknown request answered with RESULT_OK.
            getActivity().finish();
            return;
        }

        // The page after the deleted one moves into its place; after the last page the one
        // before it is shown.
        int newPosition = Math.min(position, mPaths.size() - 1);
        mPager.setCurrentItem(newPosition, false);
        notifyPageShown(newPosition);
    }

    /**
     * Offers the shown image to other apps.
     */
    public void share() {
        if (mPager == null || mPaths.isEmpty()) {
            return;
        }
        int position = Math.min(mPager.getCurrentItem(), mPaths.size() - 1);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(mPaths.get(position)));
        startActivity(Intent.createChooser(send, "Foto teilen"));
    }

    private void notifyPageShown(int position) {
        if (position < 0 || position >= mPaths.size() || !(getActivity() instanceof ImageDisplayActivity)) {
            return;
        }
        String path = mPaths.get(position);
        int count = mPaths.size();
        // The pager itself may already have reported this page (e.g. after a delete), so an
        // unchanged page is not reported again.
        if (position == mShownPosition && count == mShownCount && path.equals(mShownPath)) {
            return;
        }
        mShownPosition = position;
        mShownCount = count;
        mShownPath = path;
        ((ImageDisplayActivity) getActivity()).onPageSelected(position + 1, count, path);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            String path = mPaths.get(position);
            ImageLoader.getInstance().displayImage(path, imageView, mOptions);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView) object;
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            container.removeView(imageView);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a delete, since every later page moves one place forward.
            return POSITION_NONE;
        }
    }
}
