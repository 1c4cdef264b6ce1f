package de.qualatra.ems.mobile.sdk.aqt;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import de.sydatia.schwangerschaft.AppTest;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class AqtRequestCollectorTest extends AppTest {

    @Test
    public void requestsWithinTwoSecondsGoOutAsOneBatch() throws Exception {
        AqtRequestCollector collector = AqtRequestCollector.getInstance();
        collector.addRequest("c1", "unitA", "home", "a1");
        collector.addRequest("c2", "unitB", "list", "b1");
        collector.addRequest("c1", "unitC", "detail", "a2");

        await(() -> !ShadowLog.getLogsForTag("AqtSendTask").isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AqtSendTask");
        assertEquals(1, logs.size());
        assertEquals("batch adUnit=unitA location=home codes={c1=a2, c2=b1}", logs.get(0).msg);
    }
}
