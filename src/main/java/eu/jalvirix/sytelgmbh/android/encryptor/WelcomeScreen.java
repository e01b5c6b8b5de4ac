package eu.jalvirix.sytelgmbh.android.encryptor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class WelcomeScreen extends Activity {
    public static final long EXPIRE_TIME = 8000; // ms

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        setContentView(R.layout.vodafone_start_screen);

        // Set up a listener for the close button
        Button closeButton = (Button) findViewById(R.id.vf_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }
}
