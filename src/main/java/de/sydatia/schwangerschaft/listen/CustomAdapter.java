/*
 * Backs a ListView with two kinds of rows, chosen per position by the runtime type of the entry in
 * mData. The activity fills it by calling addSectionHeaderItem and addItem in display order.
 * getView hands each position to a header or an item builder, and each builder reuses convertView,
 * which the list passes back only from rows of the same view type. Item rows are bound through a
 * ViewHolder that remembers which Item it shows, so listeners left from an earlier Item can be
 * detached before the row shows a new one.
 */
package de.sydatia.schwangerschaft.listen;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.ListItem.Item;
import de.sydatia.schwangerschaft.data.ListItem.SublistItem;
import de.sydatia.schwangerschaft.util.TypefaceUtils;

import java.util.ArrayList;

/**
 * Flat list of section headers (sublist titles) and item rows, shown in the order they were
 * added. The rows change the Item objects directly (checked state, typed title); saving is left
 * to the activity.
 */
public class CustomAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType; they must stay between 0 and getViewTypeCount() - 1.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION_HEADER = 1;

    private final LayoutInflater mInflater;
    // Each entry is either a SublistItem (header row) or an Item (item row).
    private final ArrayList<Object> mData = new ArrayList<Object>();

    public CustomAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * No change notification is sent here, so entries added after the adapter is attached appear
     * only once the caller refreshes the list.
     */
    public void addSectionHeaderItem(SublistItem sublist) {
        mData.add(sublist);
    }

    public void addItem(Item item) {
        mData.add(item);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever entries before it
        // change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two constants above; the list keeps a separate pool of recycled views for
        // each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a SublistItem counts as an item row, and getView then casts it to
        // Item.
        return mData.get(position) instanceof SublistItem ? TYPE_SECTION_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_SECTION_HEADER) {
            return getSectionHeaderView((SublistItem) mData.get(position), convertView, parent);
        }
        return getItemView((Item) mData.get(position), convertView, parent);
    }

    private View getSectionHeaderView(SublistItem sublist, View convertView, ViewGroup parent) {
        // Inflation and typeface happen only once per header view; a recycled header already has
        // both.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_detail_section_header, parent, false);
            TypefaceUtils.setTypeface(convertView, AppData.typefaceBoloMedium);
        }
        TextView tvSection = (TextView) convertView.findViewById(R.id.tv_section);
        tvSection.setText(sublist.title);
        return convertView;
    }

    private View getItemView(final Item item, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation, typeface and view lookups run once per row view; a recycled row brings its
        // holder back in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_detail_item, parent, false);
            TypefaceUtils.setTypeface(convertView, AppData.typefaceBoloRegular);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item);
            holder.etTitle = (EditText) convertView.findViewById(R.id.et_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Kept so the posted focus runnable below can tell whether this row still shows the same
        // item when it runs.
        holder.item = item;

        // check box: drop the listener of the row's previous item before setting the state
        holder.checkBox.setOnCheckedChangeListener(null);
        if (item.isCheckBoxListItem) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Without the null listener above, this call would fire the previous item's listener
            // and copy this state into that item.
            holder.checkBox.setChecked(item.isChecked);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.isChecked = isChecked;
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // edit text: the old watcher would write into the previous item of this row
        if (holder.textWatcher != null) {
            holder.etTitle.removeTextChangedListener(holder.textWatcher);
            holder.textWatcher = null;
        }

        if (item.isEditable) {
            holder.tvTitle.setVisibility(View.GONE);
            holder.etTitle.setVisibility(View.VISIBLE);
            // Runs after the old watcher is removed and before the new one is added, so loading
            // the title writes into no item.
            holder.etTitle.setText(item.title);
            // Puts the cursor after the last character; for a five-letter title the selection is
            // 5.
            holder.etTitle.setSelection(holder.etTitle.getText().length());

            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.title = s.toString();
                }
            };
            holder.etTitle.addTextChangedListener(holder.textWatcher);

            // focus the field once the row is laid out, unless the row was rebound meanwhile
            holder.etTitle.post(new Runnable() {
                @Override
                public void run() {
                    // holder.item is compared by identity, so if the row was rebound to another
                    // item before the post ran, no focus is requested; the hasFocus check avoids
                    // asking again.
                    if (holder.item == item && item.isEditable && !holder.etTitle.hasFocus()) {
                        holder.etTitle.requestFocus();
                    }
                }
            });
        } else {
            // Both views are switched in each branch, since a recycled row may arrive showing
            // either one.
            holder.etTitle.setVisibility(View.GONE);
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(item.title);
        }

        return convertView;
    }

    /**
     * One per inflated item row, kept in its tag; the view fields are set once, textWatcher and
     * item change on every bind.
     */
    private static class ViewHolder {
        CheckBox checkBox;
        TextView tvTitle;
        EditText etTitle;
        TextWatcher textWatcher;
        Item item;
    }
}
