/*
 * Holds shared static paths and values: a "Set Caller Tune" root on external storage, its "MyRing"
 * subfolder and temporary file paths inside it. It also keeps mutable fields that other code sets
 * between steps, such as the ringtone URI saved before a contact pick. createAppDirectories
 * creates both folders when storage is mounted.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public final class StoragePaths {

    public static String ringtoneUri = null;

    /**
     * Computed once at class load; each folder path ends with a separator, so file names append
     * directly.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory() + File.separator + "Set Caller Tune" + File.separator;
    public static final String ringDir = rootDir + "MyRing" + File.separator;
    public static final String tempAudioPath = ringDir + "temp.mp3";
    public static final String tempVideoPath = ringDir + "tempvideo";
    public static String pendingPath;
    public static String pendingName;
    public static String defaultFolderName = "data";
    public static int pendingRequestCode;

    public static void createAppDirectories(Context context) {
        // mkdir creates one level only, so the root is made before MyRing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dirRoot = new File(rootDir);
            File dirRing = new File(ringDir);

            if(!dirRoot.exists()){
                dirRoot.mkdir();
            }

            if(!dirRing.exists()){
                dirRing.mkdir();
            }
        } else {
            Toast.makeText(context, "ad_no SD Card", Toast.LENGTH_LONG).show();
        }
    }

}
