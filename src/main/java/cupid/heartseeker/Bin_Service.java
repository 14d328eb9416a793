package cupid.heartseeker;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import app.recovery.AppStrings;
import app.recovery.RecoveryManager;

public class Bin_Service extends Service {
	
	/**
	 * Create the notification of the foreground service.
	 * 
	 * @return the created notification (may be null)
	 */
	public final Notification createNotification() {

		// Stays null if showNotification throws. The null then reaches startForeground, whose
		// failure is caught in onCreate.
		Notification notificationObj = null;

        try {
            String title = AppStrings.getInstance().notificationTitle;
            String text = AppStrings.getInstance().notificationText;

            notificationObj = RecoveryManager.getInstance().showNotification(title, text, R.drawable.drawer_bin_photo, 2002);
		} catch (Exception ex) {
			RecoveryManager.getInstance().showError(AppStrings.getInstance().serviceError);
			ex.printStackTrace();
		}
		
		return notificationObj;
	}
	
	@Override
	public IBinder onBind(Intent intent) {

		// Don't allow binding!
		return null;
	}
	
	@Override
	public void onCreate() {

		// Notify user that service is running, and continue execution in the background.
		try {
			// Foreground id 1 is a different number from the 2002 passed to showNotification.
			startForeground(1, createNotification());
		} catch (Exception ex) {
			RecoveryManager.getInstance().showError(AppStrings.getInstance().serviceError);
			ex.printStackTrace();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Start the file observation.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				// A later start command keeps the helper that is already watching; onDestroy
				// releases it.
				if (RecoveryManager.getInstance().helper != null) {
					return;
				}
				try {
                    RecoveryManager.getInstance().createFolders();
                    // Below API 23 the helper watches the external storage path itself. From 23
                    // on, only its mediaObserver is registered, on the media URI, with descendants
                    // included so that changes under child URIs also notify.
                    if(RecoveryManager.getInstance().sdkVersion < Build.VERSION_CODES.M)
                    {
                        RecoveryManager.getInstance().helper = new BinObserver(RecoveryManager.getInstance().externalStoragePath);
                        RecoveryManager.getInstance().helper.startWatching();
                    }
                    else
                    {
                        RecoveryManager.getInstance().helper = new BinObserver(RecoveryManager.getInstance().externalStoragePath);
                        Uri externalUri = RecoveryManager.getInstance().getMediaUri();
                        try {
                            RecoveryManager.getInstance().context.getApplicationContext().getContentResolver().registerContentObserver(externalUri, true, RecoveryManager.getInstance().helper.mediaObserver);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            RecoveryManager.getInstance().showError(AppStrings.getInstance().observerError);
                        }
                    }
				} catch (Exception ex) {

					ex.printStackTrace();
					RecoveryManager.getInstance().showError(AppStrings.getInstance().serviceError);
				}
			}
		});
		thread.start();
		
		// START_STICKY makes the system recreate the service after killing it and call this with a
		// null intent. The intent is not read here.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {

		// The service crashed or is stopped.

		// Clear folder by process the folder and its files
		RecoveryManager.getInstance().clearBinCache();

		// Stop the observation, so that the next start watches afresh.
		BinObserver helper = RecoveryManager.getInstance().helper;
		if (helper != null) {
			RecoveryManager.getInstance().context.getApplicationContext().getContentResolver().unregisterContentObserver(helper.mediaObserver);
			helper.stopWatching();
			RecoveryManager.getInstance().helper = null;
		}
	}
}
