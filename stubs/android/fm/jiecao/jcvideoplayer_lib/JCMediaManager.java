// Stand-in for JiecaoVideoPlayer's media manager (fm.jiecao.jcvideoplayer_lib); the served
// versions lack the members the app calls. It keeps the one player that plays, to pause and
// resume it.
package fm.jiecao.jcvideoplayer_lib;

public class JCMediaManager {
    private static final JCMediaManager INSTANCE = new JCMediaManager();

    JCVideoPlayer current;

    public static JCMediaManager instance() {
        return INSTANCE;
    }

    public void pause() {
        if (current != null && current.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
            current.videoView.pause();
            current.setStateAndUi(JCVideoPlayer.CURRENT_STATE_PAUSE);
        }
    }

    public void resume() {
        if (current != null && current.currentState == JCVideoPlayer.CURRENT_STATE_PAUSE) {
            current.videoView.start();
            current.setStateAndUi(JCVideoPlayer.CURRENT_STATE_PLAYING);
        }
    }
}
