package com.obviren.qzonemaster.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.d_2;

import smo.edian.libs.widget.dataview.fragment.DataViewFragment;

/**
 * Base for feed fragments. It calls into the video player library on hide, show and destroy.
 */
public class FeedsDataFragment extends DataViewFragment {
    public boolean needsRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // needsRefresh is reset every time the fragment is created.
        needsRefresh = false;
    }

    @Override
    public void onHidden() {
        super.onHidden();

        d_2.a().b();
    }

    @Override
    public void onShown() {
        super.onShown();

        d_2.a().c();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        JCVideoPlayer.n();
    }
}
