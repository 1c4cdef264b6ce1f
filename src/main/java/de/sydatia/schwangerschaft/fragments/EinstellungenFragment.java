/*
 * Settings screen with a push-notification switch and a reset button. The switch saves its flag in
 * ApplicationData and, when tracking is allowed, copies it to an Appboy user attribute. The reset
 * button asks for confirmation. DeleteAsyncTask then deletes the stored photo files and all app
 * data off the main thread and restarts the app at SplashActivity.
 */
package de.sydatia.schwangerschaft.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.appboy.Appboy;

import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.SplashActivity;
import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.data.KalenderDataHandler;
import de.sydatia.schwangerschaft.data.ListDataHandler;
import de.sydatia.schwangerschaft.data.SchendershaftDataHandler;
import de.sydatia.schwangerschaft.fotos.Store;
import de.sydatia.schwangerschaft.notification.AlarmData;
import de.sydatia.schwangerschaft.util.ApplicationData;
import de.sydatia.schwangerschaft.util.TypefaceUtils;
import de.sydatia.schwangerschaft.util.Utils;

import pelrerex.manager.PelrerexManagerFactory;

import java.io.File;
import java.util.ArrayList;

public class EinstellungenFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_einstellungen, container, false);
    TypefaceUtils.setTypeface(v, AppData.typefaceBoloLight);

    v.findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Utils.viewAdd(getActivity());
      }
    });
    v.findViewById(R.id.btn_app_zuru).setOnClickListener(this);
    Utils.sendScreenEvent(getActivity(), "Menu | Einstellungen");

    Switch notificationSwitch = (Switch) v.findViewById(R.id.switch_push_notification);
    // The switch is set before its listener is attached, so restoring the saved value neither
    // writes it back nor sends the attribute.
    notificationSwitch.setChecked(ApplicationData.getInstance(getActivity()).isNotificationEnabled());
    notificationSwitch.setOnCheckedChangeListener(this);
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Only btn_app_zuru is registered with this listener, so any click that reaches here is a reset
   * request.
   */
  @Override
  public void onClick(View v) {
    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
    alert.setTitle("Daten Löschen");
    alert.setMessage("Möchten Sie wirklich alle Daten löschen? Dies kann nicht rückgängig gemacht werden.");

    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        Utils.sendEvent(getActivity(), "Einstellungen", "Einstellungen-Zurücksetzen");
        new DeleteAsyncTask().execute();
      }
    });

    // A null listener only dismisses the dialog, and nothing is deleted.
    alert.setNegativeButton("Cancel", null);
    alert.create().show();
  }

  private class DeleteAsyncTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog mProgressDialog;
    // The application context: a recreated activity (rotation) detaches this fragment while the
    // task runs, and getActivity() then returns null.
    Context mContext;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // This runs on the main thread right after the OK tap and relies on the fragment still being
      // attached at that moment.
      mContext = getActivity().getApplicationContext();
      mProgressDialog = ProgressDialog.show(getActivity(), null, "Löschen");
      // The dialog cannot be cancelled, so pressing back cannot dismiss it while the data is being
      // deleted.
      mProgressDialog.setCancelable(false);
      mProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
      // The path list is read before Store is reset below, since a reset first would leave nothing
      // to delete. Each entry is a URI string whose path names the file, and a file that fails to
      // delete is skipped.
      final ArrayList<String> pathList = Store.getInstance(mContext).getPathList();
      for(String imagePath : pathList) {
          File file = new File(Uri.parse(imagePath).getPath());
          if(file.delete())
          {
              System.out.println("Deleted");
          }
      }
      // Cancels the reminders while their stored list can still be read, wipes the files, then
      // resets each in-memory handler so no stale state survives in the singletons.
      AlarmData.getInstance(mContext).reset(mContext);
      Utils.clearApplicationData(mContext);
      ApplicationData.getInstance(mContext).clear();
      KalenderDataHandler.getInstance(mContext).reset();
      ListDataHandler.getInstance(mContext).reset();
      SchendershaftDataHandler.getInstance(mContext).reset();
      Store.getInstance(mContext).reset();
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      // Detached, the dialog went with the old activity, and the restart clears the task that
      // holds the recreated one.
      Activity activity = getActivity();
      if (mProgressDialog != null && activity != null) {
        mProgressDialog.cancel();
      }
      Intent intent = new Intent(mContext, SplashActivity.class);
      if (activity == null) {
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        return;
      }
      // When the fragment is still attached, the splash starts from this fragment and the host
      // activity finishes, so back cannot return to the wiped screen.
      startActivity(intent);
      activity.finish();
    }

  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    ApplicationData.getInstance(getActivity()).setNotificationEnabled(isChecked);
    // The attribute is sent only with tracking consent, but the local flag is saved either way.
    String status = isChecked ? "activated" : "deactivated";
    if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
      Appboy.getInstance(getActivity()).getCurrentUser().setCustomUserAttribute("NotifStatus", status);
    }
  }
}
