package de.sydatia.schwangerschaft.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

/**
 * Settings screen with a push notification switch and a full data reset.
 */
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
    // The stored state is applied before the listener is attached, so setting up the view does not
    // fire onCheckedChanged.
    notificationSwitch.setChecked(ApplicationData.getInstance(getActivity()).isNotificationEnabled());
    notificationSwitch.setOnCheckedChangeListener(this);
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Only btn_app_zuru uses this listener. Every click asks for confirmation before deleting.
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

    alert.setNegativeButton("Cancel", null);
    alert.create().show();
  }

  /**
   * Deletes all user data off the UI thread behind a modal dialog, then restarts at the splash
   * screen.
   */
  private class DeleteAsyncTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog mProgressDialog;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      mProgressDialog = ProgressDialog.show(getActivity(), null, "Löschen");
      // The dialog cannot be cancelled, so the user cannot leave before the reset finishes.
      mProgressDialog.setCancelable(false);
      mProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
      // The photo paths are read before Store is reset below. Afterwards the list would no longer
      // be available.
      final ArrayList<String> pathList = Store.getInstance(getActivity()).getPathList();
      for(String imagePath : pathList) {
          // Each path is parsed as a URI and its path part is deleted. A failed delete is ignored.
          File file0 = new File(Uri.parse(imagePath).getPath());
          if(file0.delete())
          {
              System.out.println("Deleted");
          }
      }
      // Cancels the reminders while their stored list can still be read, wipes the files, then
      // resets each in-memory handler so no stale state survives in the singletons.
      AlarmData.getInstance(getActivity()).reset(getActivity());
      Utils.clearApplicationData(getActivity().getApplicationContext());
      ApplicationData.getInstance(getActivity()).clear();
      KalenderDataHandler.getInstance(getActivity()).reset();
      ListDataHandler.getInstance(getActivity()).reset();
      SchendershaftDataHandler.getInstance(getActivity()).reset();
      Store.getInstance(getActivity()).reset();
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      if (mProgressDialog != null) {
        mProgressDialog.cancel();
      }
      // getActivity() is used after the task finishes, so the fragment must still be attached at
      // that point.
      Intent intent = new Intent(getActivity(), SplashActivity.class);
      startActivity(intent);
      getActivity().finish();
    }

  }

  @Override
  public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
    // The setting is saved first. It is sent to Appboy only if the user has allowed tracking.
    ApplicationData.getInstance(getActivity()).setNotificationEnabled(isChecked);
    String status = isChecked ? "activated" : "deactivated";
    if (PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()) {
      Appboy.getInstance(getActivity()).getCurrentUser().setCustomUserAttribute("NotifStatus", status);
    }
  }
}
