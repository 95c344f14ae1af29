package com.brivovel.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Helpers of the parking and door tests. */
public abstract class DoorTestBase extends AppTestBase {

    /** Waits until the list holds n rows. */
    static void count(final ListView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
    }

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

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
