package com.cytario.safedine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class Activity_Splash extends Activity {

    private static final int SPLASH_DISPLAY_TIME = 2000;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        // After 2000 ms, opens Activity_NearBy and finishes the splash so Back does not return
        // to it. An instance destroyed in the meantime, for example on rotation, leaves the
        // handoff to the instance that replaced it.
        new Handler().postDelayed(() -> {
            if (isDestroyed())
                return;
            Intent i = new Intent();
            i.setClass(Activity_Splash.this,
                    Activity_NearBy.class);
            startActivity(i);
            finish();

            // Called after startActivity and finish so the fade animations apply to this
            // transition.
            overridePendingTransition(R.anim.activityfadein,
                    R.anim.splashfadeout);

        }, SPLASH_DISPLAY_TIME);
    }
}
