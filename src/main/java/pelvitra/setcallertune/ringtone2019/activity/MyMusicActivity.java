/*
 * Loads every audio row from the external media store on a background task and shows it in a
 * RecyclerView through MusicAdapter, which also gets the image loader configured here. onCreate
 * sets up the ads, the image loader and the list, then starts AudioLoadTask. The task fills songs
 * off the UI thread and, when it finishes, binds the adapter or shows the not-found text if no row
 * came back. On Android 6.0 and later it also opens the system screen for granting write access to
 * system settings when that access is missing.
 */
package pelvitra.setcallertune.ringtone2019.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.DisplayOptions;
import unnamed.LoaderConfig;
import unnamed.MusicAdapter;
import unnamed.Song;

import pelvitra.setcallertune.ringtone2019.R;

public class MyMusicActivity extends AppCompatActivity {
    /**
     * Filled by AudioLoadTask.doInBackground on a worker thread and read in onPostExecute on the
     * UI thread, in query order, newest added first.
     */
    public ArrayList<Song> songs;
    RecyclerView musicList;
    TextView notFoundText;
    ImageLoader imageLoader;
    private AdView adView;
    private FrameLayout bannerContainer;
    private ImageView backButton;
    public InterstitialAd interstitialAd;
    MusicAdapter musicAdapter;
    /**
     * Projection for the media store query; assigned each time the task runs.
     */
    private String[] columns;
    private AudioLoadTask audioLoadTask;

    // Human-readable size with decimal (1000-based) units.
    public static String formatFileSize(long size) {
        if (size < 1000L) {
            return size + " B";
        }
        double bytes = size;
        // exp counts the whole factors of 1000 in size; it is at least 1 here because size is 1000
        // or more, and exp 1 selects 'k' from "kMGTPE".
        int exp = (int) (Math.log(bytes) / Math.log(1000.0));
        String prefix = "" + "kMGTPE".charAt(exp - 1);
        // Formatted in the default locale, so the decimal separator can be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(1000.0, exp), prefix);
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the toolbar icon come here, so MusicAdapter playback is
        // stopped before the screen finishes.
        MusicAdapter.stopPlayback();
        super.finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymusic);

        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_inter));
        // Each closed interstitial triggers a new load, so another ad starts fetching as soon as
        // one has been shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        requestNewInterstitial();

        bannerContainer = (FrameLayout) findViewById(R.id.banner_AdView);
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        boolean isInternetPresent = netInfo != null && netInfo.isConnectedOrConnecting();
        // The banner is created and loaded only while a network is connected or connecting.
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

        backButton = (ImageView) findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        songs = new ArrayList<Song>();

        // Each builder field that is still unset below receives a default before the configuration
        // is built.
        LoaderConfig.Builder config = new LoaderConfig.Builder(getApplicationContext());
        WeakMemoryCache memoryCache = new WeakMemoryCache();
        // A memory cache set explicitly takes precedence over memoryCacheSize, so a size already
        // set only earns a warning.
        if (config.memoryCacheSize != 0) {
            L.w("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        config.memoryCache = memoryCache;
        DisplayOptions.Builder displayBuilder = new DisplayOptions.Builder();
        // Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
        // instead of four for ARGB_8888.
        displayBuilder.cacheInMemory = true;
        displayBuilder.cacheOnDisk = true;
        displayBuilder.decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        displayBuilder.displayer = new SimpleBitmapDisplayer();
        config.defaultDisplayOptions = displayBuilder.build();
        // A provided executor is kept and flagged as custom; otherwise one is made from the pool
        // size, priority and processing type.
        if (config.taskExecutor == null) {
            config.taskExecutor = DefaultConfigurationFactory.createExecutor(config.threadPoolSize, config.threadPriority, config.tasksProcessingType);
        } else {
            config.customExecutor = true;
        }
        if (config.cachedTaskExecutor == null) {
            config.cachedTaskExecutor = DefaultConfigurationFactory.createExecutor(config.threadPoolSize, config.threadPriority, config.tasksProcessingType);
        } else {
            config.customCachedExecutor = true;
        }
        // Without a disk cache, one is created whose file names are hash codes of the image URI,
        // unless a name generator was already set.
        if (config.diskCache == null) {
            if (config.fileNameGenerator == null) {
                config.fileNameGenerator = new HashCodeFileNameGenerator();
            }
            config.diskCache = DefaultConfigurationFactory.createDiskCache(config.context, config.fileNameGenerator, config.diskCacheSize, config.diskCacheFileCount);
        }
        if (config.memoryCache == null) {
            Context context = config.context;
            int k = config.memoryCacheSize;
            if (k == 0) {
                // One eighth of the app's memory class, in bytes
                ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                int memoryClass = am.getMemoryClass();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                    memoryClass = am.getLargeMemoryClass();
                }
                k = 1024 * 1024 * memoryClass / 8;
            }
            config.memoryCache = new LruMemoryCache(k);
        }
        // With denyMultipleSizes, the cache is wrapped so keys for one image at different sizes
        // compare equal, keeping one entry per image.
        if (config.denyMultipleSizes) {
            config.memoryCache = new FuzzyKeyMemoryCache(config.memoryCache, MemoryCacheUtils.createFuzzyKeyComparator());
        }
        // A missing downloader or decoder gets the library's base implementation; the decoder logs
        // only when writeLogs is set.
        if (config.downloader == null) {
            config.downloader = new BaseImageDownloader(config.context);
        }
        if (config.decoder == null) {
            config.decoder = new BaseImageDecoder(config.writeLogs);
        }
        if (config.defaultDisplayOptions == null) {
            config.defaultDisplayOptions = new DisplayOptions.Builder().build();
        }
        LoaderConfig conf = new LoaderConfig(config);
        // ImageLoader is a process-wide singleton, so this configuration applies to every caller
        // of getInstance().
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(conf.configuration);
        this.musicList = (RecyclerView) findViewById(R.id.listview);
        notFoundText = (TextView) findViewById(R.id.notfoundmusic);
        musicList.setHasFixedSize(true);
        musicList.setLayoutManager(new LinearLayoutManager(MyMusicActivity.this, LinearLayoutManager.VERTICAL, false));
        // execute() runs onPreExecute on this thread before returning, so the progress dialog
        // already exists by the time onDestroy can run.
        audioLoadTask = new AudioLoadTask();
        audioLoadTask.execute();
        // Settings.System.canWrite exists from API 23; when write access is missing the user is
        // sent to this package's settings page while the audio load keeps running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }
    }

    // A load still running when the screen closes is cancelled, so it never binds the closed
    // screen, and its dialog goes with the screen.
    @Override
    protected void onDestroy() {
        // cancel(true) also interrupts the worker thread if it is running; a cancelled task calls
        // onCancelled instead of onPostExecute.
        audioLoadTask.cancel(true);
        // Dismissed here because onPostExecute will not run to do it.
        audioLoadTask.progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Builds a plain request with no test devices and starts loading the next interstitial.
     */
    final void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Raw AsyncTask: onPreExecute shows a non-cancelable dialog, doInBackground fills the outer
     * songs list, and onPostExecute dismisses the dialog and binds or hides the list.
     */
    final class AudioLoadTask extends AsyncTask {
        Cursor cursor = null;
        ProgressDialog progressDialog = null;

        @Override
        public final void onPreExecute() {
            progressDialog = new ProgressDialog(MyMusicActivity.this);
            progressDialog.setMessage("Loading Audio...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public final void onPostExecute(Object object) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A non-empty list shows the RecyclerView with a fresh adapter; an empty one hides the
            // list and shows the not-found text.
            if (songs != null && songs.size() > 0) {
                musicList.setVisibility(View.VISIBLE);
                notFoundText.setVisibility(View.GONE);
                musicAdapter = new MusicAdapter(MyMusicActivity.this, songs, imageLoader);
                musicList.setAdapter(musicAdapter);
            } else {
                musicList.setVisibility(View.GONE);
                notFoundText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            columns = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID};
            // Rows come back newest first by DATE_ADDED; managedQuery ties the cursor to the
            // activity's lifecycle.
            cursor = managedQuery(uri, columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            // moveToFirst is false for an empty result, leaving songs empty.
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    long vidLength = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    // DURATION is in milliseconds and is printed as mm:ss, e.g. 185000 ms gives 3
                    // minutes and 185 - 180 = 5 seconds, "03:05".
                    String duration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(vidLength), TimeUnit.MILLISECONDS.toSeconds(vidLength) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(vidLength)));
                    // The size stored in each Song is the formatFileSize string, e.g. 3200000
                    // bytes becomes "3.2 MB".
                    int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                    Log.e("", "name " + name);
                    Log.e("", "vid duration" + duration);
                    Log.e("", "vid size" + formatFileSize(size));
                    Long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                    Log.e("", "===album id" + albumId);
                    songs.add(new Song(name, path, duration, formatFileSize(size), albumId));
                } while (cursor.moveToNext());
            }
            // onPostExecute ignores this value and reads songs instead.
            return true;
        }
    }
}
