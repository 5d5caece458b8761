/*
 * Base list fragment that ties the shared video player to visibility: JCMediaManager pauses
 * playback when the fragment is hidden and resumes it when shown, and all players are released on
 * destroy.
 */
package com.obviren.qzonemaster.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import smo.edian.libs.widget.dataview.fragment.DataViewFragment;

public class FeedsDataFragment extends DataViewFragment {
    public boolean needsRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on every onCreate, so the flag does not survive recreation.
        needsRefresh = false;
    }

    @Override
    public void onHidden() {
        super.onHidden();

        JCMediaManager.instance().pause();
    }

    @Override
    public void onShown() {
        super.onShown();

        JCMediaManager.instance().resume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        JCVideoPlayer.releaseAllVideos();
    }
}
