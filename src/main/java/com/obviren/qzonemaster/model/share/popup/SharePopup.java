/*
 * Bottom popup with share buttons for WeChat Moments, WeChat, Sina, QQ and Qzone. init inflates
 * the layout once and routes every button to onClick. The share data is set through
 * createWithData, setShareData or showWithData and is read when a button is tapped. The Sina
 * button opens the system share chooser, while the other platform buttons pass the platform and
 * data to the ShareHandler. Every tap dismisses the popup.
 */
package com.obviren.qzonemaster.model.share.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.model.share.ShareHandler;
import com.obviren.qzonemaster.model.share.data.ShareDataBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopup extends PopupWindow implements View.OnClickListener {


    /**
     * Starts as an empty bean whose target URL is null, so show does nothing until data with a
     * link is supplied.
     */
    private ShareDataBean shareData = new ShareDataBean();
    /**
     * May be null, and then shareTo does nothing for the platform buttons.
     */
    private ShareHandler shareHandler;
    private UMShareListener listener;

    public static SharePopup create(Activity context, ShareHandler shareHandler) {
        return new SharePopup(context, shareHandler);
    }

    /**
     * Both factories only construct the popup. createWithData also sets the data and returns the
     * same popup for chaining.
     */
    public static SharePopup createWithData(Activity context, ShareHandler shareHandler, ShareDataBean shareData) {
        return new SharePopup(context, shareHandler).setShareData(shareData);
    }

    public SharePopup(Activity context, ShareHandler shareHandler) {
        this.shareHandler = shareHandler;
        init(context);
    }

    private void init(Context context) {
        // The popup spans the full width and is only as tall as its content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // With a background set and the window focusable and outside-touchable, a touch outside
        // the popup or the back key dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.comment_popwin_anim_style);

        //add onclick
        View id_share_close = view.findViewById(R.id.id_share_close);
        View id_share_wx_quan = view.findViewById(R.id.id_share_wx_quan);
        View id_share_wx = view.findViewById(R.id.id_share_wx);
        View id_share_sina = view.findViewById(R.id.id_share_sina);
        View id_share_qq = view.findViewById(R.id.id_share_qq);
        View id_share_qzone = view.findViewById(R.id.id_share_qzone);

        id_share_close.setOnClickListener(this);
        id_share_wx_quan.setOnClickListener(this);
        id_share_wx.setOnClickListener(this);
        id_share_sina.setOnClickListener(this);
        id_share_qq.setOnClickListener(this);
        id_share_qzone.setOnClickListener(this);
    }

    /**
     * 分享 对外暴露的方法
     */
    public void showWithData(View rootView, ShareDataBean shareData) {
        // The data is stored before the checks, so it stays set even when the popup is not shown.
        this.shareData = shareData;
        //判断是否可以分享
        if (isShowing() || this.shareData == null || !this.shareData.hasTargetUrl()) {
            return;
        }
        /**
         * showAtLocation参数：
         * parent ：父view. 就是PopupWindow所在的位置
         * gravity：      位置
         * x              x轴坐标
         * y              y轴坐标
         */
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 视图显示
     */
    public void show(View rootView) {
        //默认为底部
        //判断是否可以分享
        if (isShowing() || shareData == null || !shareData.hasTargetUrl()) {
            return;
        }
        /**
         * showAtLocation参数：
         * parent ：父view. 就是PopupWindow所在的位置
         * gravity：      位置
         * x              x轴坐标
         * y              y轴坐标
         */
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置分享的数据
     */
    public SharePopup setShareData(ShareDataBean shareData) {
        this.shareData = shareData;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The close button and any other id reach the default branch, which only dismisses.
        switch (v.getId()) {
            case R.id.id_share_wx_quan:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
                break;
            case R.id.id_share_wx:
                shareTo(SHARE_MEDIA.WEIXIN);
                dismiss();
                break;
            case R.id.id_share_sina:
                //使用系统分享
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // This uses the system chooser, not the share library, so text "Nice" with link
                // "u" is sent as plain text "Nice u".
                intent.putExtra(Intent.EXTRA_TEXT, shareData.getText() + " " + shareData.getTargetUrl());
                v.getContext().startActivity(Intent.createChooser(intent, "分享"));
                dismiss();
                break;
            case R.id.id_share_qq:
                shareTo(SHARE_MEDIA.QQ);
                dismiss();
                break;
            case R.id.id_share_qzone:
                shareTo(SHARE_MEDIA.QZONE);
                dismiss();
                break;
            default:
                dismiss();
        }
    }


    public SharePopup setListener(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    private void shareTo(SHARE_MEDIA platform) {
        // Hands over whatever shareData holds at tap time, and the handler's boolean result is not
        // used here.
        if (shareHandler != null) {
            shareHandler.startShare(platform, shareData);
        }
    }
}
