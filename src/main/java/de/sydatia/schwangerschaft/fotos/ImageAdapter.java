package de.sydatia.schwangerschaft.fotos;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.sydatia.schwangerschaft.R;

import java.util.ArrayList;

/**
 * Grid of the stored photos: one cell per image path, followed by one last cell to add a photo.
 * FotosActivity treats the last position (getCount() - 1) as "add".
 */
public class ImageAdapter extends BaseAdapter {

    private final ArrayList<String> mPaths;
    private final LayoutInflater mInflater;
    /** How the photos are decoded and cached, in the grid and in the pager alike. */
    static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public ImageAdapter(Context context, ArrayList<String> paths) {
        mPaths = paths;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The extra last cell is the "add photo" cell.
        return mPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position < mPaths.size()) {
            return mPaths.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fotos_grid_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_grid_image);
            holder.add = (TextView) convertView.findViewById(R.id.tv_grid_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < mPaths.size()) {
            holder.add.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mPaths.get(position), holder.image, OPTIONS);
        } else {
            // A recycled cell may still have a pending load for an image; cancel it before
            // showing the add cell.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
            holder.image.setVisibility(View.INVISIBLE);
            holder.add.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView add;
    }
}
