/*
 * Checks the game center load. Each service start asks the server for the data, and a failed load
 * ends so that the next start loads again. While a load is under way, only a forced call sends
 * another request.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;

import ru.pelraro.mrgservice.gc.MRGSGameCenter;
import ru.pelraro.mrgservice.gc.MRGSGameCenterDataProvider;

public class GameCenterTest extends SdkTestBase {
    @Test
    public void failedLoadEndsAndTheNextStartLoadsAgain() throws Exception {
        // No answer is set, so the load started here fails.
        start("google", new Bundle()).onStart(null);
        deliver();
        MRGSGameCenterDataProvider provider = MRGSGameCenter.getInstance().getDataProvider();
        assertTrue(logged("MRGService", "MRGSGameCenter data loading failed"));
        assertNull(provider.getData());

        server.answer("iuas_get_gamecenter", "{\"response\":{\"friends\":3}}");
        // The failure cleared the loading flag, so this non-forced load is sent.
        service.onStart(null);
        deliver();
        assertEquals(3, provider.getData().get("friends"));
    }

    @Test
    public void aLoadUnderWaySendsAgainOnlyWhenForced() throws Exception {
        start("google", new Bundle());
        MRGSGameCenterDataProvider provider = MRGSGameCenter.getInstance().getDataProvider();
        provider.loadData(false);
        provider.loadData(false);
        provider.loadData(true);
        deliver();
        deliver();
        // Non-forced calls send at most once while a load is under way, and the forced call adds
        // one more request.
        assertEquals(2, server.requests("iuas_get_gamecenter"));
    }
}
