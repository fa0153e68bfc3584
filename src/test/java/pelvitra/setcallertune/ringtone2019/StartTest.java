/*
 * The start helper asks the package manager for the activity that answers a MAIN/LAUNCHER intent
 * in this package, then builds that activity with the same intent, as a real launch would. It
 * reads each row of the song list by creating and binding the row's view holder itself. The test
 * checks the row count, the first and last rows, and that a second start gives the same list, so
 * starting again must not add the bundled songs a second time.
 */
package pelvitra.setcallertune.ringtone2019;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: Android resolves the manifest's MAIN/LAUNCHER activity and starts it with that
 * intent. Prints the titles the first screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static List<String> start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        // The intent is given the resolved class so that the activity receives a full, explicit
        // launch intent.
        launcher.setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        RecyclerView list = activity.findViewById(R.id.songList);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for every position reads every row, not only the rows
            // that a layout would fit on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Each row reads as its count, a dot and its title, for example "1. AlanWalker Faded".
            rows.add(((TextView) holder.itemView.findViewById(R.id.txtCount)).getText() + ". "
                    + ((TextView) holder.itemView.findViewById(R.id.header_title)).getText());
        }
        return rows;
    }

    @Test
    public void launcherListsTheBundledTonesOnce() throws Exception {
        List<String> rows = start();
        for (String row : rows) {
            System.out.println(row);
        }
        assertEquals(64, rows.size());
        assertEquals("1. AlanWalker Faded", rows.get(0));
        assertEquals("64. Your Song", rows.get(63));
        // A second launch in the same test must list the same 64 rows, not 128.
        assertEquals(rows, start());
    }
}
