/*
 * Drives the dashboard and the screens around it through Robolectric, with profile data stored
 * beforehand by AppTest's helpers. Each test builds activities with start, follows the intents
 * they start with next, and reads the state back from the pager, the tab strip and the week page
 * that the home fragment shows. In the expected numbers, a due date 100 days away gives "26.
 * Woche" at pager item 24, and tab 30 reads "32", so item and tab positions run two below the week
 * number.
 */
package de.sydatia.schwangerschaft;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.sydatia.schwangerschaft.calender.CalenderActivity;
import de.sydatia.schwangerschaft.data.KalenderDataHandler;
import de.sydatia.schwangerschaft.data.SchendershaftDataHandler;
import de.sydatia.schwangerschaft.forum.ForumActivity;
import de.sydatia.schwangerschaft.fotos.FotosActivity;
import de.sydatia.schwangerschaft.fotos.Store;
import de.sydatia.schwangerschaft.fragments.DashboardHomeFragment;
import de.sydatia.schwangerschaft.listen.ListenActivity;
import de.sydatia.schwangerschaft.notification.Alarm;
import de.sydatia.schwangerschaft.notification.AlarmData;
import de.sydatia.schwangerschaft.ratgaber.RatgeberActivity;
import de.sydatia.schwangerschaft.schendershaft.SchendershaftActivity;
import de.sydatia.schwangerschaft.util.ApplicationData;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    /** Builds the activity, from the intent that was to start it if there is one. */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // When an intent is given, the test also checks that the app really meant to start this
        // class.
        if (intent != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // null means the action started nothing and fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Picks the item from the activity's own options menu. */
    private static void menu(Activity activity, int id) {
        // performPanelIdentifierAction returns false when no options item with this id handled the
        // action, so a missing item fails here.
        assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0));
        idle();
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    private static ViewGroup tabs(Activity activity) {
        // The tab views are the children of the first child of R.id.tabs; the outer view is the
        // one whose scrollX assertTabInView reads.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    }

    /** The view of the week page the dashboard's pager shows. */
    private static View shownPage(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardHomeFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    // Only the page the pager shows has its user-visible hint set. Null entries
                    // are skipped because the fragment manager's list can hold them.
                    if (page != null && page.getUserVisibleHint()) {
                        return page.getView();
                    }
                }
            }
        }
        throw new AssertionError("no week page shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Exactly the tab at this position has a background of its own. */
    private static void assertMarkedTab(Activity activity, int marked) {
        ViewGroup tabs = tabs(activity);
        // The reference colour comes from a tab that cannot be the marked one: tab 1 when tab 0 is
        // marked, otherwise tab 0. Each tab must then differ from it exactly when it is the marked
        // tab.
        int plain = color(tabs.getChildAt(marked == 0 ? 1 : 0));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals("tab " + i, i == marked, color(tabs.getChildAt(i)) != plain);
        }
    }

    private static int color(View tab) {
        // A tab without a background counts as colour 0; any background other than a ColorDrawable
        // would throw ClassCastException.
        return tab.getBackground() == null ? 0 : ((ColorDrawable) tab.getBackground()).getColor();
    }

    private static void assertTabInView(Activity activity, int position) {
        View strip = activity.findViewById(R.id.tabs);
        View tab = tabs(activity).getChildAt(position);
        // A tab counts as in view when both its edges lie inside the strip's scrolled window, from
        // scrollX to scrollX plus the strip's width.
        assertTrue(tab.getLeft() >= strip.getScrollX() && tab.getRight() <= strip.getScrollX() + strip.getWidth());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void afterWelcomeTheDashboardShowsThisWeeksPageWithNameAndDays() {
        // Robolectric's framework clock starts in 1970, so the date picker would take a time of
        // day before Welcome's minimum of "now - 1 s"; a device's clock is at the real time.
        Calendar endOfToday = Calendar.getInstance();
        endOfToday.set(Calendar.HOUR_OF_DAY, 23);
        endOfToday.set(Calendar.MINUTE, 59);
        endOfToday.set(Calendar.SECOND, 59);
        endOfToday.set(Calendar.MILLISECOND, 0);
        SystemClock.setCurrentTimeMillis(endOfToday.getTimeInMillis());
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        TextView date = welcome.findViewById(R.id.btn_date);
        // Before a date is picked, the date button uses the placeholder text size; after the pick
        // it must switch to the date size.
        assertEquals(welcome.getResources().getDimensionPixelSize(R.dimen.placeholder_size_welcome), date.getTextSize(), 0);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 100);
        date.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0, as DatePicker's do, so the fields pass straight through;
        // the positive button hands the date to Welcome.
        picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(welcome.getResources().getDimensionPixelSize(R.dimen.date_size_welcome), date.getTextSize(), 0);
        ((EditText) welcome.findViewById(R.id.et_name)).setText("Emma");
        welcome.findViewById(R.id.radio_female).performClick();
        welcome.findViewById(R.id.button_submit).performClick();
        idle();

        // Submitting Welcome starts the dashboard, and the dashboard is built from that intent.
        DashboardActivity dashboard = start(DashboardActivity.class, next(welcome));
        View page = shownPage(dashboard);
        // With 100 days to the due date the page shows week 26, the pager stands at item 24, and
        // that item's tab is the marked one.
        assertEquals("26. Woche", text(page, R.id.tv_woche));
        assertEquals("Emma", text(page, R.id.tv_baby_name));
        assertEquals("Emma kommt in 100 Tagen", text(page, R.id.tv_tagen));
        // The gender icon shows for a female profile; with "NONE" it is GONE, as the clamping test
        // checks.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_gender).getVisibility());
        assertEquals(24, pager(dashboard).getCurrentItem());
        assertMarkedTab(dashboard, 24);
    }

    @Test
    public void aTapOnTheBabyOpensMeinBabyAtThatWeek() {
        setProfile("Emma", "MALE", 100);
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        // The 39 tabs, with tab 30 labelled "32", cover weeks 2 to 40.
        assertEquals(39, tabs(dashboard).getChildCount());
        assertEquals("32", ((TextView) tabs(dashboard).getChildAt(30)).getText().toString());
        tabs(dashboard).getChildAt(30).performClick();
        idle();
        assertEquals(30, pager(dashboard).getCurrentItem());
        View page = shownPage(dashboard);
        assertEquals("32. Woche", text(page, R.id.tv_woche));
        page.findViewById(R.id.iv_baby).performClick();
        idle();

        MeinBabyActivity meinBaby = start(MeinBabyActivity.class, next(dashboard));
        assertEquals(30, pager(meinBaby).getCurrentItem());
        assertEquals(39, tabs(meinBaby).getChildCount());
        // Mein Baby opens at the tapped item 30 but still marks tab 24, the week the due date
        // gives. Its strip scrolls tab 30 into view, and scrolls again when the pager jumps to
        // item 2.
        assertMarkedTab(meinBaby, 24);
        assertTabInView(meinBaby, 30);
        pager(meinBaby).setCurrentItem(2);
        idle();
        assertTabInView(meinBaby, 2);
    }

    @Test
    public void theWeekPagesAreRebuiltAfterMeineDatenAndAfterTheWeeksDetails() {
        setProfile("Emma", "FEMALE", 100);
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        // Datenschutz and Impressum swap content inside the dashboard itself; the privacy webview
        // is gone once the imprint is shown.
        menu(dashboard, DashboardActivity.MENU_DATENSCHUTZ);
        assertNotNull(dashboard.findViewById(R.id.webview_privacy));
        menu(dashboard, DashboardActivity.MENU_IMPRESSUM);
        assertNull(dashboard.findViewById(R.id.webview_privacy));
        assertNotNull(dashboard.findViewById(R.id.webview_impressum));
        menu(dashboard, DashboardActivity.MENU_MEINE_DATEN);
        ((EditText) dashboard.findViewById(R.id.et_name)).setText("Lina");
        // The name is stored as it is typed, with no save step: the data already reads "Lina"
        // right after setText.
        assertEquals("Lina", ApplicationData.getInstance(app).getName());
        // The due date is changed in the data directly. Einstellungen and Home then lead back to
        // the week pages, which must show the new name and week.
        setDueDate(150);
        menu(dashboard, DashboardActivity.MENU_EINSTELLUNGEN);
        menu(dashboard, DashboardActivity.MENU_HOME);
        assertNull(dashboard.findViewById(R.id.et_name));
        assertEquals("Lina", text(shownPage(dashboard), R.id.tv_baby_name));
        assertEquals("Lina kommt in 150 Tagen", text(shownPage(dashboard), R.id.tv_tagen));
        // A due date 150 days away gives week 19 at item 17.
        assertEquals("19. Woche", text(shownPage(dashboard), R.id.tv_woche));
        assertEquals(17, pager(dashboard).getCurrentItem());
        assertMarkedTab(dashboard, 17);

        // "-,-" is the weight text while no weight is stored for the week.
        assertEquals("-,-", text(shownPage(dashboard), R.id.tv_weight));
        shownPage(dashboard).performClick();
        idle();
        Intent intent = next(dashboard);
        assertEquals(SchendershaftActivity.class.getName(), intent.getComponent().getClassName());
        // The weight for item 17 is stored as 1 and 200 before the result comes back, so the page
        // shows "1,2kg" only if the dashboard reads the data again on RESULT_OK.
        SchendershaftDataHandler.getInstance(app).setWeight(17, 1, 200);
        shadowOf(dashboard).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("1,2kg", text(shownPage(dashboard), R.id.tv_weight));
    }

    @Test
    public void theButtonsOpenTheGuideCalendarPhotosListsAndTheFourForums() {
        setProfile("Emma", "FEMALE", 100);
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        // The first four buttons match the four screens by index; every later button, from
        // tv_zum_forum on, must open ForumActivity.
        int[] buttons = {R.id.btn_ratgeber, R.id.btn_kalender, R.id.btn_fotos, R.id.btn_listen,
                R.id.tv_zum_forum, R.id.btn_hebamme, R.id.btn_womens_doctor, R.id.btn_sports};
        Class<?>[] screens = {RatgeberActivity.class, CalenderActivity.class, FotosActivity.class, ListenActivity.class};
        Set<String> forums = new HashSet<String>();
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            Intent intent = next(dashboard);
            Class<?> screen = i < screens.length ? screens[i] : ForumActivity.class;
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            if (screen == ForumActivity.class) {
                forums.add(intent.getStringExtra("html_file_path"));
            }
        }
        // Four distinct html_file_path extras mean that each forum button opens a page of its own.
        assertEquals(4, forums.size());
    }

    @Test
    public void theWeekPageStaysWithinTheFortyWeeks() {
        // A due date 400 days away lies before the first page, so the pager clamps to item 0.
        setProfile("Emma", "FEMALE", 400);
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        assertEquals(0, pager(dashboard).getCurrentItem());
        assertMarkedTab(dashboard, 0);

        // Ten days past the due date the pager stops at the last item, 38, which is week 40, and
        // the text no longer counts days.
        setProfile("Emma", "NONE", -10);
        dashboard = start(DashboardActivity.class, null);
        assertEquals(38, pager(dashboard).getCurrentItem());
        assertMarkedTab(dashboard, 38);
        View page = shownPage(dashboard);
        assertEquals("Emma kommt jederzeit", text(page, R.id.tv_tagen));
        assertEquals(View.GONE, page.findViewById(R.id.iv_gender).getVisibility());
        page.findViewById(R.id.iv_baby).performClick();
        idle();
        // The intent for Mein Baby carries item index 38 in "current"; -1 shows a missing extra.
        assertEquals(38, next(dashboard).getIntExtra("current", -1));
    }

    @Test
    public void theResetDeletesAllDataAndStartsAgainAtWelcome() throws Exception {
        setProfile("Emma", "FEMALE", 100);
        // The photo's path goes into Store, and the reset must delete the file itself, not only
        // the list entry; deleteOnExit removes the file if the test stops earlier.
        File photo = File.createTempFile("week_26_", ".jpg");
        photo.deleteOnExit();
        Store.getInstance(app).addImagePath(Uri.fromFile(photo).toString());
        Store.getInstance(app).commit();
        SchendershaftDataHandler.getInstance(app).setWeight(24, 1, 200);
        SchendershaftDataHandler.getInstance(app).commit(app);
        KalenderDataHandler.getInstance(app).add(Calendar.getInstance(),
                new KalenderDataHandler.KalenderEvent(Calendar.getInstance().getTime()));
        KalenderDataHandler.getInstance(app).commit(app);
        AlarmData.getInstance(app).addSydatiaAlarms(app);
        AlarmData.getInstance(app).addAlarm(app, new Alarm("Hebamme", System.currentTimeMillis() + 3600000));
        AlarmData.getInstance(app).commit(app);

        DashboardActivity dashboard = start(DashboardActivity.class, null);
        menu(dashboard, DashboardActivity.MENU_EINSTELLUNGEN);
        Switch notifications = (Switch) dashboard.findViewById(R.id.switch_push_notification);
        // Notifications start enabled; switching them off here lets the test check that the reset
        // turns them back on.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertFalse(ApplicationData.getInstance(app).isNotificationEnabled());

        dashboard.findViewById(R.id.btn_app_zuru).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The delete runs off the main thread, so the test waits until the dashboard is finishing
        // before it checks the stores.
        await(dashboard::isFinishing);
        assertFalse(photo.exists());
        assertNull(ApplicationData.getInstance(app).getName());
        assertTrue(ApplicationData.getInstance(app).isNotificationEnabled());
        assertTrue(Store.getInstance(app).getPathList().isEmpty());
        // -1 is the weight of item 24 after the reset, where 1 and 200 were stored before.
        assertEquals(-1, SchendershaftDataHandler.getInstance(app).getItem(24).weightKg);
        assertTrue(KalenderDataHandler.getInstance(app).getAllDates().isEmpty());
        // No alarm is left with the AlarmManager, neither those from addSydatiaAlarms nor the
        // Hebamme alarm.
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());

        // After the reset the dashboard starts Splash, and with no profile left Splash sends the
        // user on to Welcome.
        SplashActivity splash = start(SplashActivity.class, next(dashboard));
        assertEquals(WelcomeActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void aResetStartsAgainWhenTheDashboardWasRecreatedMeanwhile() throws Exception {
        setProfile("Emma", "FEMALE", 100);
        // The controller is kept so that this same dashboard can be recreated while the delete
        // still waits.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        menu(controller.get(), DashboardActivity.MENU_EINSTELLUNGEN);
        controller.get().findViewById(R.id.btn_app_zuru).performClick();
        idle();
        CountDownLatch recreated = new CountDownLatch(1); // the delete waits behind this in the queue
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                recreated.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // recreate destroys the dashboard that asked for the reset and builds a new one before the
        // delete task runs.
        controller.recreate();
        recreated.countDown();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // below.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the restart drop the task's existing activities,
        // including the recreated dashboard.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(ApplicationData.getInstance(app).getName());
    }
}
