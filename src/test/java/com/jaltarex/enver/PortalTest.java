package com.jaltarex.enver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.PortalServer;

/** Starts the portal stand-in on loopback for a test class and waits on the main looper. */
public abstract class PortalTest {
    protected static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = PortalServer.start(8012);
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of real time. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            TimeUnit.MILLISECONDS.sleep(50);
        }
        fail("condition not reached in time");
    }
}
