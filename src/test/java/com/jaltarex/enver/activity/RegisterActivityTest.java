package com.jaltarex.enver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltarex.enver.PortalTest;
import com.jaltarex.enver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends PortalTest {

    /**
     * setup() runs create, start and resume, so click handlers and the first requests are in
     * place.
     */
    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithCodeAndRole() throws Exception {
        RegisterActivity activity = open();
        type(activity, R.id.email, "new@plant.test");
        activity.findViewById(R.id.get_ver).performClick();
        // The first wait shows the server stored a code. The second shows the result reached the
        // user.
        waitFor(() -> portal.mailedCodes.containsKey("new@plant.test"));
        waitFor(() -> activity.getString(R.string.val_send_success).equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.choose).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView roles = popup.getContentView().findViewById(R.id.pop_listView);
        // Picks the second role entry. Its label must appear on the choose button, and it
        // registers with role "2".
        roles.getAdapter().getView(1, null, roles).performClick();
        assertEquals("分销商", ((TextView) activity.findViewById(R.id.choose)).getText().toString());
        // Choosing an entry must close the popup.
        assertFalse(popup.isShowing());

        type(activity, R.id.ver, portal.mailedCodes.get("new@plant.test"));
        type(activity, R.id.pass, "secret1");
        activity.findViewById(R.id.confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.register_success),
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("secret1", portal.accounts.get("new@plant.test").password);
        assertEquals("2", portal.accounts.get("new@plant.test").role);
        // Confirming the success dialog must close the registration screen.
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyEmailAsksForNoCode() {
        RegisterActivity activity = open();
        // Counts stored codes first. An empty address must add none, and it is refused
        // synchronously, without waiting.
        int codes = portal.mailedCodes.size();
        activity.findViewById(R.id.get_ver).performClick();
        assertEquals(activity.getString(R.string.email_is_no_be_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(codes, portal.mailedCodes.size());
    }

    @Test
    public void secondRegistrationShowsTheServersError() throws Exception {
        RegisterActivity first = open();
        type(first, R.id.email, "twice@plant.test");
        first.findViewById(R.id.get_ver).performClick();
        waitFor(() -> portal.mailedCodes.containsKey("twice@plant.test"));
        type(first, R.id.pass, "secret1");
        // A wrong code is refused with the server's message and creates no account. The same form
        // then succeeds with the real code.
        type(first, R.id.ver, "wrong");
        first.findViewById(R.id.confirm).performClick();
        waitFor(() -> "A required value is missing or wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(portal.accounts.containsKey("twice@plant.test"));
        type(first, R.id.ver, portal.mailedCodes.get("twice@plant.test"));
        first.findViewById(R.id.confirm).performClick();
        waitFor(() -> portal.accounts.containsKey("twice@plant.test"));
        // With no role chosen, the account is registered with role "4".
        assertEquals("4", portal.accounts.get("twice@plant.test").role);

        // This form has no code. The server's "already exists" answer must still reach the user,
        // and the first password must stay.
        RegisterActivity second = open();
        type(second, R.id.email, "twice@plant.test");
        type(second, R.id.pass, "other22");
        second.findViewById(R.id.confirm).performClick();
        waitFor(() -> "The account already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", portal.accounts.get("twice@plant.test").password);
    }

    @Test
    public void passwordRulesStopTheRequest() {
        RegisterActivity activity = open();
        type(activity, R.id.email, "rules@plant.test");
        // Five characters ("12345") and 21 characters are refused with different messages; the
        // 7-character "secret1" passes in the other tests.
        type(activity, R.id.pass, "12345");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.sixPassword), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.pass, "123456789012345678901");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.passwordError), ShadowToast.getTextOfLatestToast());
        // A valid length with Chinese characters is refused for the characters.
        type(activity, R.id.pass, "密码123456");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.haschinese), ShadowToast.getTextOfLatestToast());
        assertFalse(portal.accounts.containsKey("rules@plant.test"));
    }
}
