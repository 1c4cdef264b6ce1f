package de.sydatia.schwangerschaft;

import android.app.Application;

import com.appboy.Appboy;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.sydatia.schwangerschaft.data.KalenderDataHandler;
import de.sydatia.schwangerschaft.data.ListDataHandler;
import de.sydatia.schwangerschaft.data.SchendershaftDataHandler;
import de.sydatia.schwangerschaft.fotos.Store;
import de.sydatia.schwangerschaft.notification.AlarmData;
import de.sydatia.schwangerschaft.server.ServerStandIn;
import de.sydatia.schwangerschaft.util.ApplicationData;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests. Robolectric gives each test a new Application, but the app's
 * singletons are plain statics that would carry the last test's data; they are dropped here.
 * The settings/pages server stand-in answers the app's own URLs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    /**
     * Runs once per test class, before the first test.
     */
    @BeforeClass
    public static void installServer() {
        ServerStandIn.install();
    }

    @Before
    public void resetSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The names must match each class's private static field. After a rename getDeclaredField
        // throws, and every test fails in setup.
        clearStatic(ApplicationData.class, "mInstance");
        clearStatic(AlarmData.class, "instance");
        clearStatic(KalenderDataHandler.class, "instance");
        clearStatic(ListDataHandler.class, "instance");
        clearStatic(SchendershaftDataHandler.class, "instance");
        clearStatic(Store.class, "instance");
        // Appboy's SDK singleton also survives between tests, so it is dropped here too.
        clearStatic(Appboy.class, "sInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The receiver is null because the fields are static.
        field.set(null, null);
    }

    /**
     * Stores a due date this many days from today, as Welcome and Meine Daten store it.
     */
    protected void setDueDate(int daysFromToday) {
        Calendar due = Calendar.getInstance();
        // Rolls over months and years. A negative count gives a date in the past.
        due.add(Calendar.DAY_OF_MONTH, daysFromToday);
        ApplicationData data = ApplicationData.getInstance(app);
        data.setDobYear(due.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, and it is stored that way.
        data.setDobMonth(due.get(Calendar.MONTH));
        data.setDobDay(due.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A profile as Welcome leaves it: name, sex and a due date.
     */
    protected void setProfile(String name, String sex, int dueInDays) {
        ApplicationData.getInstance(app).setName(name);
        ApplicationData.getInstance(app).setSex(sex);
        setDueDate(dueInDays);
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Waits up to ten seconds for work on other threads (AsyncTasks, timers), running the main
     * looper meanwhile and moving the clock on, so that delayed messages on other threads'
     * loopers (Picasso's dispatcher) fall due.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline, because the work being waited for runs on real threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test instead of hanging when the condition never comes true.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The sleep gives other threads real time to run. idleFor then moves Robolectric's
            // clock 20 ms per round, so delayed messages fall due.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
