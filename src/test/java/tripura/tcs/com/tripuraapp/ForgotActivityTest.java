/*
 * Tests the forgot-password form against the account service. submit fills every field, picks a
 * security question by its spinner position and presses change. Tests that reach the service
 * register the consumer first, then check the outcome through LoginActivityTest.logIn. A reset
 * must make the new password work and the old one fail. A wrong answer must leave the old password
 * working.
 */
package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

public class ForgotActivityTest extends StandInTest {

    /**
     * Each call launches a fresh activity, so one test can submit several forms without earlier
     * errors carrying over.
     */
    private ForgotActivity submit(String userId, int question, String answer, String password, String confirm) {
        ForgotActivity forgot = launch(ForgotActivity.class, null, null);
        setText(forgot, R.id.input_conid, userId);
        ((Spinner) forgot.findViewById(R.id.spinner)).setSelection(question);
        setText(forgot, R.id.sqe_ans, answer);
        setText(forgot, R.id.input_password, password);
        setText(forgot, R.id.input_password_confirm, confirm);
        click(forgot, R.id.btn_change);
        return forgot;
    }

    @Test
    public void rightAnswerResetsThePassword() throws Exception {
        register(CONSUMER);
        // Question 3 with "Hero" is the pair that register stores; "Villain" below is the wrong
        // answer.
        submit("T" + CONSUMER, 3, "Hero", "NewPass123", "NewPass123");
        waitForDialog("Password has been reset successfully");
        assertNotNull(LoginActivityTest.logIn("T" + CONSUMER, "NewPass123"));
        // A null result means the login screen showed its error, so the old password no longer
        // works.
        assertNull(LoginActivityTest.logIn("T" + CONSUMER, PASSWORD));
    }

    @Test
    public void wrongAnswerChangesNothing() throws Exception {
        register(CONSUMER);
        submit("T" + CONSUMER, 3, "Villain", "NewPass123", "NewPass123");
        waitForDialog("Please provide the correct Security Question and Answer");
        assertNotNull(LoginActivityTest.logIn("T" + CONSUMER, PASSWORD));
    }

    @Test
    public void unregisteredUserIsToldAndTheFormStays() throws Exception {
        ForgotActivity forgot = submit("T" + CONSUMER, 3, "Hero", "NewPass123", "NewPass123");
        pressOk(waitForDialog("User not available in the System"));
        // Pressing Ok on this dialog keeps the form open so the user can correct the id.
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void formRulesStopTheChange() {
        // A user id without the leading T fails the id rule before any call is made.
        ForgotActivity forgot = submit(CONSUMER, 3, "Hero", "NewPass123", "NewPass123");
        assertEquals("User Id should be alpha numeric", ((EditText) forgot.findViewById(R.id.input_conid)).getError());
        // "newpassword" has 11 characters, within 8 to 16, but is still refused by the password
        // rule.
        forgot = submit("T" + CONSUMER, 3, "Hero", "newpassword", "newpassword");
        assertEquals("Password should be 8 to 16 alpha numeric",
                ((EditText) forgot.findViewById(R.id.input_password)).getError());
        forgot = submit("T" + CONSUMER, 3, "Hero", "NewPass123", "NewPass124");
        assertEquals("Password and Confirm Password should be Identical",
                ((EditText) forgot.findViewById(R.id.input_password_confirm)).getError());
    }
}
