package com.soltevik;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import unnamed.ImageDisplayOptions;

/**
 * App-wide helpers the screens reach statically: the image loader (Glide) and a handler on the
 * main thread.
 */
public final class App {
    private static final ImageLoader IMAGE_LOADER = new ImageLoader();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private App() {
    }

    public static ImageLoader getImage() {
        return IMAGE_LOADER;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /** Loads an image from its URL into a view. */
    public static class ImageLoader {

        public void load(ImageView view, String url) {
            Glide.with(view).load(url).into(view);
        }

        /** Loads with display options, e.g. rounded corners. */
        public void load(ImageView view, String url, ImageDisplayOptions options) {
            if (options.getDisplayer() != null) {
                Glide.with(view).load(url).transform(new RoundedCorners(options.getDisplayer().getRadius())).into(view);
            } else {
                load(view, url);
            }
        }
    }
}
