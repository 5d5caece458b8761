// Stand-in for JiecaoVideoPlayer's JCVideoPlayer (fm.jiecao.jcvideoplayer_lib); the served
// versions lack the members the app calls. A plain view: the platform VideoView plays the URL,
// with a title line on top; one player plays at a time.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class JCVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 3;
    /** Idle: nothing plays, the list shows its cover. */
    public static final int CURRENT_STATE_NORMAL = 4;

    public int currentState = CURRENT_STATE_NORMAL;
    public String url;
    public TextView titleTextView;
    final VideoView videoView;

    public JCVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion returns the player to normal here; the real player goes to its
                // auto-complete state.
                setStateAndUi(CURRENT_STATE_NORMAL);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors also return the player to normal; the real player has an error state for
                // them.
                setStateAndUi(CURRENT_STATE_NORMAL);
                return true;
            }
        });
    }

    public void setUp(String url, String title) {
        this.url = url;
        titleTextView.setText(title);
    }

    /** Plays the URL set up, stopping any other player first. */
    public void startVideo() {
        if (url == null) {
            return;
        }
        JCMediaManager manager = JCMediaManager.instance();
        if (manager.current != null && manager.current != this) {
            manager.current.setStateAndUi(CURRENT_STATE_NORMAL);
        }
        manager.current = this;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        // The state becomes playing at once, before the video has loaded; the real player passes
        // through a preparing state first.
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** CURRENT_STATE_NORMAL stops the playback. */
    public void setStateAndUi(int state) {
        currentState = state;
        if (state == CURRENT_STATE_NORMAL) {
            videoView.stopPlayback();
            if (JCMediaManager.instance().current == this) {
                JCMediaManager.instance().current = null;
            }
        }
    }

    public static void releaseAllVideos() {
        JCVideoPlayer current = JCMediaManager.instance().current;
        if (current != null) {
            current.setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }
}
