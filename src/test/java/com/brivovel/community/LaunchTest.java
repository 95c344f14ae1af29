/*
 * Checks the splash screen's timed hand-off. WelcomeActivity starts nothing for its first two
 * seconds, then finishes and opens the guide on the first launch and the login screen on every
 * later one, so the second call sees state the first left behind.
 */
package com.brivovel.community;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    private Intent launchAfterSplash() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Time moves in two one-second steps, so the test also proves the next screen still waits
        // after the first second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void splashShowsTheGuideOnTheFirstRunAndTheLoginScreenAfterwards() {
        assertEquals(Guide_Activity.class.getName(), launchAfterSplash().getComponent().getClassName());
        assertEquals(Login_Activity.class.getName(), launchAfterSplash().getComponent().getClassName());
    }
}
