/*
 * Checks that launching the app as Android would shows RecordingFragment with an empty grid; its
 * launch helper is shared by the other screen tests.
 */
package com.zalvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.zalvalix.activities.MainActivity;
import com.zalvalix.fragment.RecordingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsRecordingsGrid() throws Exception {
        FragmentActivity activity = launch();

        // The launcher comes from the manifest, so this checks that the manifest names
        // MainActivity.
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof RecordingFragment);
        GridView grid = activity.findViewById(R.id.lvRecordings);
        assertNotNull(grid.getAdapter());
        // No videos exist in this fresh test, so the adapter is set but empty.
        assertEquals(0, grid.getAdapter().getCount());
    }

    /**
     * Starts the manifest's launcher activity as Android would, and lets the main looper settle.
     */
    public static FragmentActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zalvalix");
        // asSubclass fails here if the launcher is not a FragmentActivity, which the fragment
        // lookups need.
        Class<? extends FragmentActivity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(FragmentActivity.class);
        FragmentActivity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // The fragment commit is asynchronous; idling runs it and other posted work, so the grid
        // exists on return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
