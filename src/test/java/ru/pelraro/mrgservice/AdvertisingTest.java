/*
 * Checks that campaign answers from the server reach the adverts the advertising module holds: the
 * default one at index 0, or the one that an "advertisingid" in the sending params picks.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;

import ru.pelraro.mrgservice.advertising.MRGSAdvertImpl;

public class AdvertisingTest extends SdkTestBase {
    /**
     * Sets the answer, sends the request with no GET or POST values, and delivers its one result.
     */
    private void campaign(String action, String answer, MRGSMap sendingParams) throws InterruptedException {
        server.answer(action, answer);
        MRGService.getTransferManager().send(action, null, null, sendingParams);
        deliver();
    }

    @Test
    public void campaignAnswersReachTheDefaultAdvert() throws Exception {
        start("google", new Bundle());
        MRGSAdvertImpl advert = MRGSAdvertisingModule.getInstance().getAdvertising(0);

        campaign("iuas_check_campaign", "{\"response\":{\"id\":1}}", map());
        assertEquals(1, advert.getContent().get("id"));
        assertFalse(advert.isRoller());

        // A "response_type" of "roller" marks the stored content as roller.
        campaign("iuas_test_campaign", "{\"response_type\":\"roller\",\"response\":{\"id\":2}}", map());
        assertEquals(2, advert.getContent().get("id"));
        assertTrue(advert.isRoller());
    }

    @Test
    public void advertisingIdPicksTheAdvert() throws Exception {
        start("google", new Bundle());
        MRGSAdvertImpl first = MRGSAdvertisingModule.getInstance().getAdvertising(0);
        MRGSAdvertImpl second = MRGSAdvertisingFactory.createMRGSAdvertising(false);

        // The second advert was registered at index 1, so id 1 picks it and the first advert keeps
        // null content.
        campaign("iuas_check_campaign", "{\"response\":{\"id\":1}}", map("advertisingid", 1));
        assertEquals(1, second.getContent().get("id"));
        assertEquals(null, first.getContent());

        // Id 5 matches no registered advert and falls back to index 0.
        campaign("iuas_check_campaign", "{\"response\":{\"id\":2}}", map("advertisingid", 5));
        assertEquals(2, first.getContent().get("id"));

        // A response that is not an object leaves the last content in place.
        campaign("iuas_check_campaign", "{\"response\":\"none\"}", map());
        assertEquals(2, first.getContent().get("id"));
    }
}
