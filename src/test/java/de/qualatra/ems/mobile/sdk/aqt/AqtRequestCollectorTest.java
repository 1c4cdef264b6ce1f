package de.qualatra.ems.mobile.sdk.aqt;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import de.sydatia.schwangerschaft.AppTest;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AqtRequestCollectorTest extends AppTest {

    @Test
    public void requestsWithinTwoSecondsGoOutAsOneBatch() throws Exception {
        AqtRequestCollector collector = AqtRequestCollector.getInstance();
        collector.addRequest("c1", "unitA", "home", "a1");
        collector.addRequest("c2", "unitB", "list", "b1");
        collector.addRequest("c1", "unitC", "detail", "a2");

        long deadline = System.currentTimeMillis() + 10000;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AqtSendTask");
        while (logs.isEmpty()) {
            assertTrue("no batch sent", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            logs = ShadowLog.getLogsForTag("AqtSendTask");
        }
        assertEquals(1, logs.size());
        assertEquals("batch adUnit=unitA location=home codes={c1=a2, c2=b1}", logs.get(0).msg);
    }
}
