// Stand-in for Umeng share's ShareAction (com.umeng.socialize), which no registry serves. No
// platform app exists on this host: the web share (title, description, url) goes to the system's
// ACTION_SEND chooser, and the listener hears of it with the chosen platform.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        String title = web != null ? web.getTitle() : null;
        StringBuilder text = new StringBuilder();
        if (web != null) {
            if (web.getDescription() != null) {
                text.append(web.getDescription()).append(' ');
            }
            if (web.toUrl() != null) {
                text.append(web.toUrl());
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        try {
            // Opens the system chooser rather than the chosen platform's app, so setPlatform only
            // labels the callbacks; the real ShareAction sends the share to that platform.
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            // Reported as soon as the chooser opens, whatever the user then does; the real
            // ShareAction reports a result only once the platform answers.
            listener.onResult(platform);
        }
    }

    /**
     * The share board: a list of the display platforms; the one picked gets the share.
     */
    public void open() {
        final SHARE_MEDIA[] list = displayList != null ? displayList : new SHARE_MEDIA[0];
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].name();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPlatform(list[which]).share();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel(platform);
                        }
                    }
                })
                .show();
    }
}
