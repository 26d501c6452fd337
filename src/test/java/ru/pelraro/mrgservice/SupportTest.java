/*
 * Starts the SDK twice through the shared base's start, checking that MyComSupport's appId reaches
 * the support module and is gone once a later start passes an empty MyComSupport bundle.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;

public class SupportTest extends SdkTestBase {
    @Test
    public void paramsReachMyComSupport() {
        Bundle support = new Bundle();
        support.putString("appId", "7");
        Bundle params = new Bundle();
        params.putBundle("MyComSupport", support);
        start("google", params);
        assertEquals("7", MRGSSupportModule.getMyComSupport().getParam("appId"));

        // putBundle replaces the earlier bundle under the same key, so the second start sees an
        // empty MyComSupport while reusing the rest of params.
        params.putBundle("MyComSupport", new Bundle());
        start("google", params);
        assertTrue(logged("MRGService", "MRGSSupportModule 4.1.8:11254 init false"));
        assertNull(MRGSSupportModule.getMyComSupport().getParam("appId"));
    }
}
