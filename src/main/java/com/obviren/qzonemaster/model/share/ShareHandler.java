/*
 * Contract for starting a share to a given platform, either without or with a ShareDataBean; each
 * call returns a boolean.
 */
package com.obviren.qzonemaster.model.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import com.obviren.qzonemaster.model.share.data.ShareDataBean;

public interface ShareHandler {

    boolean startShare(SHARE_MEDIA platform);

    boolean startShare(SHARE_MEDIA platform, ShareDataBean shareData);

}
