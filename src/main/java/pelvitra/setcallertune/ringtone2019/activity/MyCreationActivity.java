/*
 * Lists the .mp3 files in the StoragePaths.ringDir folder and hands them to MyCreationAdapter for
 * display. onCreate clears the shared static mp3Paths, fills it through CompileMp3Files, and shows
 * the empty-state text when nothing qualifies. It then gives that same list object to the adapter.
 * A banner ad is added only when a network connection is active, and the back icon runs the normal
 * back handling.
 */
package pelvitra.setcallertune.ringtone2019.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.MyCreationAdapter;
import unnamed.StoragePaths;

import pelvitra.setcallertune.ringtone2019.R;

public class MyCreationActivity extends AppCompatActivity {

    MyCreationAdapter adapter;
    RecyclerView videoList;
    public TextView noVideoText;
    /**
     * Static, so the list outlives any one screen; onCreate clears it before each scan so
     * reopening the screen does not duplicate entries.
     */
    public static ArrayList<String> mp3Paths = new ArrayList<String>();
    private FrameLayout bannerContainer;
    private AdView adView;

    // Collects the .mp3 files larger than 1 KB from the folder, newest name first.
    private static void CompileMp3Files(File rootFile) {
        // listFiles returns null when the folder does not exist or is not a directory, which takes
        // the else branch and leaves the list empty.
        File[] subFiles = rootFile.listFiles();
        if (subFiles != null) {
            for (int Index = subFiles.length - 1; Index >= 0; Index--) {
                String tempPath = subFiles[Index].toString();
                boolean isMp3 = tempPath.contains(".mp3");
                File file = new File(tempPath);
                Log.d(file.length() + "", file.length() + "");
                // Files of 1024 bytes or less are only logged and never added, even if their path
                // contains ".mp3".
                if (file.length() <= 1024) {
                    Log.e("Invalid Video", "Delete Video");
                } else {
                    // The test matches ".mp3" anywhere in the path, not only as the extension.
                    if (isMp3) {
                        mp3Paths.add(tempPath);
                        // Sorting and then reversing after each add keeps the list in descending
                        // lexicographic order whatever order listFiles gave, e.g. "a.mp3" then
                        // "b.mp3" become ["b.mp3", "a.mp3"].
                        Collections.sort(mp3Paths);
                        Collections.reverse(mp3Paths);
                    }
                }
                System.out.println(tempPath);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 1: a contact picked for the tone that the adapter stored in StoragePaths.ringtoneUri.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; only RESULT_OK with code 1 reaches
        // MainActivity.setContactRingtone, with the returned URI.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            MainActivity.setContactRingtone(this, data.getData());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        // Installs a VM policy built with no detections, replacing any active one, including the
        // file-URI exposure check Android applies by default to apps targeting newer API levels.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        bannerContainer = (FrameLayout) findViewById(R.id.banner_AdView);
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // A banner is created and loaded only while a network is connected or connecting;
        // otherwise the container keeps whatever visibility the layout gives it.
        boolean isInternetPresent = netInfo != null && netInfo.isConnectedOrConnecting();
        if (isInternetPresent) {
            bannerContainer.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.admob_banner));
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            bannerContainer.addView(adView);
            adView.loadAd(adRequestBuilder.build());
        }
        noVideoText = findViewById(R.id.tvNoVideo);
        ImageView mBack = findViewById(R.id.tvBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoList = findViewById(R.id.video_mycreation);
        mp3Paths.clear();
        CompileMp3Files(new File(StoragePaths.ringDir));
        // An empty scan shows the no-items text; the list is still bound below, just with no rows.
        if (mp3Paths.size() == 0) {
            noVideoText.setVisibility(View.VISIBLE);
        }
        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCreationAdapter(MyCreationActivity.this, mp3Paths);
        videoList.setAdapter(adapter);
    }
}
