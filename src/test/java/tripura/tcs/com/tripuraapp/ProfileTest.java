package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import tripura.tcs.com.staticrefrence.URLDetails;

/** My details (UserinfoActivity) and update profile (UpdateprofileActivity). */
public class ProfileTest extends StandInTest {

    /**
     * A non-empty name view means the details fetch has answered and the screen is filled.
     */
    private UserinfoActivity myDetails() throws Exception {
        UserinfoActivity info = launch(UserinfoActivity.class, "ConsumerId", CONSUMER);
        waitFor(() -> !text(info, R.id.con_name).isEmpty());
        return info;
    }

    /**
     * After the name appears, the main looper is idled once more so work still queued on the main
     * thread runs before the test reads or edits the fields.
     */
    private UpdateprofileActivity profile() throws Exception {
        UpdateprofileActivity update = launch(UpdateprofileActivity.class, "ConsumerId", CONSUMER);
        waitFor(() -> !text(update, R.id.con_name).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return update;
    }

    @Test
    public void myDetailsShowsTheConsumerAndProfile() throws Exception {
        register(CONSUMER);
        UserinfoActivity info = myDetails();
        assertEquals(CONSUMER, text(info, R.id.con_id));
        assertEquals("Ratan Debbarma", text(info, R.id.con_name));
        assertEquals(" Address : 12 Palace Compound, Agartala", text(info, R.id.con_address));
        assertEquals(" Category : DOMESTIC", text(info, R.id.category));
        assertEquals(" Connected Load : 2 KW", text(info, R.id.load));
        assertEquals(" Billing Pattern : MONTHLY", text(info, R.id.bill_patt));
        assertEquals(" Installation No. : INST-40001", text(info, R.id.install));
        assertEquals(" Email Id : ratan@example.com", text(info, R.id.email_id));
        assertEquals(" Mobile No. : 9876543210", text(info, R.id.mobile_number));
    }

    @Test
    public void updatedMobileAndEmailShowInMyDetails() throws Exception {
        register(CONSUMER);
        UpdateprofileActivity update = profile();
        assertEquals(CONSUMER, text(update, R.id.con_id));
        assertEquals("9876543210", text(update, R.id.mobile_no));
        assertEquals("ratan@example.com", text(update, R.id.email_id));
        // The new mobile and email are typed, spinner position 1 selects a new security question
        // with answer Devi, and month spinner position 4 is chosen before update is pressed.
        setText(update, R.id.mobile_no, "9123456780");
        setText(update, R.id.email_id, "ratan.d@example.com");
        ((Spinner) update.findViewById(R.id.spinner)).setSelection(1);
        setText(update, R.id.seq_ans, "Devi");
        ((Spinner) update.findViewById(R.id.mm_spinner)).setSelection(4);
        click(update, R.id.btn_update);
        waitForDialog("Your profile has been successfully updated in the System");
        // Reopening my details reads the saved values back through the app's own fetch.
        UserinfoActivity info = myDetails();
        assertEquals(" Email Id : ratan.d@example.com", text(info, R.id.email_id));
        assertEquals(" Mobile No. : 9123456780", text(info, R.id.mobile_number));
        // A stored date of birth of 1-MAY-1970 shows that month spinner position 4 was saved as
        // the month.
        assertTrue(soap(URLDetails.manageUser, "getuserDetails", "conId", CONSUMER).contains("<return>1-MAY-1970</return>"));
        // A Success answer to changePassword given the new question and answer shows both were
        // stored. The login id is T followed by the consumer id.
        assertTrue(soap(URLDetails.manageUser, "changePassword", "conId", "T" + CONSUMER, "seqQues",
                "What is your mother's maiden name ?", "seqAns", "Devi", "password", "Other123").contains("Success"));
    }

    @Test
    public void updateRulesStopTheSave() throws Exception {
        register(CONSUMER);
        UpdateprofileActivity update = profile();
        // With no question selected, the error sits on the spinner's selected view, which is a
        // TextView.
        click(update, R.id.btn_update);
        assertEquals("Please Select Security Question ",
                ((TextView) ((Spinner) update.findViewById(R.id.spinner)).getSelectedView()).getError());
        setText(update, R.id.seq_ans, "Hero");
        ((Spinner) update.findViewById(R.id.spinner)).setSelection(3);
        // Each click below fixes the rule that failed before and meets the next one: a five-digit
        // mobile, then an email without an @.
        setText(update, R.id.mobile_no, "98765");
        click(update, R.id.btn_update);
        assertEquals("Mobile Number is In-Valid", ((EditText) update.findViewById(R.id.mobile_no)).getError());
        setText(update, R.id.mobile_no, "9123456780");
        setText(update, R.id.email_id, "ratan.example.com");
        click(update, R.id.btn_update);
        assertEquals("Email Id is not Valid", ((EditText) update.findViewById(R.id.email_id)).getError());
        assertTrue(soap(URLDetails.manageUser, "getuserDetails", "conId", CONSUMER).contains("<return>9876543210</return>"));
    }

    @Test
    public void userWithoutAMobileNumberStillSeesTheDetails() throws Exception {
        register(CONSUMER);
        soap(URLDetails.manageUser, "updateLDAPData", "conId", CONSUMER, "mobileNumber", "", "emailId",
                "ratan@example.com", "seqQues", QUESTION, "seqAnswer", "Hero", "dob", "1-JAN-1980");
        UserinfoActivity info = myDetails();
        assertEquals(" Email Id : ratan@example.com", text(info, R.id.email_id));
        // The label is still shown with an empty value after it.
        assertEquals(" Mobile No. : ", text(info, R.id.mobile_number));
        // The update screen also opens for this user and fills the email.
        assertEquals("ratan@example.com", text(profile(), R.id.email_id));
    }
}
