package com.jaltarex.enver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.jaltarex.enver.PortalTest;
import com.jaltarex.enver.R;
import com.jaltarex.enver.p2p.activity.PointLoginActivity;
import com.jaltarex.enver.utils.SPUtil;
import com.jaltarex.enver.wifi.WifiLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.PortalServer;

/** The app's start: logging in by role, the login form's rules and its links. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends PortalTest {

    /**
     * Runs once for the whole class, so every test shares these accounts. The owner and installer
     * accounts come from the seed file.
     */
    @BeforeClass
    public static void seed() throws Exception {
        portal.seed(new File("stubs/standin/portal-seed.json"));
        // No role is set here; the role test expects this account to land on AddStationActivity.
        PortalServer.Account account = new PortalServer.Account();
        account.password = "solar123";
        portal.accounts.put("new@enver.test", account);
        PortalServer.Account five = new PortalServer.Account();
        five.password = "solar123";
        // Role "5" is expected to open the same detail screen as role "4".
        five.role = "5";
        portal.accounts.put("five@enver.test", five);
    }

    private static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user)).setText(user);
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /**
     * The one-element array lets the lambda keep the intent it found. getNextStartedActivity
     * removes the intent it returns, so the check and the capture must happen in one call.
     */
    private static Intent next(LoginActivity login) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void eachRoleGoesToItsScreenAndTheTokenIsKept() throws Exception {
        Intent owner = next(logIn("owner@enver.test", "solar123"));
        assertEquals(StationDetailActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("4", owner.getStringExtra("role"));
        assertEquals("owner@enver.test", portal.tokens.get(SPUtil.getInstance().getString("x_token")));

        assertEquals(AddStationActivity.class.getName(), next(logIn("new@enver.test", "solar123")).getComponent().getClassName());
        Intent five = next(logIn("five@enver.test", "solar123"));
        assertEquals(StationDetailActivity.class.getName(), five.getComponent().getClassName());
        assertEquals("5", five.getStringExtra("role"));
        Intent installer = next(logIn("installer@enver.test", "solar123"));
        assertEquals(StationListActivity.class.getName(), installer.getComponent().getClassName());
        assertEquals("2", installer.getStringExtra("role"));
    }

    @Test
    public void refusesWrongAndEmptyInput() throws Exception {
        logIn("owner@enver.test", "wrong12");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        assertEquals("Wrong user name or password",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // Checked without waiting, so the empty-field refusal must happen synchronously, before
        // any request.
        LoginActivity empty = logIn("owner@enver.test", "");
        assertEquals(empty.getString(R.string.noempty), ShadowToast.getTextOfLatestToast());
        LoginActivity chinese = logIn("用户", "solar123");
        assertEquals(chinese.getString(R.string.haschinese), ShadowToast.getTextOfLatestToast());
        // A user name with Chinese characters must start no screen.
        assertFalse(shadowOf(chinese).getNextStartedActivity() != null);
    }

    @Test
    public void remembersThePasswordTogglesItAndTheDarkMode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.remember_pass)).setChecked(true);
        ((EditText) login.findViewById(R.id.user)).setText("owner@enver.test");
        ((EditText) login.findViewById(R.id.pass)).setText("solar123");
        login.findViewById(R.id.login).performClick();
        next(login);
        // A new instance must read the remembered password and checkbox state during setup.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("solar123", ((EditText) again.findViewById(R.id.pass)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.remember_pass)).isChecked());

        EditText password = again.findViewById(R.id.pass);
        // The first click shows the password and the second hides it again.
        again.findViewById(R.id.hide).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        again.findViewById(R.id.hide).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        int night = AppCompatDelegate.getDefaultNightMode();
        again.findViewById(R.id.dark).performClick();
        assertNotEquals(night, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is process-wide; restoring it keeps later tests from starting in
        // the other mode.
        AppCompatDelegate.setDefaultNightMode(night);
    }

    @Test
    public void linksOpenTheirScreens() {
        // Wi-Fi is switched on before the screen is built; with it on, the wifis link is expected
        // to open WifiLoginActivity.
        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] links = {R.id.register, R.id.forget_pass, R.id.pointTest, R.id.wifis};
        Class<?>[] screens = {RegisterActivity.class, ForgetPasswordActivity.class, PointLoginActivity.class, WifiLoginActivity.class};
        // links and screens pair by index, so keep them the same length and order. Each check
        // removes the intent it read, so the next click is judged on its own.
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
