/*
 * Drives LoginActivity and HomeActivity through their buttons. logIn fills the login form, submits
 * it and waits for one of two outcomes: a started activity, or the invalid-credentials dialog.
 * Other tests reuse it as a check of which password currently works. The remaining tests show that
 * empty fields block any call, and that each navigation button starts its screen, with Home's
 * buttons also passing the consumer id.
 */
package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends StandInTest {

    /** Logs in through the login screen; answers what it started, or null when it shows the error. */
    static Intent logIn(String userId, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class, null, null);
        setText(login, R.id.login_user_id, userId);
        setText(login, R.id.login_password, password);
        click(login, R.id.btn_login);
        // The one-element array lets the lambda record the started intent, since a plain local
        // would have to be effectively final.
        Intent[] started = new Intent[1];
        // The wait ends on whichever outcome comes first. started[0] stays null when the refusal
        // dialog ended it.
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null || refused());
        return started[0];
    }

    private static boolean refused() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog carrying the exact invalid-credentials message counts. Other or
        // stale dialogs are ignored.
        if (dialog == null || !dialog.isShowing()
                || !"Invalid User Id or Password".equals(String.valueOf(shadowOf(dialog).getMessage()))) {
            return false;
        }
        // Dismissing it means a later logIn in the same test does not mistake this dialog for its
        // own refusal.
        dialog.dismiss();
        return true;
    }

    @Test
    public void registeredUserReachesHomeWithConsumerId() throws Exception {
        register(CONSUMER);
        Intent home = logIn("T" + CONSUMER, PASSWORD);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(CONSUMER, home.getStringExtra("ConsumerId"));
    }

    @Test
    public void wrongPasswordShowsErrorAndStartsNothing() throws Exception {
        register(CONSUMER);
        // A wrong password must end in the dialog, not in a started screen.
        assertNull(logIn("T" + CONSUMER, "Wrong@123"));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        LoginActivity login = launch(LoginActivity.class, null, null);
        click(login, R.id.btn_login);
        assertEquals("Please provide User Id", ((EditText) login.findViewById(R.id.login_user_id)).getError());
        setText(login, R.id.login_user_id, "T" + CONSUMER);
        click(login, R.id.btn_login);
        assertEquals("Please provide Password", ((EditText) login.findViewById(R.id.login_password)).getError());
        // Neither empty-field click may start a login or another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginScreenOpensSignUpForgotAndQuickView() {
        LoginActivity login = launch(LoginActivity.class, null, null);
        int[] buttons = {R.id.btn_goto_signup, R.id.btn_goto_forgot, R.id.btn_goto_quick_view};
        Class<?>[] screens = {SignUpActivity.class, ForgotActivity.class, QuickViewBillActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(login, buttons[i]);
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeButtonsStartEachScreenWithTheConsumerId() {
        HomeActivity home = launch(HomeActivity.class, "ConsumerId", CONSUMER);
        int[] buttons = {R.id.btn_view_bills, R.id.btn_pay_online, R.id.btn_consumption, R.id.btn_payment_history,
                R.id.btn_new_complaint, R.id.btn_complaint_status, R.id.btn_my_details, R.id.btn_update_profile};
        Class<?>[] screens = {ViewBillActivity.class, OnlinePaymentActivity.class, ConsumptionActivity.class,
                PaymentHistoryActivity.class, RaisecomplaintActivity.class, ComplaintDetailsActivity.class,
                UserinfoActivity.class, UpdateprofileActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Every home button must pass the same consumer id it was given.
            assertEquals(CONSUMER, started.getStringExtra("ConsumerId"));
        }
    }
}
