// Stand-in for JiecaoVideoPlayer's JCVideoPlayerStandard (fm.jiecao.jcvideoplayer_lib); the served
// versions lack the members the app calls: a player that reports each state to a callback.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    public interface StateCallback {
        void onStateAndUiChange(int state);
    }

    private final StateCallback callback;

    public JCVideoPlayerStandard(Context context, StateCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (callback != null) {
            callback.onStateAndUiChange(state);
        }
    }
}
