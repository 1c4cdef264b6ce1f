package de.sydatia.schwangerschaft.fotos;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list may be the very list Store holds (or Store's shared week list), so the
        // fragment works on its own copy.
        mPaths.addAll((ArrayList<String>) getArguments().getSerializable(Const.PATH_LIST));
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPager = new ViewPager(getActivity());
        mPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new ImagePagerAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(getArguments().getInt(ARG_IMAGE_POSITION), false);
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
        int position = mPager.getCurrentItem();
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
        // before it is shown. The pager does not report a page that keeps its position.
        notifyPageShown(mPager.getCurrentItem());
    }

    /**
     * Offers the shown image to other apps.
     */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(mPaths.get(mPager.getCurrentItem())));
        startActivity(Intent.createChooser(send, "Foto teilen"));
    }

    private void notifyPageShown(int position) {
        ((ImageDisplayActivity) getActivity()).onPageSelected(position + 1, mPaths.size(), mPaths.get(position));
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
            ImageLoader.getInstance().displayImage(path, imageView, ImageAdapter.OPTIONS);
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
