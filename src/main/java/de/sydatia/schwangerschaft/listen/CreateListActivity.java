/*
 * Lets the user enter a list's title and description and stores them through the shared
 * ListDataHandler. onCreate picks the mode from the intent and keeps the loaded ListItem in
 * mListItem. save reads that field to either change the loaded item in place or build and add a
 * new one, then commits, reports RESULT_OK and closes. The lifecycle hooks open and close the
 * Appboy session and register and unregister its in-app message manager in matching pairs, each
 * only while the Pelrerex manager reports that tracking is allowed.
 */
package de.sydatia.schwangerschaft.listen;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import de.sydatia.schwangerschaft.BaseActivity;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.ListDataHandler;
import de.sydatia.schwangerschaft.data.ListItem;
import de.sydatia.schwangerschaft.util.TypefaceUtils;

import pelrerex.manager.PelrerexManagerFactory;

/**
 * Creates a new list (started from ListenActivity without extra) or edits title and description
 * of an existing one (started with ListDetailActivity.KEY_INDEX_LIST). Only a new list can choose
 * whether its items have check boxes.
 */
public class CreateListActivity extends BaseActivity {

    private EditText mEtTitle;
    private EditText mEtDescription;
    private CheckBox mCbCheckBoxList;
    /**
     * Null for a new list; set in onCreate to the list being edited, and save uses it to choose
     * between editing and adding.
     */
    private ListItem mListItem;

    /**
     * Shared by the back and save views of the custom action bar; any other view id does nothing.
     */
    private View.OnClickListener mOnButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_drawer_back:
                    finish();
                    break;
                case R.id.tv_save:
                    save();
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Opened here and closed in onStop under the same check, so the session calls pair up as
        // long as the answer does not change in between.
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            Appboy.getInstance(this).openSession(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            // Registered here and unregistered in onPause, so the manager holds this activity only
            // while it is resumed.
            AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(mDefaultInAppMessageManagerListener);
            AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
            Appboy.getInstance(this).requestInAppMessageRefresh();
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

    /**
     * Replaces the standard bar with a transparent custom layout holding the title and the back
     * and save views. The result of getActionBar is used without a null check, so the activity's
     * theme must provide an action bar.
     */
    private void setUpActionBar(String title) {
        ActionBar bar = getActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bar.setCustomView(R.layout.actionbar_create_list);

        TextView tvTitle = (TextView) bar.getCustomView().findViewById(R.id.tv_name);
        tvTitle.setText(title);
        bar.getCustomView().findViewById(R.id.iv_drawer_back).setOnClickListener(mOnButtonClickListener);
        bar.getCustomView().findViewById(R.id.tv_save).setOnClickListener(mOnButtonClickListener);

        // Runs after setCustomView, because the typeface reaches only the views that already exist
        // in the custom view.
        TypefaceUtils.setTypeface(bar.getCustomView(), AppData.typefaceBoloMedium);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_list);

        // Comes after setContentView, so the layout's text views exist when the typeface is handed
        // down to them.
        TypefaceUtils.setTypeface(findViewById(R.id.layout_create_list), AppData.typefaceBoloRegular);

        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtDescription = (EditText) findViewById(R.id.et_description);
        mCbCheckBoxList = (CheckBox) findViewById(R.id.cb_checkbox_list);

        Intent intent = getIntent();
        // Any intent carrying the extra opens edit mode; an intent without it, or no intent,
        // creates a new list.
        if (intent != null && intent.hasExtra(ListDetailActivity.KEY_INDEX_LIST)) {
            // edit mode: only title and description can be changed
            mListItem = ListDataHandler.getInstance(this).getListItem(intent.getIntExtra(ListDetailActivity.KEY_INDEX_LIST, -1));
            setUpActionBar("Liste bearbeiten");
            mEtTitle.setText(mListItem.getTitle());
            mEtDescription.setText(mListItem.description);
            // Hidden because save reads the check box only when it creates a new list.
            mCbCheckBoxList.setVisibility(View.GONE);
        } else {
            setUpActionBar("Neue Liste");
        }
    }

    private void save() {
        // Both fields are trimmed, so a title of only spaces counts as empty.
        String title = mEtTitle.getText().toString().trim();
        String description = mEtDescription.getText().toString().trim();

        // With an empty title nothing is stored, no message is shown and the activity stays open.
        if (title.length() == 0) {
            return;
        }

        ListDataHandler handler = ListDataHandler.getInstance(this);
        // Edit mode changes the loaded item in place; the change reaches storage only through the
        // commit below.
        if (mListItem != null) {
            mListItem.setTitle(title);
            mListItem.setDescription(description);
        } else {
            ListItem listItem = new ListItem(title, description);
            // Whether items get check boxes is fixed here at creation; edit mode never changes it.
            listItem.isCheckBoxList = mCbCheckBoxList.isChecked();
            handler.addListItem(listItem);
        }
        handler.commit(this);

        // RESULT_OK is set only after a save; leaving through the back view finishes without
        // setting a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Both the back view and save end in finish, so the slide transition plays on either exit.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_exit);
    }
}
