/*
 * Builds the details screen entirely from the extras of its start intent: the title, the size,
 * date and duration texts, and the path of the video it plays.
 */
package com.zalvalix.activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvalix.R;

/**
 * Shows the recording a tile of RecordingFragment opened: its size, date and duration, and plays it.
 */
public class RecordingDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_details);

        // Each key must match one the tile's click put in the intent; a missing string extra
        // prints as "null" after its label.
        setTitle(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tvSize)).setText("Size: " + getIntent().getStringExtra("size"));
        ((TextView) findViewById(R.id.tvRecorded)).setText("Recorded: " + getIntent().getStringExtra("recorded"));
        ((TextView) findViewById(R.id.tvDuration)).setText("Duration: " + getIntent().getCharSequenceExtra("duration"));

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(getIntent().getStringExtra("video"));
        // Playback begins as soon as the screen opens, with no user action.
        videoView.start();
    }
}
