/*
 * Adds nothing to FeedsDataFragment; it inherits the video pause, resume and release behaviour
 * unchanged.
 */
package com.obviren.qzonemaster.ui.fragment.essay;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obviren.qzonemaster.ui.fragment.FeedsDataFragment;

public class EssayFragment extends FeedsDataFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
