package com.lannoren.www.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lannoren.www.R;

/**
 * Plays the video at the "url" extra (a path on pichost, or a whole URL), titled by "title".
 */
public class Video extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title == null ? "" : title);
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        String url = getIntent().getStringExtra("url");
        videoView.setVideoURI(Uri.parse(url.startsWith("http") ? url : getString(R.string.pichost) + url));
        videoView.start();
    }
}
