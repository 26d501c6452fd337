/*
 * Runs the example activity through create, start and stop against the server. It then checks that
 * all five modules logged a successful init and that the game center holds the answered data.
 */
package my.com.daldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.mrgservice.SdkTestBase;
import ru.pelraro.mrgservice.gc.MRGSGameCenter;

/**
 * The example app's start: the README's start command runs this.
 */
public class MainActivityTest extends SdkTestBase {
    @Test
    public void startsTheSdkAndLoadsTheGameCenter() throws Exception {
        // Echoes log lines to the console while the activity runs.
        ShadowLog.stream = System.out;
        server.answer("iuas_get_gamecenter", "{\"response\":{\"friends\":3}}");
        Intent intent = new Intent().putExtra("serverUrl", server.url());
        Robolectric.buildActivity(MainActivity.class, intent).create().start().stop();
        // Runs the one queued main-thread task, the game center answer, even though the activity
        // has already stopped.
        deliver();
        ShadowLog.stream = null;

        for (String module : new String[] {"Advertising", "Billing", "Firebase", "GameCenter", "Support"}) {
            assertTrue(module, ShadowLog.getLogsForTag("MRGService").stream()
                    .anyMatch(item -> item.msg.matches("MRGS" + module + "Module [0-9.:]+ init true")));
        }
        // The JSON number 3 is read back as an Integer, so it equals the boxed 3.
        assertEquals(3, MRGSGameCenter.getInstance().getDataProvider().getData().get("friends"));
    }
}
