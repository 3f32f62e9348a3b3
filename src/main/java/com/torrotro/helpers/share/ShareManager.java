/*
 * One shared instance holds the activity and the content set by initShareManager, which must run
 * before shareViaSocialNetworks. shareViaSocialNetworks then builds an ACTION_SEND plain-text
 * intent from those stored fields.
 */
package com.torrotro.helpers.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.torrotro.models.Language;

/**
 * Opens the system share chooser with a text and a link.
 */
public class ShareManager {

    private static ShareManager instance;
    private Activity activity;
    private Bitmap bitmap;
    private String link;
    private String subject;
    private String text;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Keeps what the next share sends. The bitmap may be null.
     */
    public void initShareManager(Activity activity, Bitmap bitmap, String link, String subject, String text) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.link = link;
        this.subject = subject;
        this.text = text;
    }

    public void shareViaSocialNetworks() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Joins text and link with a space and trims the result, so "Play!" and "" give "Play!". A
        // null text or link appears as the word null.
        intent.putExtra(Intent.EXTRA_TEXT, (text + " " + link).trim());
        activity.startActivity(Intent.createChooser(intent, Language.getWord("share")));
    }
}
