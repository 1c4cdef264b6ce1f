package de.sydatia.schwangerschaft;

import com.adjust.sdk.Adjust;

import de.sydatia.schwangerschaft.data.AppData;
import de.sydatia.schwangerschaft.extensions.HelpersKt;
import de.sydatia.schwangerschaft.services.AdjustService;
import de.sydatia.schwangerschaft.services.ServerSettingsService;
import de.sydatia.schwangerschaft.services.ServiceApplication;
import de.sydatia.schwangerschaft.services.StorageService;
import de.sydatia.schwangerschaft.util.ApplicationData;

import kotlin.Unit;
import pelrerex.manager.PelrerexManagerFactory;
import pelrerex.manager.PelrerexManagerInterface;

/**
 * The application: creates the services, the fonts and the PELREREX manager before any screen
 * runs.
 */
public class MainApp extends ServiceApplication {

    private static final String ADJUST_APP_TOKEN = "sydatiaswapp";

    private static MainApp sInstance;

    public static MainApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
        AppData.initTypeface(this);

        final PelrerexManagerInterface pelrerexManager = PelrerexManagerFactory.createPelrerexManager(this);
        pelrerexManager.setDataPrivacyUrlString(getString(R.string.url_data_protection));
        pelrerexManager.setImprintUrlString(getString(R.string.url_imprint));
        pelrerexManager.fetchDataPrivacyHtml();
        pelrerexManager.fetchImprintHtml();

        final ServerSettingsService settingsService = getServerSettingsService();
        settingsService.load();
        HelpersKt.task(() -> {
            settingsService.refresh();
            settingsService.save();
            return null;
        }, result -> Unit.INSTANCE);
    }

    @Override
    public void createServices() {
        getServices().add(new StorageService(getServices()));
        getServices().add(new ServerSettingsService(getServices()));
        getServices().add(new AdjustService(getServices(), ADJUST_APP_TOKEN));
    }

    /**
     * Switches the app's trackers on or off.
     */
    public void setTrackingEnabled(boolean enabled) {
        Adjust.setEnabled(enabled);
        ApplicationData.getInstance(this).setDataTracking(enabled);
    }

    public ServerSettingsService.Settings getServerSettings() {
        return getServerSettingsService().getSettings();
    }

    private ServerSettingsService getServerSettingsService() {
        return getServices().get(ServerSettingsService.Companion.getSERVICE_NAME());
    }
}
