package de.qualatra.ems.mobile.sdk.aqt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AqtRequestCollector {

	private static AqtRequestCollector instance;
	private ArrayList<AqtRequestObject> sendQueue = new ArrayList<>();
	private Timer sendReqTimer;

	public static AqtRequestCollector getInstance() {
		if (instance == null) {
			instance = new AqtRequestCollector();
		}
		return instance;
	}

	private AqtRequestCollector() {
	}

	public synchronized void addRequest(String creativeId, String adUnitId, String location, String code) {
		AqtRequestObject reqObj = new AqtRequestObject(creativeId, adUnitId, location, code);
		sendQueue.add(reqObj);
		// Each add restarts the 2000 ms wait, so requests are sent together only after two seconds
		// pass with no new add.
		if (sendReqTimer != null) {
			sendReqTimer.cancel();
		}
		startTimer();
	}

	private void startTimer() {
		sendReqTimer = new Timer();
		sendReqTimer.schedule(new SendRequest(), 2000L);
	}

	class SendRequest extends TimerTask {

		@Override
		public void run() {
			// Holds the lock of addRequest, so no request comes in between reading the queue and
			// clearing it.
			synchronized (AqtRequestCollector.this) {
				// An add that came in while this task was starting is sent with this batch, and
				// the timer that add started then finds the queue empty.
				if (sendQueue.isEmpty()) {
					return;
				}
				HashMap<String, String> idCodeMap = new HashMap<>();
				for (AqtRequestObject o : sendQueue) {
					// A repeated creative id keeps the code from its latest request.
					idCodeMap.put(o.getCreativeId(), o.getCode());
				}
				// Only the first queued request's ad unit and location are sent for the whole batch.
				String adUnitIdAll = sendQueue.get(0).getAdUnitId();
				String locationAll = sendQueue.get(0).getLocation();
				sendQueue.clear();

				AqtSendTask sendTask = new AqtSendTask(adUnitIdAll, locationAll, idCodeMap);
				sendTask.execute(new String[0]);
			}
		}
	}
}
