/*
 * Holds no state: it lays out the screen and wires its one button. StartActivity opens it when the
 * exit interstitial closes, and the back prompt opens it too.
 */
package dalverix.hdvideoplayer;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The exit screen: a short message and an Exit button that closes every activity of the app.
 */
public class exit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
    }
}
