/*
 * Shows a portrait splash screen and initializes the shared RecoveryManager with the resources and
 * this activity. After 2000 milliseconds, a handler on the main thread starts Activity_Main.
 */
package cupid.heartseeker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import app.recovery.RecoveryManager;

public class Activity_LogoDisclaimer extends Activity {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logodisclaimer);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        RecoveryManager.getInstance().initialize(getResources(), this);


        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent(Activity_LogoDisclaimer.this, Activity_Main.class);

                startActivity(intent);
                // Finishing the splash screen removes it from the back stack, so back never
                // returns to it.
                finish();
            }
        }, 2000);
    }

}
