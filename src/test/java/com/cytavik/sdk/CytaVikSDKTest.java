/*
 * Checks how CytaVikSDK.Init registers the install and loads the app config against the local
 * backend server. Each test serves a JSON config and runs Init through init, which waits for the
 * SDK's requests and returns its Config. It then reads what the server recorded in
 * BackendStub.installs and the device id the SDK keeps in shared preferences. readyCount counts
 * the ready callbacks across all Init calls of one test.
 */
package com.cytavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cytavik.backend.Backend;
import com.cytavik.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CytaVikSDKTest {
    private static final String PACKAGE = "com.calberel.skinsbattleroyale";
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger readyCount = new AtomicInteger();

    @Before
    public void clearInstalls() {
        BackendStub.installs.clear();
    }

    private Config init(String developerKey, boolean testing) throws InterruptedException {
        CytaVikSDK sdk = new CytaVikSDK();
        sdk.Init(context, developerKey, readyCount::incrementAndGet, testing);
        Backend.awaitRequests();
        return sdk.getConfiguration();
    }

    private String deviceId() {
        // The SDK keeps the device id under key dik in preferences file PDSDK; null means no
        // install was kept.
        return context.getSharedPreferences("PDSDK", Context.MODE_PRIVATE).getString("dik", null);
    }

    @Test
    public void firstStartRegistersTheInstallAndLaterStartsSendNothing() throws Exception {
        Backend.serve("{}");
        init("dev-1", true);
        String deviceId = deviceId();
        assertNotNull(deviceId);
        assertEquals(1, BackendStub.installs.size());
        Map<String, String> install = BackendStub.installs.get(0);
        assertEquals("dev-1", install.get("developerId"));
        assertEquals(PACKAGE, install.get("packageName"));
        // isTesting is sent as "1" for true and "0" for false, as the next test also checks.
        assertEquals("1", install.get("isTesting"));

        // The second Init finds the stored id, so it sends no install and leaves the id unchanged.
        init("dev-1", true);
        assertEquals(1, BackendStub.installs.size());
        assertEquals(deviceId, deviceId());
    }

    @Test
    public void anErrorAnswerKeepsNothingSoTheNextStartTriesAgain() throws Exception {
        Backend.serve("{}");
        // An empty developer key makes the server answer 400, since every install field must be
        // non-empty; the SDK then stores no id.
        init("", false);
        assertNull(deviceId());
        assertTrue(BackendStub.installs.isEmpty());

        init("dev-1", false);
        assertNotNull(deviceId());
        assertEquals("0", BackendStub.installs.get(0).get("isTesting"));
    }

    @Test
    public void noAnswerKeepsNothingAndStillGetsReadyWithoutConfig() throws Exception {
        Backend.serve("{}");
        // After stop, cytavik.api still names the port, but nothing listens there, so every
        // request fails.
        Backend.stop();
        Config config = init("dev-1", false);
        assertNull(deviceId());
        // Even with no answer the ready callback fires once, and the Config falls back to invalid
        // with incentivation true.
        assertEquals(1, readyCount.get());
        assertFalse(config.isValid());
        assertTrue(config.getIncentivation());
    }

    @Test
    public void configGivesItsIncentivationFalseWithoutTheFieldAndTrueWithoutConfig() throws Exception {
        Backend.serve("{\"" + PACKAGE + "\": {\"incentivation\": true}}");
        Config config = init("dev-1", false);
        assertEquals(1, readyCount.get());
        assertTrue(config.isValid());
        assertTrue(config.getIncentivation());

        // The server is already running, so serve only rewrites the config file that it reads at
        // each request.
        Backend.serve("{\"" + PACKAGE + "\": {}}");
        config = init("dev-1", false);
        assertTrue(config.isValid());
        assertFalse(config.getIncentivation());

        // With no entry for this package the server answers 404, which yields the same invalid
        // Config with incentivation true as no answer at all.
        Backend.serve("{\"other.package\": {\"incentivation\": false}}");
        config = init("dev-1", false);
        // Three, one callback for each Init in this test.
        assertEquals(3, readyCount.get());
        assertFalse(config.isValid());
        assertTrue(config.getIncentivation());
    }
}
