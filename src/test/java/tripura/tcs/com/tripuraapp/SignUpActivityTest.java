package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import tripura.tcs.com.staticrefrence.URLDetails;

public class SignUpActivityTest extends StandInTest {

    /**
     * The screen opens with no extras. Validation answers in the background, so callers must wait
     * before reading its result.
     */
    private SignUpActivity validated(String conId) throws Exception {
        SignUpActivity signUp = launch(SignUpActivity.class, null, null);
        setText(signUp, R.id.user_id, conId);
        click(signUp, R.id.btn_validate);
        return signUp;
    }

    /**
     * The error is read from the TextInputLayout around the id field. String.valueOf turns a
     * missing error into "null", so the comparison never throws while the check is still running.
     */
    private static void waitForIdError(SignUpActivity signUp, String error) throws Exception {
        waitFor(() -> error.equals(String.valueOf(((TextInputLayout) signUp.findViewById(R.id.user_id_head)).getError())));
        assertFalse(shown(signUp, R.id.btn_signup));
    }

    /**
     * Spinner position 3 picks a question answered Hero, and PASSWORD meets the password rule, so
     * only the mobile passed in decides whether the form passes.
     */
    private static void fillForm(SignUpActivity signUp, String mobile) {
        ((Spinner) signUp.findViewById(R.id.spinner)).setSelection(3);
        setText(signUp, R.id.secAns, "Hero");
        setText(signUp, R.id.mobNo, mobile);
        setText(signUp, R.id.mail, "ratan@example.com");
        setText(signUp, R.id.pwd, PASSWORD);
        setText(signUp, R.id.pincode, "799001");
    }

    @Test
    public void newConsumerRegistersGetsSmsAndCanLogIn() throws Exception {
        SignUpActivity signUp = validated(CONSUMER);
        waitFor(() -> shown(signUp, R.id.btn_signup));
        assertEquals("Ratan Debbarma", text(signUp, R.id.name));
        fillForm(signUp, "9876543210");
        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        try {
            click(signUp, R.id.btn_signup);
            waitForDialog("Consumer has been registered successfully in the System");
        } finally {
            System.setOut(console);
        }
        // The SMS goes to the registered mobile and carries the user id T plus the consumer id,
        // but never the password.
        assertTrue(output.toString().contains("SMS to 9876543210: "));
        assertTrue(output.toString().contains("User Id : T" + CONSUMER));
        assertFalse(output.toString().contains(PASSWORD));
        assertTrue(soap(URLDetails.manageUser, "checkIfUserExits", "conID", CONSUMER).contains("<return>Y</return>"));
        // The new account logs in, and the login hands the consumer id on as the ConsumerId extra.
        assertEquals(CONSUMER, LoginActivityTest.logIn("T" + CONSUMER, PASSWORD).getStringExtra("ConsumerId"));
    }

    @Test
    public void unknownConsumerIsRefused() throws Exception {
        // No consumer with this id exists in the sample data.
        waitForIdError(validated("999999999999"), "Consumer Id not available in the System");
    }

    @Test
    public void failedValidationShowsNoForm() throws Exception {
        standIn.stop();
        waitForIdError(validated(CONSUMER), "Consumer Id not available in the System");
    }

    @Test
    public void registeredConsumerIsRefused() throws Exception {
        // Registering first makes validation find an existing user.
        register(CONSUMER);
        waitForIdError(validated(CONSUMER), "User Already registered in the System");
    }

    @Test
    public void formRulesStopTheRegistration() throws Exception {
        SignUpActivity signUp = launch(SignUpActivity.class, null, null);
        // An empty id is refused before any call is made.
        click(signUp, R.id.btn_validate);
        assertEquals("Please provide Consumer Id", ((EditText) signUp.findViewById(R.id.user_id)).getError());
        // A 13-digit id is refused by the length rule.
        setText(signUp, R.id.user_id, "1002003004011");
        click(signUp, R.id.btn_validate);
        assertEquals("Consumer Id is In Valid", ((EditText) signUp.findViewById(R.id.user_id)).getError());

        SignUpActivity form = validated(CONSUMER);
        waitFor(() -> shown(form, R.id.btn_signup));
        // A nine-digit mobile fails the form's mobile rule.
        fillForm(form, "987654321");
        click(form, R.id.btn_signup);
        assertEquals("Mobile number is Invalid", ((EditText) form.findViewById(R.id.mobNo)).getError());
        setText(form, R.id.mobNo, "9876543210");
        // This password has letters and digits but no special character.
        setText(form, R.id.pwd, "secret123");
        click(form, R.id.btn_signup);
        assertEquals("Password should contain Alpha Numeric along with minimum one special character",
                ((EditText) form.findViewById(R.id.pwd)).getError());
        assertTrue(soap(URLDetails.manageUser, "checkIfUserExits", "conID", CONSUMER).contains("<return>N</return>"));
    }
}
