package com.brivovel.community;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Helpers of the parking and door tests. */
public abstract class DoorTestBase extends AppTestBase {

    /** Waits until the image shows what Glide loaded. */
    static void loaded(final ImageView image) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() instanceof GlideDrawable;
            }
        });
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
