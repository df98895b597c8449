/*
 * Tests the splash screen. The package's launcher intent resolves to it, and after its pause it
 * finishes and starts login with animation turned off. Pressing back during the pause finishes it,
 * and no login is started.
 */
package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends StandInTest {

    @Test
    public void launcherStartsLoginAfterItsPauseAndFinishes() throws Exception {
        // Resolving the launch intent from the manifest checks that SplashActivity is the launcher
        // entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tripura.tcs.com.tripuraapp");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The screen finishes first, and only then is the started intent read.
        waitFor(splash::isFinishing);
        Intent next = waitForStart(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }

    @Test
    public void backDuringThePauseStartsNoLogin() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Back is pressed while the pause is still running.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Once the screen is destroyed, the test waits up to 10 seconds for splashThread to end,
        // so no start can arrive after the check.
        controller.pause().stop().destroy();
        splash.splashThread.join(10000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
