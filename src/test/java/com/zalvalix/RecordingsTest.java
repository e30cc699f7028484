/*
 * Drives the recordings screen through AppStartTest.launch. Each test puts fake .mp4 files in the
 * app's video folder and registers their date and duration with Robolectric's shadow retriever. It
 * then checks the grid's tiles, a pull-to-refresh rescan and the intent a tap sends to
 * RecordingDetailsActivity. Files made before launch should appear at start, and files made after
 * it only after a refresh.
 */
package com.zalvalix;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DATE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvalix.activities.RecordingDetailsActivity;
import com.zalvalix.app.MyApplication;
import com.zalvalix.custom.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recordings screen, through the launcher activity: the grid, pull-to-refresh and a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The grid lists this folder: its items are full paths inside it.
     */
    private final File folder = new File(AppConstants.getVideoFilePath(app));

    /**
     * Makes a file of the given size, whose bytes are not real video, and has the shadow retriever
     * answer the given date and duration strings for it.
     */
    private File video(String name, long bytes, String date, String millis) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(file));
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_DATE, date);
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_DURATION, millis);
        return file;
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsMp4FilesInReverseListingOrder() throws Exception {
        video("a.mp4", 10, "20200304T100000.000Z", "3725000");
        video("b.mp4", 10, "20211112T083000.000Z", "65000");
        new File(folder, "notes.txt").createNewFile();
        List<String> expected = new ArrayList<>();
        // File.list order is unspecified, so the expected order is derived from it rather than
        // assumed; notes.txt is skipped, leaving 2.
        for (String name : folder.list()) {
            if (name.endsWith(".mp4")) expected.add(name);
        }
        Collections.reverse(expected);

        GridView grid = AppStartTest.launch().findViewById(R.id.lvRecordings);

        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            boolean a = expected.get(i).equals("a.mp4");
            assertEquals(new File(folder, expected.get(i)).getPath(), grid.getAdapter().getItem(i));
            // Metadata date 20200304T100000.000Z shows as 04-03-2020, day first.
            assertEquals(a ? "04-03-2020" : "12-11-2021", text(tile, R.id.tvdate));
            // Duration in ms shows as hh:mm:ss: 3725000 ms is 3725 s, or 1 h 2 min 5 s, so
            // 01:02:05; 65000 ms gives 00:01:05.
            assertEquals(a ? "01:02:05" : "00:01:05", text(tile, R.id.tvtime));
            // assertSame holds because getLightFont caches one Typeface for all callers.
            assertSame(MyApplication.getLightFont(), ((TextView) tile.findViewById(R.id.tvtime)).getTypeface());
            // At an exact width of 300 the image must measure 300 high, so the thumbnail is
            // square.
            tile.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            assertEquals(300, tile.findViewById(R.id.imgRecordings).getMeasuredHeight());
        }
    }

    @Test
    public void unreadableFolderGivesEmptyGrid() throws Exception {
        // getExternalFilesDir makes a deleted folder anew, so a plain file takes its place: it
        // can't be listed, as a missing folder can't.
        folder.delete();
        folder.createNewFile();

        GridView grid = AppStartTest.launch().findViewById(R.id.lvRecordings);

        // File.list gives null for a plain file; the screen must still come up, with no tiles.
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void refreshShowsNewFile() throws Exception {
        FragmentActivity activity = AppStartTest.launch();
        GridView grid = activity.findViewById(R.id.lvRecordings);
        assertEquals(0, grid.getAdapter().getCount());

        // This file is made after launch, so only the refresh can bring it in.
        video("new.mp4", 10, "20200304T100000.000Z", "1000");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Lets any work the refresh posted to the main looper run before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, grid.getAdapter().getCount());
        // The spinner must be stopped once the rescan is done.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tapOpensDetailsOfThatTile() throws Exception {
        // 5242880 bytes is 5 × 1048576, shown as 5.00 MB; 10 bytes rounds to 0.00 MB.
        video("a.mp4", 5242880, "20200304T100000.000Z", "3725000");
        video("b.mp4", 10, "20211112T083000.000Z", "65000");
        FragmentActivity activity = AppStartTest.launch();
        GridView grid = activity.findViewById(R.id.lvRecordings);
        View first = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, null, grid);

        // The click is on the card inside the tile, not on the tile root.
        first.findViewById(R.id.cvRecordings).performClick();

        // Robolectric records the started intent instead of opening the activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The tapped path comes from the adapter, since which file comes first depends on listing
        // order.
        String path = (String) grid.getAdapter().getItem(0);
        boolean a = path.endsWith("a.mp4");
        assertEquals(RecordingDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("video"));
        assertEquals(new File(path).getName(), intent.getStringExtra("title"));
        assertEquals(a ? "5.00 MB" : "0.00 MB", intent.getStringExtra("size"));
        assertEquals(text(first, R.id.tvdate), intent.getStringExtra("recorded"));
        assertEquals(text(first, R.id.tvtime), intent.getCharSequenceExtra("duration").toString());

        // Starts the details activity with that same intent, to check that the extras reach its
        // views.
        RecordingDetailsActivity details = Robolectric.buildActivity(RecordingDetailsActivity.class, intent).setup().get();
        assertEquals(new File(path).getName(), details.getTitle().toString());
        assertEquals("Size: " + intent.getStringExtra("size"), text(details.getWindow().getDecorView(), R.id.tvSize));
        assertEquals("Recorded: " + text(first, R.id.tvdate), text(details.getWindow().getDecorView(), R.id.tvRecorded));
        assertEquals("Duration: " + text(first, R.id.tvtime), text(details.getWindow().getDecorView(), R.id.tvDuration));
        assertEquals(path, shadowOf((VideoView) details.findViewById(R.id.videoView)).getVideoPath());
    }
}
