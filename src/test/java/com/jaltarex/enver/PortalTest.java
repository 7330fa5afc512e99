package com.jaltarex.enver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.SPUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.PortalServer;

/** Starts the portal stand-in on loopback for a test class and waits on the main looper. */
public abstract class PortalTest {
    protected static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        // Fixed port 8012, so only one test class can hold it at a time.
        portal = PortalServer.start(8012);
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    /** Creates the account if it is new, logs in to the portal through HTTPAPI and keeps the token. */
    protected static void login(String email) throws InterruptedException {
        PortalServer.Account account = new PortalServer.Account();
        // Used only for a new account. An existing account keeps its own password, which is read
        // back below.
        account.password = "secret1";
        portal.accounts.putIfAbsent(email, account);
        // An array so the callback can set a value that this method reads afterwards.
        String[] token = new String[1];
        HTTPAPI.getInstance().getToken(email, portal.accounts.get(email).password, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                // Only a success sets the token. On failure, waitFor fails after ten seconds.
                token[0] = JsonParser.parseString(result.getResponse()).getAsJsonObject()
                        .getAsJsonObject("Data").get("Token").getAsString();
            }

            @Override
            public void onFailure(String message) {
            }
        }, 0L);
        waitFor(() -> token[0] != null);
        SPUtil.getInstance().addString("x_token", token[0]);
    }

    /** The screen that `from` started for a result, created and shown. */
    protected static <T extends Activity> T startedFor(Activity from, Class<T> screen) {
        // Only peeks, so returnResult can still take the same intent later.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    protected static void returnResult(Activity from, Activity finished) {
        // Takes the intent off the queue, so each started screen can return its result only once.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds, for at most ten seconds of real time. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of a 50 ms sleep give the ten-second cap. The looper clock also moves 50 ms
        // each round.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checked after idling, so callbacks posted by responses have already run.
            if (condition.getAsBoolean()) return;
            TimeUnit.MILLISECONDS.sleep(50);
        }
        fail("condition not reached in time");
    }
}
