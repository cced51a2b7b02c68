/*
 * Shows one media item full screen, taking it from the PreviewMediaVM registered in Easy rather
 * than from the intent, so that view model must be installed before this screen starts. A video
 * plays once it is prepared. An image loads through Glide, which shows the thumbnail first until
 * the full image arrives.
 */
package io.openim.android.ouiconversation.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import io.openim.android.ouicore.base.vm.injection.Easy;
import io.openim.android.ouicore.vm.PreviewMediaVM;

/** Full-screen view of the image or video held by PreviewMediaVM; a tap closes it. */
public class PreviewMediaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Easy.find throws IllegalStateException when no untagged PreviewMediaVM is installed.
        PreviewMediaVM.MediaData data = Easy.find(PreviewMediaVM.class).mediaData;
        View view;
        if (data.isVideo) {
            VideoView video = new VideoView(this);
            video.setVideoURI(Uri.parse(data.mediaUrl));
            // start waits for the prepared callback, so playback begins only once the source is
            // ready.
            video.setOnPreparedListener(mp -> video.start());
            view = video;
        } else {
            ImageView image = new ImageView(this);
            Glide.with(this).load(data.mediaUrl).thumbnail(Glide.with(this).load(data.thumbnail)).into(image);
            view = image;
        }
        // Either kind of view fills the screen, and any tap on it closes the screen.
        view.setOnClickListener(v -> finish());
        setContentView(view);
    }
}
