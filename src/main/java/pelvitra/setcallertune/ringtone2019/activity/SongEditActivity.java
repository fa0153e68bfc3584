/*
 * Reads the chosen song from the launching intent, prefills the start and end boxes with 0 and its
 * full length in seconds, and on Save copies the matching slice of bytes to a new file. Validation
 * runs before any folder is created, so a rejected cut leaves storage untouched, while a
 * successful cut opens My Creation and closes this screen.
 */
package pelvitra.setcallertune.ringtone2019.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import unnamed.Song;
import unnamed.StoragePaths;

import pelvitra.setcallertune.ringtone2019.R;

/**
 * Cuts the song passed as extra "music" between a start and an end second and saves the part as
 * an .mp3 in the ringtone folder.
 */
public class SongEditActivity extends AppCompatActivity {
    Song song;
    /**
     * Whole length in seconds: the upper bound for the end box and the divisor for both byte
     * offsets.
     */
    int lengthSeconds;
    EditText startText, endText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_edit);

        // name is the display name, category the file path and favourite the "mm:ss" length.
        song = (Song) getIntent().getSerializableExtra("music");
        // A length of "03:05" splits into 3 and 5, giving 3 * 60 + 5 = 185 seconds.
        String[] minutesSeconds = song.favourite.split(":");
        lengthSeconds = Integer.parseInt(minutesSeconds[0]) * 60 + Integer.parseInt(minutesSeconds[1]);

        ((TextView) findViewById(R.id.tvSongName)).setText(song.name);
        startText = (EditText) findViewById(R.id.etStart);
        endText = (EditText) findViewById(R.id.etEnd);
        startText.setText("0");
        endText.setText(String.valueOf(lengthSeconds));

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCut();
            }
        });
    }

    final void saveCut() {
        if (startText.length() == 0 || endText.length() == 0) {
            Toast.makeText(this, "Enter a start and an end", Toast.LENGTH_SHORT).show();
            return;
        }
        int start = Integer.parseInt(startText.getText().toString());
        int end = Integer.parseInt(endText.getText().toString());
        // Rejects a reversed or empty range and an end past the song, for example start 5 with end
        // 5, before anything is written.
        if (start >= end || end > lengthSeconds) {
            Toast.makeText(this, "The end must come after the start, within " + song.favourite, Toast.LENGTH_SHORT).show();
            return;
        }

        StoragePaths.createAppDirectories(this);
        // The extension is dropped only when a dot follows the first character: "song.mp3" gives
        // the base "song" and the file "song_2_5.mp3".
        int dot = song.name.lastIndexOf('.');
        String baseName = dot > 0 ? song.name.substring(0, dot) : song.name;
        File output = new File(StoragePaths.ringDir, baseName + "_" + start + "_" + end + ".mp3");
        // An MP3 is a stream of frames, so a byte range in proportion to the time still plays.
        try (RandomAccessFile input = new RandomAccessFile(song.category, "r");
             FileOutputStream out = new FileOutputStream(output)) {
            long size = input.length();
            // Offsets scale the file size by the chosen second in long arithmetic: 10000 bytes
            // over 10 seconds with start 2 and end 5 gives bytes 2000 up to 5000, a 3000-byte
            // slice held whole in memory.
            long from = size * start / lengthSeconds;
            long to = size * end / lengthSeconds;
            byte[] buffer = new byte[(int) (to - from)];
            input.seek(from);
            input.readFully(buffer);
            out.write(buffer);
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.dwld_error), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, MyCreationActivity.class));
        finish();
    }
}
