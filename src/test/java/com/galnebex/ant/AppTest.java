package com.galnebex.ant;

import static org.junit.Assert.assertTrue;

import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: each test starts the stand-in backend afresh and drives the app through
 * AppDriver; the app points at it through the ant.hostname setting (127.0.0.1, set in the pom).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AppDriver d;

    @Before
    public void startBackend() throws Exception {
        d = new AppDriver().startServer();
    }

    @After
    public void stopAll() {
        d.stop();
    }

    /** Logs in on the login screen as a person does, and waits until it has closed. */
    protected void logIn(String phone, String password) {
        d.launch(LoginActivity.class);
        d.type("login_phone_et", phone);
        d.type("login_pass_et", password);
        d.click("login_btn");
        assertTrue("login did not finish: " + AppDriver.latestToast(),
                d.waitFor(() -> d.follow() == null || !(d.current() instanceof LoginActivity)));
    }

    /** As ModulesActivity stores the half chosen. */
    protected static void chooseHalf(boolean housing) {
        PreferencesUtils.putBoolean(AppDriver.app(), "module", housing);
        PreferencesUtils.putString(AppDriver.app(), "MODULE_1", "module_1");
    }
}
