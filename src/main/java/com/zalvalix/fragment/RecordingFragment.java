/*
 * Shows the .mp4 files from the directory given by AppConstants.getVideoFilePath as a grid of
 * cards with a thumbnail, duration and recording date. The list is rebuilt on every resume and on
 * pull-to-refresh, and both paths call getVideoFiles on the main thread. That method fills four
 * fragment lists index by index, and the inner adapter reads them by row position. Tapping a card
 * opens RecordingDetailsActivity with that row's path, name, size, date and duration as extras.
 */
package com.zalvalix.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvalix.R;
import com.zalvalix.activities.RecordingDetailsActivity;
import com.zalvalix.custom.AppConstants;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecordingFragment extends Fragment {

    GridView lvRecordings;
    /**
     * Parallel lists: index i in each one describes the same video, so they must be built and
     * reordered together.
     */
    List<String> aaRecords, aaFileName;
    List<Float> aaSize;
    List<Bitmap> aaImage;
    /**
     * Scratch values shared by every row's click handler for turning the stored byte size into
     * megabytes.
     */
    float sizeInBytes, sizeInMb;
    DecimalFormat df = new DecimalFormat("0.00");
    private SwipeRefreshLayout swipe_refresh_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recording, container, false);

        lvRecordings = view.findViewById(R.id.lvRecordings);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Setup refresh listener which triggers new data loading

        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                // Posting to the layout runs this block after the current main-thread work, once
                // the view is in place; reloading on every resume picks up files added while the
                // fragment was away.
                swipe_refresh_layout.setRefreshing(false);
                getVideoFiles();
                swipe_refresh_layout.setRefreshing(false);
            }
        });

        swipe_refresh_layout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue);
        // The listener is set again on each resume and replaces the previous one.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A Handler created here uses the main looper, so with a delay of 0 the reload
                // still runs on the main thread, just after onRefresh returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(true);
                        getVideoFiles();
                        swipe_refresh_layout.setRefreshing(false);
                    }
                }, 0);
            }
        });
    }

    private void getVideoFiles() {

        // Both callers are already on the main thread, so runOnUiThread runs the block at once,
        // and every thumbnail is decoded before the grid updates.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                File f = new File(AppConstants.getVideoFilePath(getContext()));
                // listFiles gives null when the directory is missing or unreadable; the lists then
                // stay empty and the grid shows no rows.
                File file[] = f.listFiles();

                aaRecords = new ArrayList<String>();
                aaFileName = new ArrayList<String>();
                aaSize = new ArrayList<Float>();
                aaImage = new ArrayList<Bitmap>();

                if (file != null) {
                    for (int i = 0; i < file.length; i++) {
                        // Only names ending exactly in lowercase .mp4 are kept; any other file
                        // adds no entry to any list.
                        if (file[i].getName().endsWith(".mp4")) {
                            String path1 = AppConstants.getVideoFilePath(getContext()) + File.separator + file[i].getName();
                            String fName = file[i].getName();
                            aaRecords.add(path1);
                            aaSize.add((float) file[i].length());
                            aaFileName.add(fName);
                            aaImage.add(ThumbnailUtils.createVideoThumbnail(path1, MediaStore.Images.Thumbnails.MINI_KIND));
                        }
                    }
                }


                // All four lists are reversed together so their indexes stay aligned; this flips
                // whatever order listFiles returned.
                Collections.reverse(aaImage);
                Collections.reverse(aaSize);
                Collections.reverse(aaFileName);
                Collections.reverse(aaRecords);

                // The adapter holds only the path list; images, names and sizes are read from the
                // fragment fields at the same position, and this method has just replaced those
                // fields.
                RecordingsAdapter adapter = new RecordingsAdapter(aaRecords);
                lvRecordings.setAdapter(adapter);
            }
        });
    }

    public class RecordingsAdapter extends BaseAdapter {

        List<String> aaRecords;

        LayoutInflater inflater;
        MediaMetadataRetriever retriever;
        String hms, newDate;

        public RecordingsAdapter(List<String> aaRecords) {
            this.aaRecords = aaRecords;
        }

        @Override
        public int getCount() {
            return aaRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return aaRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // A row view is inflated only when no recycled one is passed in; the holder kept in
            // its tag avoids repeating the findViewById lookups on reuse.
            if (convertView == null) {
                inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.item_recording, parent, false);

                holder = new ViewHolder();
                holder.imgRecordings = convertView.findViewById(R.id.imgRecordings);
                holder.tvdate = convertView.findViewById(R.id.tvdate);
                holder.tvtime = convertView.findViewById(R.id.tvtime);
                holder.cvRecordings = convertView.findViewById(R.id.cvRecordings);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.imgRecordings.setImageBitmap(aaImage.get(position));

            // If the duration can't be read, tvtime is cleared so a recycled row shows no other
            // video's duration.
            retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(getActivity(), Uri.fromFile(new File(aaRecords.get(position))));
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long millSeconds = Long.parseLong(time);
                // Example: 3725000 ms gives 1 hour, 62-60=2 minutes and 3725-3720=5 seconds, shown
                // as 01:02:05.
                hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millSeconds), TimeUnit.MILLISECONDS.toMinutes(millSeconds) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millSeconds)),
                        TimeUnit.MILLISECONDS.toSeconds(millSeconds) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millSeconds)));
                holder.tvtime.setText(hms);
            } catch (Exception e) {
                holder.tvtime.setText("");
            }

            // The date starts as the current time and keeps it when the metadata date is missing
            // or does not fit the pattern, so such rows show today's date.
            Date date = new Date();
            try {
                // parse reads from the start of the string, so any text after the seconds field is
                // ignored.
                date = new SimpleDateFormat("yyyyMMdd'T'HHmmss")
                        .parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));
            } catch (Exception e) {
            }
            newDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
            holder.tvdate.setText(newDate);

            try {
                // Released only after both reads, because the date lookup above uses the same
                // retriever as the duration lookup.
                retriever.release();
            } catch (Exception e) {
            }


            holder.cvRecordings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retriever = new MediaMetadataRetriever();

                    Intent intent = new Intent(getActivity(), RecordingDetailsActivity.class);
                    // position is captured when the row is bound and the listener is replaced on
                    // each bind, so a recycled card opens the video it currently shows.
                    intent.putExtra("video", aaRecords.get(position));
                    intent.putExtra("title", aaFileName.get(position));

                    sizeInBytes = aaSize.get(position);
                    // Example: 1572864 bytes / 1048576 = 1.5, sent as 1.50 MB.
                    sizeInMb = sizeInBytes / (1024 * 1024);
                    intent.putExtra("size", df.format(sizeInMb) + " MB");
                    // The date is taken from the row's displayed text, as the duration below is.
                    intent.putExtra("recorded", holder.tvdate.getText().toString());
                    intent.putExtra("duration", holder.tvtime.getText());
                    startActivity(intent);

                    try {
                        retriever.release();
                    } catch (Exception e) {
                    }

                }
            });

            return convertView;
        }

        public class ViewHolder {

            ImageView imgRecordings;
            TextView tvdate, tvtime;
            CardView cvRecordings;

        }
    }
}
