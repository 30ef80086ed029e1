/*
 * Static helpers around Glide and Android intents. loadImage fills an ImageView from a URL.
 * shareApp sends the app name and a store link through a chooser. rateApp and openMoreApps open
 * store URIs through view.
 */
package com.tornevik.musicapopular.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tornevik.musicapopular.R;

/** Station images, and the drawer's share, rate and more apps entries. */
public class ShareHelper {
    public static void loadImage(String url, ImageView view, Context context) {
        Glide.with(context).load(url).into(view);
    }

    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser, titled with nav_share, wraps send, which is why AppTest reads the share
        // text back from EXTRA_INTENT.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.nav_share)));
    }

    public static void rateApp(Context context) {
        view(context, "market://details?id=" + context.getPackageName());
    }

    public static void openMoreApps(Context context) {
        view(context, "market://search?q=pub:" + context.getString(R.string.publisher_name));
    }

    private static void view(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
