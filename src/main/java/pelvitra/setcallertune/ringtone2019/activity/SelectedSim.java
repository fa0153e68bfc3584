/*
 * Shows eight SIM choice cards that all lead to the same place. Tapping any card shows a progress
 * overlay, waits three seconds on the main thread's queue, hides the overlay and opens
 * ResultActivity. No card passes any data, so ResultActivity cannot tell which one was picked. A
 * banner ad is added when the device has an active connection, and the back icon simply finishes
 * this screen.
 */
package pelvitra.setcallertune.ringtone2019.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import pelvitra.setcallertune.ringtone2019.R;

public class SelectedSim extends AppCompatActivity {
    /**
     * Overlay shown for the three-second wait between a tap and ResultActivity.
     */
    private RelativeLayout progressLayout;
    /**
     * One card per choice in the layout; all eight get identical listeners below.
     */
    private CardView sim1Card, sim2Card, sim3Card, sim4Card, sim5Card, sim6Card, sim7Card, sim8Card;
    private ImageView backButton;
    private FrameLayout bannerContainer;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_sim);

        // The container is looked up even offline; only its AdView child and its visibility depend
        // on the connection check.
        bannerContainer = (FrameLayout) findViewById(R.id.banner_AdView);
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        boolean isInternetPresent = netInfo != null && netInfo.isConnectedOrConnecting();
        // The banner is created and loaded only while a network is connected or connecting;
        // otherwise the container keeps the layout's visibility.
        if (isInternetPresent) {
            bannerContainer.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.admob_banner));
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Registers one device to receive test ads; other devices get normal ads.
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            bannerContainer.addView(adView);
            adView.loadAd(adRequestBuilder.build());
        }

        // Found once so every card's runnable hides the same overlay.
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        backButton=(ImageView) findViewById(R.id.tvBack);
        // Each result is cast to CardView, so the layout must declare these ids as CardView views
        // or the cast throws.
        sim1Card = (CardView) findViewById(R.id.sim1);
        sim2Card = (CardView) findViewById(R.id.sim2);
        sim3Card = (CardView) findViewById(R.id.sim3);
        sim4Card = (CardView) findViewById(R.id.sim4);
        sim5Card = (CardView) findViewById(R.id.sim5);
        sim6Card = (CardView) findViewById(R.id.sim6);
        sim7Card= (CardView) findViewById(R.id.sim7);
        sim8Card = (CardView) findViewById(R.id.sim8);

        // The Handler is created on the UI thread, so the runnable runs there after 3000 ms;
        // nothing removes it, so each tap posts its own runnable and each one runs.
        sim1Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       // The overlay is hidden before the next screen starts, so it is already
                       // gone when the user comes back.
                       progressLayout.setVisibility(View.GONE);
                       startActivity(new Intent(SelectedSim.this,ResultActivity.class));
                   }
                },3000);
            }
        });
        // Same flow as sim1Card: overlay, 3000 ms delay, then ResultActivity; any change here must
        // be repeated in all eight listeners.
        sim2Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        startActivity(new Intent(SelectedSim.this,ResultActivity.class));
                    }
                },3000);
            }
        });
        sim3Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        startActivity(new Intent(SelectedSim.this,ResultActivity.class));
                    }
                },3000);
            }
        });
        // The delay value is written separately in each of the eight listeners, so changing the
        // wait means editing every one.
        sim4Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        startActivity(new Intent(SelectedSim.this,ResultActivity.class));
                    }
                },3000);
            }
        });
        sim5Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        startActivity(new Intent(SelectedSim.this,ResultActivity.class));
                    }
                },3000);
            }
        });
        // A second tap before the delay ends shows the overlay again; the first runnable to fire
        // hides it, and the later one still starts another ResultActivity.
        sim6Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        startActivity(new Intent(SelectedSim.this,ResultActivity.class));
                    }
                },3000);
            }
        });
        sim7Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        startActivity(new Intent(SelectedSim.this,ResultActivity.class));
                    }
                },3000);
            }
        });
        sim8Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        startActivity(new Intent(SelectedSim.this,ResultActivity.class));
                    }
                },3000);
            }
        });
        // Back closes this screen with finish() and passes no result to the caller.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
