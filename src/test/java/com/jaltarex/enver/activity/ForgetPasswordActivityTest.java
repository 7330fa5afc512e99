package com.jaltarex.enver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltarex.enver.PortalTest;
import com.jaltarex.enver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends PortalTest {

    /**
     * Builds the screen through setup(), types the address and presses confirm. The request
     * answers asynchronously, so callers must wait for its outcome.
     */
    private ForgetPasswordActivity askFor(String email) {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        activity.findViewById(R.id.confirm).performClick();
        return activity;
    }

    @Test
    public void registeredAddressGetsTheMail() throws Exception {
        PortalServer.Account account = new PortalServer.Account();
        account.password = "secret1";
        portal.accounts.put("owner@plant.test", account);
        ForgetPasswordActivity activity = askFor("owner@plant.test");
        // Waits for a dialog that has R.id.content, not for any dialog, so the text check below
        // reads the result dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pass_send_to_email),
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // The reset mail's value is typed as the password. The test passes only if that value logs
        // the account in and the login screen starts a next screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user)).setText("owner@plant.test");
        ((EditText) login.findViewById(R.id.pass)).setText(portal.resetMails.get("owner@plant.test"));
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    @Test
    public void unknownAddressShowsTheError() throws Exception {
        askFor("nobody@plant.test");
        // The server's own message is compared literally, not through a string resource, because
        // the app shows it as received.
        waitFor(() -> "The account does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(portal.resetMails.get("nobody@plant.test"));
    }
}
