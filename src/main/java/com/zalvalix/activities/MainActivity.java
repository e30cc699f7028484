/*
 * Fills the screen with RecordingFragment, added once on first creation.
 */
package com.zalvalix.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvalix.fragment.RecordingFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RecordingFragment())
                    .commit();
        }
    }
}
