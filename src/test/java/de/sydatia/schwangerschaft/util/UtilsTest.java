package de.sydatia.schwangerschaft.util;

import org.junit.Test;

import de.sydatia.schwangerschaft.AppTest;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UtilsTest extends AppTest {

    private int weekWithDueIn(int days) {
        setDueDate(days);
        assertEquals(days, Utils.getDaysDifference(app));
        return Utils.getCurrentWeek(app);
    }

    @Test
    public void theDueDateClosesWeekForty() {
        assertEquals(1, weekWithDueIn(280));
        assertEquals(2, weekWithDueIn(273));
        assertEquals(39, weekWithDueIn(8));
        assertEquals(40, weekWithDueIn(7));
        assertEquals(40, weekWithDueIn(1));
        assertEquals(41, weekWithDueIn(0));
        assertEquals(41, weekWithDueIn(-3));
    }

    @Test
    public void serializedObjectsComeBackAndMissingFilesGiveNull() {
        ArrayList<String> paths = new ArrayList<String>(Arrays.asList("a", "b"));
        SerializeUtil.serialize(app, "paths.object", paths);
        assertEquals(paths, SerializeUtil.deSerialize(app, "paths.object"));
        assertNull(SerializeUtil.deSerialize(app, "missing.object"));
    }
}
