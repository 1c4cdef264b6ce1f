/*
 * Shows the privacy page in a WebView next to a switch that records the user's tracking consent
 * through the Pelrerex manager. Cached HTML is used first; with no cache, offline HTML is used
 * when there is no connection, and the page is loaded live otherwise. Every path uses the privacy
 * URL, with a tracking parameter that reflects the current consent, as its base. Flipping the
 * switch stores the consent, sets non-personalized ads to the opposite value and turns MainApp
 * tracking on or off.
 */
package de.sydatia.schwangerschaft.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.Switch;

import de.qualatra.ems.mobile.sdk.util.SdkUtil;
import de.sydatia.schwangerschaft.MainApp;
import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.util.Utils;
import de.sydatia.schwangerschaft.util.WebViewUtil;

import pelrerex.manager.PelrerexManagerFactory;
import pelrerex.manager.PelrerexManagerInterface;
import pelrerex.util.PelrerexUtil;

public class PrivacyFragment extends Fragment {
	private static final String TAG = "PrivacyFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layoutRootView = inflater.inflate(R.layout.fragment_privacy,
				container, false);
		final WebView webView = (WebView) layoutRootView
				.findViewById(R.id.webview_privacy);
		WebViewUtil.Companion.addUserAgentString(webView);
		webView.getSettings().setJavaScriptEnabled(true);

		final PelrerexManagerInterface pelrerexManager = PelrerexManagerFactory.getPelrerexManager();

		//HTML wird aus dem Cache gelesen
		String cachedHtml = pelrerexManager.getCachedDataPrivacyHtml();



		// Built once when the view is created, so the parameter reflects consent at that moment;
		// flipping the switch later does not reload the page.
		String baseUrlString = PelrerexUtil.appendTrackingParamToString(getString(R.string.url_data_protection), pelrerexManager.userHasAllowedTracking());

		// Loads each followed link in this same WebView instead of passing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});


		//HTML aus Cache in der WebView laden
		if (cachedHtml != null && !cachedHtml.isEmpty()) {

			// A null or empty cache falls through to the connectivity check.
			webView.loadDataWithBaseURL(baseUrlString, cachedHtml, "text/html", null, null);

		} else {
			//Offline-HTML anzeigen oder direkt von HTTP laden, wenn Internet vorhanden ist
			if (!PelrerexUtil.isInternetConnectionAvailable(getContext())) {

				// If the offline HTML is null or empty, nothing is loaded and the WebView stays
				// blank.
				String offlineHtml = pelrerexManager.getDataPrivacyOfflineHtml(getContext());

				if (offlineHtml != null && !offlineHtml.isEmpty()) {
					//baseURL sollte die URL der Datenschutz-Seite sein (inkl. Query-Param)
					webView.loadDataWithBaseURL(baseUrlString, offlineHtml, "text/html", null, null);
				}

			} else {
				//baseURL sollte immer die URL der Datenschutz-Seite sein (inkl. Query-Param)
				webView.loadUrl(baseUrlString);
			}
		}

		// Action on tracking-accept-toggle change
		Switch trackingAcceptToggle = (Switch) layoutRootView.findViewById(R.id.tracking_accept_toggle);
		// The listener is attached only when the layout contains the switch and the fragment has
		// an activity.
		if (trackingAcceptToggle != null && getActivity() != null) {

			trackingAcceptToggle.setChecked(pelrerexManager.userHasAllowedTracking());

			trackingAcceptToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					//Toggle-Status wird im PelrerexManager gespeichert
					PelrerexManagerInterface pelrerexManager = PelrerexManagerFactory.getPelrerexManager();
					pelrerexManager.setUserHasAllowedTracking(isChecked);

					// Non-personalized ads are turned on exactly when tracking is refused.
					SdkUtil.setNonPersonalizedAdsStatus(!isChecked);



					if(isChecked)
					{
						MainApp.getInstance().setTrackingEnabled(true);
					}else
					{
						MainApp.getInstance().setTrackingEnabled(false);
					}
				}
			});
		}


		Utils.sendScreenEvent(getActivity(), "Menu | Datenschutz");
		return layoutRootView;
	}
}
