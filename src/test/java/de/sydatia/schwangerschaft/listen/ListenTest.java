/*
 * Drives the lists screen through Robolectric: it starts ListenActivity, opens a list by clicking
 * an overview row, builds the detail or create screen from the intent the overview started, and
 * hands that screen's result back by hand so the overview redraws its rows. Stored state is then
 * checked through the ListDataHandler singleton, often after reset, so the asserted values must
 * have survived that reset. The tests assume five built-in lists at positions 0 to 4, with own
 * lists appended after them. startListen must run first, because it fills the fields listen and
 * overview that the other helpers read.
 */
package de.sydatia.schwangerschaft.listen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import de.sydatia.schwangerschaft.AppTest;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.ListDataHandler;
import de.sydatia.schwangerschaft.data.ListItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListenTest extends AppTest {

    private ListenActivity listen;
    private ListView overview;

    private void startListen() {
        // setup() takes the activity through create, start and resume; idle is called before the
        // lookup so that work posted while starting has run and the rows exist as children.
        listen = Robolectric.buildActivity(ListenActivity.class).setup().get();
        idle();
        overview = (ListView) listen.findViewById(R.id.lv_items);
    }

    /**
     * Reads a row by its child index, so position must be one of the rows currently laid out;
     * beyond them getChildAt returns null and the lookup throws a NullPointerException.
     */
    private String overviewRow(int position, int id) {
        return ((TextView) overview.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * The detail screen is built from the very intent the overview started for a result, so it
     * sees whatever extras the overview put in; the request code check ties the click to
     * SHOW_LIST_ITEM.
     */
    private ListDetailActivity openList(int position) {
        overview.performItemClick(overview.getChildAt(position), position, position);
        ShadowActivity.IntentForResult started = shadowOf(listen).getNextStartedActivityForResult();
        assertEquals(ListenActivity.SHOW_LIST_ITEM, started.requestCode);
        ListDetailActivity detail = Robolectric.buildActivity(ListDetailActivity.class, started.intent).setup().get();
        idle();
        return detail;
    }

    /** Closes a screen by its back button and hands its result to the screen that started it. */
    private void back(Activity screen, Activity caller, Intent started) {
        screen.getActionBar().getCustomView().findViewById(R.id.iv_drawer_back).performClick();
        assertTrue(screen.isFinishing());
        // The result code is taken from the finishing screen, and the data is passed as null, so
        // the caller gets a result with no data intent.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), null);
        idle();
    }

    /**
     * The plus, edit, back, save and name views sit in the action bar's custom view, not in the
     * content layout, so they are looked up there.
     */
    private static View bar(Activity activity, int id) {
        return activity.getActionBar().getCustomView().findViewById(id);
    }

    /** The shown rows of the detail list (row 0 is the description). */
    private static View row(Activity detail, int index) {
        return ((ListView) detail.findViewById(R.id.list_view)).getChildAt(index);
    }

    @Test
    public void aCheckedItemCountsInTheOverview() {
        startListen();
        // The first list starts with none of its 42 items checked.
        assertEquals("0 von 42", overviewRow(0, R.id.tv_status));
        ListDetailActivity detail = openList(0);

        assertEquals("Bekleidung", ((TextView) row(detail, 1).findViewById(R.id.tv_section)).getText().toString());
        assertEquals("4-6 Bodys (Größe 56 oder 62)", ((TextView) row(detail, 2).findViewById(R.id.tv_item)).getText().toString());
        // Row 0 is the description and row 1 the first section header, so row 2 is the first item;
        // clicking its check box checks it, and going back makes the overview count it: 0 becomes
        // 1.
        row(detail, 2).findViewById(R.id.cb_item).performClick();
        back(detail, listen, detail.getIntent());

        assertEquals("1 von 42", overviewRow(0, R.id.tv_status));
    }

    @Test
    public void anOwnItemTypedAfterPlusIsKept() {
        startListen();
        ListDetailActivity detail = openList(3);
        // Plus on list 3 appends an own section titled "Meine Liste" with one editable row, so the
        // header is the second-to-last row and the field is in the last.
        bar(detail, R.id.iv_drawer_plus).performClick();
        idle();

        ListView rows = (ListView) detail.findViewById(R.id.list_view);
        View last = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("Meine Liste", ((TextView) rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.tv_section)).getText().toString());
        EditText field = (EditText) last.findViewById(R.id.et_item);
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("Spieluhr mit Mond");
        // The text is typed before going back, and it is going back that must keep it.
        back(detail, listen, detail.getIntent());

        ListDataHandler.getInstance(app).reset();
        ListItem.Item own = ListDataHandler.getInstance(app).getCustomListItem(3).items.get(0);
        assertEquals("Spieluhr mit Mond", own.title);
        // Once kept, the own item is no longer in edit mode.
        assertFalse(own.isEditable);
    }

    @Test
    public void anOwnListIsCreatedEditedAndDeleted() {
        startListen();
        // Plus on the overview starts the create screen for a result under ADD_NEW_ITEM.
        bar(listen, R.id.iv_drawer_plus).performClick();
        ShadowActivity.IntentForResult started = shadowOf(listen).getNextStartedActivityForResult();
        assertEquals(ListenActivity.ADD_NEW_ITEM, started.requestCode);
        CreateListActivity create = Robolectric.buildActivity(CreateListActivity.class, started.intent).setup().get();

        // an empty title saves nothing
        bar(create, R.id.tv_save).performClick();
        // With an empty title the create screen stays open and the count stays at the five
        // built-in lists.
        assertFalse(create.isFinishing());
        assertEquals(5, ListDataHandler.getInstance(app).getListItems().size());

        ((EditText) create.findViewById(R.id.et_title)).setText("Kliniktermine");
        ((EditText) create.findViewById(R.id.et_description)).setText("Was noch zu klären ist");
        ((CheckBox) create.findViewById(R.id.cb_checkbox_list)).setChecked(false);
        bar(create, R.id.tv_save).performClick();
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The new list lands at position 5, right after the five built-in ones; having no items it
        // reads "0 von 0".
        shadowOf(listen).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("Kliniktermine", overviewRow(5, R.id.tv_name));
        assertEquals("0 von 0", overviewRow(5, R.id.tv_status));

        // its own items have no check box; it can be edited, but its check-box choice cannot
        ListDetailActivity detail = openList(5);
        bar(detail, R.id.iv_drawer_plus).performClick();
        idle();
        assertEquals(View.GONE, row(detail, 2).findViewById(R.id.cb_item).getVisibility());
        assertEquals(View.VISIBLE, bar(detail, R.id.iv_drawer_edit).getVisibility());
        bar(detail, R.id.iv_drawer_edit).performClick();
        // Edit starts the create screen with a plain start, not for a result, yet its result code
        // is still handed to the detail screen by hand with that same intent.
        Intent editing = shadowOf(detail).getNextStartedActivity();
        create = Robolectric.buildActivity(CreateListActivity.class, editing).setup().get();
        assertEquals("Kliniktermine", ((EditText) create.findViewById(R.id.et_title)).getText().toString());
        // The check-box choice is fixed once the list exists, so the box is hidden when editing.
        assertEquals(View.GONE, create.findViewById(R.id.cb_checkbox_list).getVisibility());
        ((EditText) create.findViewById(R.id.et_title)).setText("Klinik");
        ((EditText) create.findViewById(R.id.et_description)).setText("Termine und Fragen");
        bar(create, R.id.tv_save).performClick();
        shadowOf(detail).receiveResult(editing, shadowOf(create).getResultCode(), null);
        idle();
        assertEquals("Klinik", ((TextView) bar(detail, R.id.tv_name)).getText().toString());
        // Row 0 of the detail list shows the description, so the edited text appears there.
        assertEquals("Termine und Fragen", ((TextView) row(detail, 0)).getText().toString());
        back(detail, listen, detail.getIntent());
        assertEquals("Klinik", overviewRow(5, R.id.tv_name));

        // A long click on an own list returns true and asks "Delete ?"; the positive button
        // removes it, leaving five rows, and after reset there are still five lists.
        assertTrue(overview.getOnItemLongClickListener().onItemLongClick(overview, overview.getChildAt(5), 5, 5));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5, overview.getAdapter().getCount());
        ListDataHandler.getInstance(app).reset();
        assertEquals(5, ListDataHandler.getInstance(app).getListItems().size());
    }

    @Test
    public void builtInListsCanBeNeitherDeletedNorEdited() {
        startListen();
        for (int position = 0; position < 5; position++) {
            // A long click on a built-in list returns false and shows no dialog; since
            // getLatestAlertDialog stays null across the loop, no earlier position showed one
            // either.
            assertFalse(overview.getOnItemLongClickListener().onItemLongClick(overview, overview.getChildAt(position), position, position));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            ListDetailActivity detail = openList(position);
            assertEquals(View.GONE, bar(detail, R.id.iv_drawer_edit).getVisibility());
        }
        assertEquals(5, ListDataHandler.getInstance(app).getListItems().size());
    }

    @Test
    public void removingRowsDropsEmptiedSectionsAndListsAndStatusCountsChecks() {
        // Works on the data handler alone, with no screen; removeListItem takes list, section and
        // row in that order, as the cases below use it.
        ListDataHandler lists = ListDataHandler.getInstance(app);
        ListItem kinderwagen = lists.getListItem(2);
        assertEquals("0 von 7", kinderwagen.getStatus());
        // List 2 starts at "0 von 7"; checking its seventh item and removing its first gives "1
        // von 6", so removal lowers the total and the checked item still counts.
        kinderwagen.sublistItems.get(0).items.get(6).isChecked = true;
        lists.removeListItem(2, 0, 0);
        assertEquals("1 von 6", kinderwagen.getStatus());

        // an emptied section goes, the list keeps its others
        lists.addCustomListItem(0, true);
        // addCustomListItem(0, true) adds a sixth section to list 0; removing its only row in
        // section 5 drops that section, five are left, and list 0 has no own section any more.
        assertEquals(6, lists.getListItem(0).sublistItems.size());
        lists.removeListItem(0, 5, 0);
        assertEquals(5, lists.getListItem(0).sublistItems.size());
        assertNull(lists.getCustomListItem(0));

        // an emptied list goes, the next one moves up
        for (int row = 5; row >= 0; row--) {
            lists.removeListItem(2, 0, row);
        }
        assertEquals(4, lists.getListItems().size());
        assertEquals("Geschenke zur Geburt", lists.getListItem(2).getTitle());

        // status counts checked items over all sections
        ListItem geschenke = lists.getListItem(2);
        geschenke.sublistItems.get(0).items.get(0).isChecked = true;
        geschenke.sublistItems.get(5).items.get(0).isChecked = true;
        // Checks in section 0 and section 5 add to one total over all 53 items.
        assertEquals("2 von 53", geschenke.getStatus());
        // A new list with no items reads "0 von 0".
        assertEquals("0 von 0", new ListItem("Neu", "").getStatus());
    }
}
