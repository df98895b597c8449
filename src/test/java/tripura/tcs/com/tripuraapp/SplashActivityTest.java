package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class SplashActivityTest extends StandInTest {

    @Test
    public void launcherStartsLoginAfterItsPauseAndFinishes() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null, null);
        waitFor(splash::isFinishing);
        Intent next = waitForStart(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }
}
