/*
 * Checks how AqtRequestCollector groups added requests into batches, seen only through the
 * messages logged under the tag AqtSendTask. Both tests use the shared instance from getInstance
 * and AppTest's await, which polls for up to ten seconds while moving the main looper's clock on.
 */
package de.qualatra.ems.mobile.sdk.aqt;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import de.sydatia.schwangerschaft.AppTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AqtRequestCollectorTest extends AppTest {

    @Test
    public void requestsWithinTwoSecondsGoOutAsOneBatch() throws Exception {
        AqtRequestCollector collector = AqtRequestCollector.getInstance();
        collector.addRequest("c1", "unitA", "home", "a1");
        collector.addRequest("c2", "unitB", "list", "b1");
        // Code c1 is added twice. The expected codes map keeps a2, while adUnit and location come
        // from the first request.
        collector.addRequest("c1", "unitC", "detail", "a2");

        await(() -> !ShadowLog.getLogsForTag("AqtSendTask").isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AqtSendTask");
        assertEquals(1, logs.size());
        assertEquals("batch adUnit=unitA location=home codes={c1=a2, c2=b1}", logs.get(0).msg);
    }

    @Test
    public void aRequestAddedWhileABatchIsTakenGoesOutWithTheNext() throws Exception {
        final AqtRequestCollector collector = AqtRequestCollector.getInstance();
        // Reflection swaps the private sendQueue for a list that hooks clear; the flag limits the
        // hook to the first clear, so later batches empty normally.
        Field queue = AqtRequestCollector.class.getDeclaredField("sendQueue");
        queue.setAccessible(true);
        queue.set(collector, new ArrayList<AqtRequestObject>() {
            private boolean first = true;

            @Override
            public void clear() {
                if (first) { // another thread adds between the batch being read and cleared
                    first = false;
                    Thread add = new Thread(() -> collector.addRequest("c2", "unitB", "list", "b1"));
                    add.start();
                    try {
                        // The join waits at most 500 ms, so if addRequest must wait for the thread
                        // now inside clear, the test goes on and the add finishes afterwards.
                        add.join(500);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                super.clear();
            }
        });
        collector.addRequest("c1", "unitA", "home", "a1");

        await(() -> ShadowLog.getLogsForTag("AqtSendTask").size() == 2);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AqtSendTask");
        // The request added during clear is neither lost nor sent with the first batch's items; it
        // comes out alone in the second.
        assertEquals("batch adUnit=unitA location=home codes={c1=a1}", logs.get(0).msg);
        assertEquals("batch adUnit=unitB location=list codes={c2=b1}", logs.get(1).msg);
    }
}
