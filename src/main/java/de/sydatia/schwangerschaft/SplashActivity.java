/*
 * Entry screen that shows the splash layout and forwards at once: each resume posts a runnable
 * that opens WelcomeActivity when no name is stored, otherwise DashboardActivity, and then
 * finishes. onStart does the visit bookkeeping in ApplicationData on every start, and only with
 * Pelrerex tracking consent opens the Appboy session, sets the user id, logs the inactivity and
 * frequent-visit events and subscribes the user to push. onPause removes the pending runnable, so
 * it cannot fire after the activity has left the foreground.
 */
package de.sydatia.schwangerschaft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.appboy.Appboy;
import com.appboy.enums.NotificationSubscriptionType;

import de.sydatia.schwangerschaft.util.ApplicationData;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;

public class SplashActivity extends Activity {


    /**
     * Created while the activity is constructed on the main thread, so the runnable runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    private boolean mRefreshData;


    @Override
    protected void onStart() {
        super.onStart();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            if (Appboy.getInstance(this).openSession(this)) {
                mRefreshData = true;
            }
        }
        // set userID
        String userId = Utils.getDeviceId(this);
        // Without a device id the SDK user stays unchanged.
        if (userId != null && PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            Log.d("AndroidId", userId);
            // The device id becomes the SDK user id only with the user's tracking consent, as the
            // "fan" event below.
            Appboy.getInstance(this).changeUser(userId);
        }

        ApplicationData appdata = ApplicationData.getInstance(this);
        // getLastVisitTime gives the whole days since the stored visit, which the next line then
        // sets to now.
        if (appdata.getLastVisitTime() > 10L) {
            if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
                Appboy.getInstance(this).logCustomEvent("users (no pi for >10d)");
            }
        }
        appdata.setLastVisitTime(System.currentTimeMillis());
        // Below 7 days the visit counts toward the window; otherwise resetDaysDiffence is called
        // and this visit is not counted.
        if (appdata.getDaysDiffernce(System.currentTimeMillis()) < 7L) {
            // setVisitCount increments and returns the count; above 5 within a 7-day window the
            // "fan" event is logged on each further visit, with the user's tracking consent.
            if (appdata.setVisitCount() > 5 && PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
                Appboy.getInstance(this).logCustomEvent("fan (>5 visits in 7d)");
            }
        } else {
            appdata.resetDaysDiffence();
        }
        // Runs on every start with consent, so the subscription is set again each time.
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking())
            Appboy.getInstance(this).getCurrentUser().setPushNotificationSubscriptionType(NotificationSubscriptionType.SUBSCRIBED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
            Appboy.getInstance(this).closeSession(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }


    private void startSplashAnimation() {
        findViewById(R.id.iv_overlay1).startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_right_in));
        findViewById(R.id.iv_overlay2).startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_left_in));
        findViewById(R.id.iv_logo1).startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_upper_logo));
        findViewById(R.id.iv_logo_base_top).startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_logo_left_in));
        findViewById(R.id.iv_logo_base_base).startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_logo_right_in));
        findViewById(R.id.iv_logo_base_text).startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_lower_logo_text));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A delay of 0 still goes through the message queue, so navigation happens after onResume
        // returns.
        mHandler.postDelayed(mRunnable, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the activity pauses before the runnable ran, nothing is opened; the next onResume
        // posts it again.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_exit);
    }


    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            String name = ApplicationData.getInstance(SplashActivity.this).getName();
            // Only null counts as no name, so an empty stored name still leads to
            // DashboardActivity.
            Intent i = new Intent(getBaseContext(), name == null ? WelcomeActivity.class : DashboardActivity.class);
            startActivity(i);
            // Finishing removes the splash from the back stack, so going back from the next screen
            // does not return here.
            finish();
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_exit);
        }
    };
}
