/*
 * Shows every list from ListDataHandler in a ListView, each row with the list's status and title.
 * Tapping a row opens ListDetailActivity with the row position as the list index, and the plus
 * button opens CreateListActivity for a new list. Long-pressing a list at position 5 or later asks
 * for confirmation, then removes and commits it. The adapter keeps the ArrayList it was given and
 * is only notified, never rebuilt, after a deletion or on return from either child activity. The
 * Appboy session and in-app messages are handled only while the user allows tracking.
 */
package de.sydatia.schwangerschaft.listen;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.ListDataHandler;
import de.sydatia.schwangerschaft.data.ListItem;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;

import java.util.ArrayList;

public class ListenActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Request codes for the two child screens; onActivityResult treats both the same.
     */
    protected static final int ADD_NEW_ITEM = 101;
    protected static final int SHOW_LIST_ITEM = 102;

    private ListView mListView;
    private ListenListAdapter mAdapter;
    private boolean mRefreshData;

    private View.OnClickListener mOnButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_drawer_back:
                    finish();
                    break;
                case R.id.iv_drawer_plus:
                    // No index extra is passed, unlike the edit button in ListDetailActivity,
                    // which passes the list's index.
                    startActivityForResult(new Intent(ListenActivity.this, CreateListActivity.class), ADD_NEW_ITEM);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_exit);
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking() && Appboy.getInstance(this).openSession(this)) {
            mRefreshData = true;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return redraws the rows so added, renamed or changed lists appear; the adapter
        // exists from onCreate onward.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private void setUpActionBar() {
        // setting actionbar
        ActionBar bar = getActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bar.setCustomView(R.layout.actionbar_listen);

        // setting button listener to actionbar
        bar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mOnButtonClickListener);
        bar.getCustomView().findViewById(R.id.iv_drawer_plus).setOnClickListener(mOnButtonClickListener);

        // setting typeface to actionbar
        TypefaceUtils.setTypeface(bar.getCustomView(), AppData.typefaceBoloMedium);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);
        setUpActionBar();
        setUpListView();

        // With no arguments, String.format returns "Listen" unchanged.
        Utils.sendScreenEvent(this, String.format("Listen"));
    }

    private void setUpListView() {
        mAdapter = new ListenListAdapter(ListDataHandler.getInstance(this).getListItems());
        mListView = (ListView) findViewById(R.id.lv_items);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_exit);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Intent in = new Intent(this, ListDetailActivity.class);
        // The row position is used directly as the index into ListDataHandler; this holds because
        // the list view has no header rows and shows the items in stored order.
        in.putExtra(ListDetailActivity.KEY_INDEX_LIST, index);
        startActivityForResult(in, SHOW_LIST_ITEM);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_exit);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

        // Positions 0 to 4 are the built-in lists; returning false leaves the long press unhandled
        // so they cannot be deleted.
        if (position < 5) { // 5 for skipping default lists
            return false;
        }

        // Copied into a final local so the dialog callback can reach the adapter.
        final AdapterView<?> parent = adapterView;

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Delete ?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Remove, commit, then notify, so the stored data changes before the row
                // disappears from the screen.
                ListDataHandler.getInstance(ListenActivity.this).removeItem(position);
                ListDataHandler.getInstance(ListenActivity.this).commit(ListenActivity.this);
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });

        // A null listener makes "No" just dismiss the dialog.
        alert.setNegativeButton("No", null);
        alert.create().show();

        return true;
    }

    /**
     * Adapter over the ArrayList passed in; item ids equal positions.
     */
    private class ListenListAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private ArrayList<ListItem> mListItems;

        public ListenListAdapter(ArrayList<ListItem> listItems) {
            mListItems = listItems;
            mLayoutInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mListItems.size();
        }

        @Override
        public ListItem getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows already carry the typeface, so fonts are applied only when a row is
            // first inflated.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.listen_list_item, parent, false);

                // changing fonts
                TypefaceUtils.setTypeface(convertView, AppData.typefaceBoloRegular);
            }

            // changing background
            convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.listen_list_selector_odd : R.drawable.listen_list_selector_even);

            // display status
            TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            ListItem item = getItem(position);
            // Status and title are set on every call, so a recycled row never shows the text of
            // the row it came from.
            tvStatus.setText(item.getStatus());

            // display name
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvName.setText(item.getTitle());

            return convertView;
        }
    }

}
