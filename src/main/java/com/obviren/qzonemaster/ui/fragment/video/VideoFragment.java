package com.obviren.qzonemaster.ui.fragment.video;

import com.obviren.qzonemaster.ui.fragment.FeedsDataFragment;

/**
 * 视频列表页面
 */
public class VideoFragment extends FeedsDataFragment{

}
