// The Android host, here Robolectric: starts the launcher activity through create, start and
// resume, with the engine stand-in, and prints the log and what the engine was told. Run it with
// the README's start command; it is not one of the tests.
package host;

import com.lanlerel.battleheroes.GameActivity;

import engine.ShadowPxJniLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartGame
{
    @Test
    public void start()
    {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(GameActivity.class).setup();
        System.out.println("The engine was told: " + ShadowPxJniLib.s_Calls);
    }
}
