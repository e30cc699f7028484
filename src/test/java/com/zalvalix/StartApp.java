package com.zalvalix;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints what its screen shows. Not part of the test run:
 * the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        FragmentActivity activity = AppStartTest.launch();
        GridView grid = activity.findViewById(R.id.lvRecordings);
        System.out.println("Screen: " + activity.getTitle() + ", " + grid.getAdapter().getCount() + " recording(s)");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            System.out.println("  tile " + (i + 1) + ": " + ((TextView) tile.findViewById(R.id.tvdate)).getText()
                    + "  " + ((TextView) tile.findViewById(R.id.tvtime)).getText());
        }
    }
}
