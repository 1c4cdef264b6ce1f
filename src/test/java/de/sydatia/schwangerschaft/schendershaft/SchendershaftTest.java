/*
 * Opens SchendershaftActivity at a week page with the extras "index" and "current", finds that
 * page through the fragment showing it, and drives the weight and length pickers through their
 * dialogs. Entered values are checked in SchendershaftDataHandler after reset, in the page's text
 * views, and in the draw calls recorded when a graph is drawn onto a bitmap canvas. The last test
 * uses the data handler alone, with no screen.
 */
package de.sydatia.schwangerschaft.schendershaft;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import de.sydatia.schwangerschaft.AppTest;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.data.SchendershaftDataHandler;
import de.sydatia.schwangerschaft.graph.BarGraphView;
import de.sydatia.schwangerschaft.graph.GraphView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The week pages: weight and belly circumference through the pickers, the bar graphs, the notes,
 * and the rules of the data behind them. Graphs are drawn in legacy mode, which records draw calls.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SchendershaftTest extends AppTest {

    /** Due in 203 days is week 12, whose page has index 10. */
    private static final int DUE_IN_WEEK_12 = 203;

    @Test
    public void weightAndLengthSetThroughTheDialogsAreStoredShownAndDrawn() {
        // This due date puts the current week at page 10, matching the current value passed to
        // open.
        setDueDate(DUE_IN_WEEK_12);
        // Index 7 is given 62 kg 500 g and 85 cm 3 mm; page 10 has no values yet, so its dialogs
        // are seeded from these.
        SchendershaftDataHandler.getInstance(app).setWeight(7, 62, 500);
        SchendershaftDataHandler.getInstance(app).setLength(7, 85, 3);
        SchendershaftActivity activity = open(10, 10);

        page(activity, 10).findViewById(R.id.layout_weight).performClick();
        idle();
        // Seeded from week 9 (index 7): 62 kg and the 500 g position.
        pickAndConfirm(R.id.number_picker_kg, 62, 63, R.id.number_picker_gm, 5, 4);
        page(activity, 10).findViewById(R.id.layout_length).performClick();
        idle();
        pickAndConfirm(R.id.number_picker_cm, 85, 90, R.id.number_picker_mm, 3, 5);
        page(activity, 10).findViewById(R.id.layout_length).performClick();
        idle();
        // The length dialog is opened again and now seeds from the page's own just-saved 90 cm 5
        // mm, not from week 9.
        pickAndConfirm(R.id.number_picker_cm, 90, 90, R.id.number_picker_mm, 5, 5);

        SchendershaftDataHandler.getInstance(app).reset();
        SchendershaftDataHandler.SchendershaftItem stored = SchendershaftDataHandler.getInstance(app).getItem(10);
        assertEquals(63, stored.weightKg);
        assertEquals(400, stored.weightGm);
        assertEquals(90, stored.lengthCm);
        assertEquals(5, stored.lengthMm);

        View page = page(activity, 10);
        // Values are shown with a comma: 63 kg and 4 hundred grams give "63,4", 90 cm and 5 mm
        // give "90,5".
        assertEquals("63,4", ((TextView) page.findViewById(R.id.tv_weight)).getText().toString());
        assertEquals("90,5", ((TextView) page.findViewById(R.id.tv_length1)).getText().toString());

        LinearLayout weightGraph = (LinearLayout) page.findViewById(R.id.layout_graph_weight);
        assertEquals(2, weightGraph.getChildCount());
        BarGraphView graph = (BarGraphView) weightGraph.getChildAt(0);
        ShadowCanvas canvas = draw(graph);
        // The width is split into 39 slots, one per week index 0 to 38, so dividing a left edge or
        // an x by a slot gives the week index.
        float slot = graph.getWidth() / 39f;
        // One bar and one value for each week with a weight: week 9, then week 12.
        assertEquals(2, canvas.getRectPaintHistoryCount());
        assertEquals(2, canvas.getTextHistoryCount());
        ShadowCanvas.RectPaintHistoryEvent bar = canvas.getDrawnRect(1);
        ShadowCanvas.TextHistoryEvent value = canvas.getDrawnTextEvent(1);
        assertEquals(10, (int) (bar.left / slot));
        // The current week's bar uses orange_graph_base and its value label orange_dark, drawn
        // above the bar (smaller y).
        assertEquals(activity.getResources().getColor(R.color.orange_graph_base), bar.paint.getColor());
        assertEquals("63,4", value.text);
        assertEquals(10, (int) (value.x / slot));
        assertTrue(value.y < bar.top);
        assertEquals(activity.getResources().getColor(R.color.orange_dark), value.paint.getColor());
        ShadowCanvas.RectPaintHistoryEvent earlier = canvas.getDrawnRect(0);
        // Bar heights are in proportion to the weight in grams: 62500 / 63400 is about 0.986, so
        // week 9's bar is a little shorter.
        assertEquals(62500 / 63400f, (earlier.bottom - earlier.top) / (bar.bottom - bar.top), 0.001);

        ShadowCanvas lengths = draw(((LinearLayout) page.findViewById(R.id.layout_graph_height)).getChildAt(0));
        // The second text drawn on the length graph is the current week's value.
        assertEquals("90,5", lengths.getDrawnTextEvent(1).text);
    }

    @Test
    public void aLaterWeekIgnoresTapsButKeepsItsNotes() {
        setDueDate(DUE_IN_WEEK_12);
        // Page 11 lies after the current week 10: its weight and length taps open no dialog.
        SchendershaftActivity activity = open(11, 10);
        View page = page(activity, 11);

        page.findViewById(R.id.layout_weight).performClick();
        page.findViewById(R.id.layout_length).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) page.findViewById(R.id.et_notes)).setText("Hebamme anrufen");
        SchendershaftDataHandler.getInstance(app).reset();
        assertEquals("Hebamme anrufen", SchendershaftDataHandler.getInstance(app).getItem(11).textNotest);
    }

    @Test
    public void graphPointsAndTheSearchBackForAnEnteredWeek() {
        SchendershaftDataHandler data = SchendershaftDataHandler.getInstance(app);
        // Index 3 has no entry yet when its weight is set.
        data.setWeight(3, 60, 200);
        // Week index 5 first gets its placeholder, as a page does, so its weight stays unset.
        data.getItem(5);
        data.setLength(5, 80, 4);

        GraphView.GraphViewData[] weights = data.getGraphViewWeightDatas(10);
        GraphView.GraphViewData[] lengths = data.getGraphViewHeightDatas(10);
        // Both arrays always have 39 points, one per week index; x is the index itself.
        assertEquals(39, weights.length);
        assertEquals(39, lengths.length);
        assertEquals(38, weights[38].getX(), 0);
        // y is the weight in grams, 60 * 1000 + 200 = 60200, and the length in millimetres, 80 *
        // 10 + 4 = 804; unset weeks give 0.
        assertEquals(60200, weights[3].getY(), 0);
        assertEquals(0, weights[4].getY(), 0);
        assertEquals(804, lengths[5].getY(), 0);
        assertEquals(0, lengths[6].getY(), 0);

        // Unset weeks are skipped, the week itself counts, and nothing before gives null.
        assertSame(data.getItem(3), data.getPreviousItemWeight(8));
        assertSame(data.getItem(3), data.getPreviousItemWeight(3));
        assertNull(data.getPreviousItemWeight(2));
        assertSame(data.getItem(5), data.getPreviousItemLength(8));
        // setWeight on a week with no entry leaves its length unset.
        assertEquals(0, lengths[3].getY(), 0);
        // Index 3 has a weight but no length, so the search back from 4 finds no length.
        assertNull(data.getPreviousItemLength(4));
    }

    /**
     * "index" picks the page shown, "current" the week counted as now.
     */
    private SchendershaftActivity open(int index, int current) {
        Intent intent = new Intent(app, SchendershaftActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("current", current);
        SchendershaftActivity activity = Robolectric.buildActivity(SchendershaftActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View page(SchendershaftActivity activity, int index) {
        // The fragment manager can hold pages beside the shown one, so the page is picked by being
        // added and by its shown index; fail throws, so the return after it is never reached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SchendershaftActivity.SchendershaftFragment && fragment.isAdded()
                    && ((SchendershaftActivity.SchendershaftFragment) fragment).getShownIndex() == index) {
                return fragment.getView();
            }
        }
        fail("no page " + index);
        return null;
    }

    /** Checks the seeded values, picks new ones and presses OK. */
    private static void pickAndConfirm(int first, int seed1, int value1, int second, int seed2, int value2) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker1 = (NumberPicker) dialog.findViewById(first);
        NumberPicker picker2 = (NumberPicker) dialog.findViewById(second);
        assertEquals(seed1, picker1.getValue());
        assertEquals(seed2, picker2.getValue());
        picker1.setValue(value1);
        picker2.setValue(value2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static ShadowCanvas draw(View graph) {
        // The bitmap takes the graph's laid-out size, so the graph must be laid out first:
        // createBitmap throws on a width or height of 0. Legacy graphics mode records each draw
        // call on the ShadowCanvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888));
        graph.draw(canvas);
        return shadowOf(canvas);
    }
}
