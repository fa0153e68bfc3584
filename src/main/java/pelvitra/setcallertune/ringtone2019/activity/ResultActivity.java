/*
 * Shows the static result layout; its back icon calls finish(), returning to the screen that
 * started it, such as SelectedSim after its delay.
 */
package pelvitra.setcallertune.ringtone2019.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import pelvitra.setcallertune.ringtone2019.R;

public class ResultActivity extends AppCompatActivity {
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        backButton = (ImageView) findViewById(R.id.tvBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
