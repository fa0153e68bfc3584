package pelvitra.setcallertune.ringtone2019.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.SongItemAdapter;
import unnamed.RingtoneSetTask;
import unnamed.SongItem;
import unnamed.SongRepository;
import unnamed.StoragePaths;

import pelvitra.setcallertune.ringtone2019.R;

/**
 * Start screen: the bundled tones, with the ways to My Music and My Creation. The adapter, its
 * listeners and RingtoneSetTask call back here.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The one player for every tone preview. The adapter reads it while binding, so it exists
     * before the list is shown.
     */
    public static MediaPlayer mediaPlayer;
    RecyclerView songList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Request code 1 is a permission request, so its answer arrives in
        // onRequestPermissionsResult, which acts only on 2. The code 1 in onActivityResult belongs
        // to a separate channel.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // requestPermissions returns at once, so the folders are made before the user answers the
        // storage request.
        StoragePaths.createAppDirectories(this);
        // Being static, the player outlives a recreated activity; a new one is made only when none
        // exists.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        // The table is seeded on the first start only.
        SongRepository repository = new SongRepository(this);
        ArrayList<SongItem> songs = repository.getSongsByCategory("1");
        if (songs.isEmpty()) {
            repository.insertDefaultSongs();
            songs = repository.getSongsByCategory("1");
        }
        songList = (RecyclerView) findViewById(R.id.songList);
        songList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set only after mediaPlayer exists, since binding calls isPlaying on it.
        songList.setAdapter(new SongItemAdapter(this, songs));

        findViewById(R.id.btnMyMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyMusicActivity.class));
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });
    }

    /**
     * Asks for both contacts permissions; the tone to assign is already stored in StoragePaths.
     */
    public void requestContactsPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both contact permissions must be granted. A denial of either, or an empty result from a
        // cancelled request, leaves the tone unset.
        if (requestCode == 2 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            new RingtoneSetTask(StoragePaths.pendingPath, StoragePaths.pendingName, null, 100, this).execute("");
        }
    }

    /**
     * Stops the preview, so it does not go on behind the SIM screen, and rebinds the rows so none
     * shows as playing.
     */
    public void onSimSelectionOpened() {
        // Expects mediaPlayer to be non-null here, as onCreate leaves it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        songList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3: back from the write-settings page that requestSetTone opened.
        if (requestCode == 3 && Settings.System.canWrite(this)) {
            new RingtoneSetTask(StoragePaths.pendingPath, StoragePaths.pendingName, null, StoragePaths.pendingRequestCode, this).execute("");
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            setContactRingtone(this, data.getData());
        }
    }

    /**
     * Gives the picked contact the tone stored in StoragePaths.ringtoneUri.
     */
    public static void setContactRingtone(Context context, Uri contactUri) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, StoragePaths.ringtoneUri);
        // The toast shows whatever update returns, even zero rows.
        context.getContentResolver().update(contactUri, values, null, null);
        Toast.makeText(context, "Ringtone set for the contact", Toast.LENGTH_SHORT).show();
    }
}
