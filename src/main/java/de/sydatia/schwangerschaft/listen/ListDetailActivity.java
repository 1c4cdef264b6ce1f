/*
 * Shows one list, picked by the index in the launching intent, as a ListView with the list's
 * description as a header and each sublist as a section header followed by its items. The action
 * bar offers back and add buttons, plus an edit button for indexes above 4. Adding appends an
 * editable row to the list's custom sublist in ListDataHandler, creating that sublist on first
 * use, then shows the keyboard. Edit flags are cleared on Enter and on finish, and ListDataHandler
 * is committed after each change. The Appboy session and in-app messages are handled only while
 * the user allows tracking.
 */
package de.sydatia.schwangerschaft.listen;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.ListDataHandler;
import de.sydatia.schwangerschaft.data.ListItem;
import de.sydatia.schwangerschaft.data.ListItem.Item;
import de.sydatia.schwangerschaft.data.ListItem.SublistItem;
import de.sydatia.schwangerschaft.util.KeyboardUtils;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;

public class ListDetailActivity extends BaseActivity {
    public static final String KEY_INDEX_LIST = "key_index_list";

    /**
     * The list on screen, looked up by mIndex in onCreate and read again for title and description
     * after returning from CreateListActivity.
     */
    ListItem mListItem;
    private CustomAdapter mCustomAdapter;
    /**
     * Position of the list in ListDataHandler; it is also the key for the custom sublist and is
     * passed on when editing.
     */
    private int mIndex;
    private boolean mRefreshData;
    private ListView mListView;

    /**
     * Shared by the action bar buttons wired in setUpActionBar; it dispatches on the clicked
     * view's id.
     */
    private View.OnClickListener mOnButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_drawer_back:
                    finish();
                    break;
                case R.id.iv_drawer_plus:
                    addNewListItem();
                    break;
                case R.id.iv_drawer_edit:
                    KeyboardUtils.hideSoftKeyboard(ListDetailActivity.this);
                    Intent intent = new Intent(ListDetailActivity.this, CreateListActivity.class);
                    intent.putExtra(KEY_INDEX_LIST, mIndex);
                    // onActivityResult ignores both request and result code, so leaving
                    // CreateListActivity by any route redraws title, description and rows.
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The && short-circuits, so Appboy is never touched when tracking is not allowed.
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking() && Appboy.getInstance(this).openSession(this)) {
            mRefreshData = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(mDefaultInAppMessageManagerListener);
            // Registered here and unregistered in onPause under the same tracking check, so the
            // two stay paired while that answer does not change.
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
        // Rebuilds the visible parts from the existing mListItem and adapter rather than
        // reloading, so edits made to that object show at once.
        setUpDescription();
        setUpActionBar(mListItem.getTitle());
        mCustomAdapter.notifyDataSetChanged();
    }

    private void setUpActionBar(String title) {
        ActionBar bar = getActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Setting the custom view replaces the previous one, so every call must rebind the
        // listeners and typeface below.
        bar.setCustomView(R.layout.actionbar_list_detail);

        // set title
        TextView tvTitle = (TextView) bar.getCustomView().findViewById(R.id.tv_name);
        tvTitle.setText(title);
        bar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mOnButtonClickListener);
        bar.getCustomView().findViewById(R.id.iv_drawer_plus).setOnClickListener(mOnButtonClickListener);
        // if it is one of the five built-in lists (positions 0 to 4) then there is no edit button
        if (mIndex <= 4) {
            bar.getCustomView().findViewById(R.id.iv_drawer_edit).setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden; a GONE view cannot be clicked.
        bar.getCustomView().findViewById(R.id.iv_drawer_edit).setOnClickListener(mOnButtonClickListener);

        TypefaceUtils.setTypeface(bar.getCustomView(), AppData.typefaceBoloMedium);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the slide-out animation applies to this activity's exit.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_exit);

        // setting all edittextmode off
        SublistItem item = ListDataHandler.getInstance(this).getCustomListItem(mIndex);
        if (item != null) {
            for (Item i : item.items) {
                i.isEditable = false;
            }
        }

        // Persists the cleared edit flags together with any items added on this screen.
        ListDataHandler.getInstance(this).commit(this);
        KeyboardUtils.hideSoftKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listdetail);
        // -1 marks a missing extra; without a valid index the activity closes at once and nothing
        // is built.
        if (getIntent() != null && getIntent().getIntExtra(KEY_INDEX_LIST, -1) != -1) {
            mIndex = getIntent().getIntExtra(KEY_INDEX_LIST, -1);
            mListItem = ListDataHandler.getInstance(this).getListItem(mIndex);
            setUpActionBar(mListItem.getTitle());
            mListView = (ListView) findViewById(R.id.list_view);
            // The header is added before setUpAdapter calls setAdapter, since on platform versions
            // before 4.4 adding a header after setting the adapter throws.
            setUpHeaderFooterView();
            setUpDescription();
            setUpAdapter();

            findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.viewAdd(ListDetailActivity.this);
                }
            });

            // A list titled T is reported as "Liste | T".
            Utils.sendScreenEvent(this, String.format("Liste | %s", mListItem.getTitle()));
        } else {
            finish();
        }
    }

    private void setUpHeaderFooterView() {
        // Inflated without a parent, so the TextView itself becomes the header row.
        TextView header = (TextView) getLayoutInflater().inflate(R.layout.list_detail_top, null);
        TypefaceUtils.setTypeface(header, AppData.typefaceBoloRegular);
        header.setText(mListItem.description);
        mListView.addHeaderView(header);
    }

    private void setUpDescription() {
        ListView view = (ListView) findViewById(R.id.list_view);
        // The lookup searches the list view's children; when no view has that id, nothing is set.
        TextView header = (TextView) view.findViewById(R.id.tv_description);
        if (header != null) {
            header.setText(mListItem.description);
        }
    }

    private void setUpAdapter() {
        mCustomAdapter = new CustomAdapter(this);

        // Flattens sublists into adapter rows in order: two sublists with 2 and 1 items give five
        // rows, namely header, item, item, header, item.
        for (SublistItem sublist : mListItem.sublistItems) {
            mCustomAdapter.addSectionHeaderItem(sublist);
            for (Item item : sublist.items) {
                // No row opens in edit mode; the commit at the end stores these cleared flags.
                item.isEditable = false;
                mCustomAdapter.addItem(item);
            }
        }
        ListView listview = (ListView) this.findViewById(R.id.list_view);
        listview.setAdapter(mCustomAdapter);

        ListDataHandler.getInstance(this).commit(this);
    }

    private void addNewListItem() {
        // Null until the first custom item is added to this list, which chooses between appending
        // and creating the sublist.
        SublistItem item = ListDataHandler.getInstance(this).getCustomListItem(mIndex);

        if (item != null) {
            // resetting all objects
            for (Item i : item.items)
                i.isEditable = false;

            // adding new list item
            Item newItem = new Item("", true);
            // The new row follows the list's checkbox setting.
            newItem.isCheckBoxListItem = mListItem.isCheckBoxList;
            item.items.add(newItem);
            // The item goes into both the stored sublist and the adapter, because setUpAdapter
            // copied the rows into the adapter with addItem.
            mCustomAdapter.addItem(newItem);
            ListDataHandler.getInstance(this).commit(this);
        } else {

            // First add: the code relies on the created sublist holding at least one item, which
            // becomes the editable row.
            item = ListDataHandler.getInstance(this).addCustomListItem(mIndex, mListItem.isCheckBoxList);

            item.items.get(0).isEditable = true;

            // adding in custom adapter
            mCustomAdapter.addSectionHeaderItem(item);
            mCustomAdapter.addItem(item.items.get(0));
            ListDataHandler.getInstance(this).commit(this);
        }

        mCustomAdapter.notifyDataSetChanged();
        // Posted so the jump to the end runs after the list has laid out the new rows.
        mListView.post(new Runnable() {
            @Override
            public void run() {

                mListView.setSelection(mCustomAdapter.getCount() - 1);
            }
        });
        KeyboardUtils.showSoftKeyboard(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter ends editing for every custom item and consumes the key; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {

            SublistItem item = ListDataHandler.getInstance(this).getCustomListItem(mIndex);

            if (item != null) {
                // resetting all objects
                for (Item i : item.items) {
                    i.isEditable = false;
                }
            }

            mCustomAdapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
