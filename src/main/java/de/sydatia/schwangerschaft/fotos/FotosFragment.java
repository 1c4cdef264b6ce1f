/*
 * Shows the photo grid with two toggle buttons, one for all photos and one for the current week.
 * Each click builds a fresh ImageAdapter from Store's full list or from its list for that week,
 * gives the clicked button the medium typeface and the other one the light typeface, and records
 * the choice in isAll. The hosting activity must be FotosActivity: it receives the grid's item
 * clicks, reads isAll and calls refreshGridView after every change.
 */
package de.sydatia.schwangerschaft.fotos;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;

public class FotosFragment extends Fragment implements View.OnClickListener{

    private GridView mGridView;
    private BaseAdapter mAdapter = null;
    /**
     * Package-private so that FotosActivity can pass the viewer the same list the grid shows; it
     * starts true because onCreateView loads all paths.
     */
    boolean isAll = true;

    public FotosFragment() {
    }

    public void refreshGridView() {
        // Refreshing is a simulated click on the all button, so afterwards the grid always shows
        // every photo and isAll is true. It needs the view to exist.
        getView().findViewById(R.id.btn_all).performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyScrollListener();
    }

    private void applyScrollListener() {
        // Image loading pauses during both scrolling and flinging, and the listener is attached
        // again on each resume.
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    private int getWeekNumber() {
        // Read from the arguments that FotosActivity sets; Bundle.getInt gives 0 if the key is
        // missing.
        return getArguments().getInt(FotosActivity.ARG_WEEK_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fotos, container, false);
        TypefaceUtils.setTypeface(rootView.findViewById(R.id.btn_week), AppData.typefaceBoloLight);
        TypefaceUtils.setTypeface(rootView.findViewById(R.id.btn_all), AppData.typefaceBoloMedium);
        mGridView = (GridView) rootView.findViewById(R.id.grid);
        mAdapter = new ImageAdapter(getActivity(), Store.getInstance(getActivity()).getPathList());
        mGridView.setAdapter(mAdapter);
        // Item clicks go to the host activity, so the fragment must be attached to a
        // FotosActivity.
        mGridView.setOnItemClickListener((FotosActivity) getActivity());
        ((TextView) rootView.findViewById(R.id.btn_week)).setText(String.format("%d. Woche", getWeekNumber()));
        rootView.findViewById(R.id.btn_all).setOnClickListener(this);
        rootView.findViewById(R.id.btn_week).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The clicked button gets the medium typeface first, and each case then sets the other
        // button to light.
        TypefaceUtils.setTypeface(v, AppData.typefaceBoloMedium);
        switch (v.getId()) {
            case R.id.btn_all:
                TypefaceUtils.setTypeface(getView().findViewById(R.id.btn_week), AppData.typefaceBoloLight);
                mAdapter = new ImageAdapter(getActivity(), Store.getInstance(getActivity()).getPathList());
                isAll = true;
                break;
            case R.id.btn_week:
                TypefaceUtils.setTypeface(getView().findViewById(R.id.btn_all), AppData.typefaceBoloLight);
                mAdapter = new ImageAdapter(getActivity(), Store.getInstance(getActivity()).getListOfWeek(getWeekNumber()));
                isAll = false;
                break;
            default:
                break;
        }
        // A new adapter is installed on every click instead of updating the old one, so the grid
        // is rebuilt from the current Store list.
        mGridView.setAdapter(mAdapter);
    }
}
