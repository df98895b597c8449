/*
 * Exercises complaint screens against the SOAP docket service. complaintForm opens
 * RaisecomplaintActivity and waits until the consumer's name arrives. choose sets a spinner and
 * runs the main looper so that selection listeners fire. raise registers a docket straight through
 * soap and returns its number. The tests then check the form's rules, the list of dockets, and a
 * docket's detail view. Where a rule must stop a submit, docketList answering NA proves that no
 * complaint reached the service.
 */
package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import tripura.tcs.com.staticrefrence.URLDetails;

/** Raise a complaint, the complaint list and a docket's details. */
public class ComplaintTest extends StandInTest {

    private RaisecomplaintActivity complaintForm() throws Exception {
        RaisecomplaintActivity raise = launch(RaisecomplaintActivity.class, "ConsumerId", CONSUMER);
        // The name is filled by a background fetch, so the form is not returned until it appears.
        waitFor(() -> !text(raise, R.id.user_name).isEmpty());
        return raise;
    }

    private static void choose(RaisecomplaintActivity raise, int spinner, int position) {
        ((Spinner) raise.findViewById(spinner)).setSelection(position);
        // Idling the main looper delivers the selection callback. The main category listener fills
        // the sub-category spinner there, before the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String raise(String main, String sub, String description) throws Exception {
        // The regex keeps only the digits inside <return>. For example, "<return>100001</return>"
        // inside the envelope gives "100001".
        return soap(URLDetails.docketService, "registerComplain", "conID", CONSUMER, "mainCat", main, "subCat", sub,
                "probDesc", description).replaceAll(".*<return>(\\d+)</return>.*", "$1");
    }

    @Test
    public void raisedComplaintGetsADocketNumber() throws Exception {
        RaisecomplaintActivity raise = complaintForm();
        assertEquals(CONSUMER, text(raise, R.id.user_id));
        assertEquals("Ratan Debbarma", text(raise, R.id.user_name));
        choose(raise, R.id.spinner_main_cat, 7);
        Spinner sub = (Spinner) raise.findViewById(R.id.spinner_sub_cat);
        // Main category 7 loads five entries. The registered docket below shows this category is
        // sent as "POWER SUPPLY DISRUPTION", with "POWER FAILURE" at position 1.
        assertEquals(5, sub.getCount());
        assertEquals("POWER FAILURE", sub.getItemAtPosition(1));
        choose(raise, R.id.spinner_sub_cat, 1);
        // Mixing non-ASCII characters into the description checks that they survive the round trip
        // to docketStatus unchanged.
        setText(raise, R.id.prob_desc, "No supply since morning \u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09a8\u09c7\u0987");
        click(raise, R.id.btn_raise_complaint);
        // The first docket raised in a test is numbered 100001, and the dialog quotes it.
        waitForDialog("Complaint has been successfully raised in the system.Your docket number is : 100001");
        assertTrue(soap(URLDetails.docketService, "docketStatus", "docketNumber", "100001")
                .contains("POWER SUPPLY DISRUPTION#POWER FAILURE#OPEN#No supply since morning \u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09a8\u09c7\u0987"));
    }

    @Test
    public void formRulesStopTheComplaint() throws Exception {
        RaisecomplaintActivity raise = complaintForm();
        click(raise, R.id.btn_raise_complaint);
        // Spinner errors are set on the selected item's TextView, so the test reads them from
        // getSelectedView.
        assertEquals("Please select Main Category",
                ((TextView) ((Spinner) raise.findViewById(R.id.spinner_main_cat)).getSelectedView()).getError());
        choose(raise, R.id.spinner_main_cat, 2);
        click(raise, R.id.btn_raise_complaint);
        assertEquals("Please select Sub Category",
                ((TextView) ((Spinner) raise.findViewById(R.id.spinner_sub_cat)).getSelectedView()).getError());
        choose(raise, R.id.spinner_sub_cat, 3);
        click(raise, R.id.btn_raise_complaint);
        EditText description = (EditText) raise.findViewById(R.id.prob_desc);
        assertEquals("Please provide Problem Description", description.getError());
        // 501 NUL characters replaced with 'x' give a 501-character description. That is one past
        // the 500 limit.
        description.setText(new String(new char[501]).replace('\0', 'x'));
        click(raise, R.id.btn_raise_complaint);
        assertEquals("Problem Description should be in between 500 characters", description.getError());
        // The pause lets any request that was wrongly sent reach the service before docketList is
        // checked for NA.
        Thread.sleep(200);
        assertTrue(soap(URLDetails.docketService, "docketList", "conID", CONSUMER).contains("<return>NA</return>"));
    }

    @Test
    public void theftReportNeedsASubCategory() throws Exception {
        RaisecomplaintActivity raise = complaintForm();
        // Category 8 loads sub-categories, so leaving position 0 still fails the sub-category rule
        // even with a description given.
        choose(raise, R.id.spinner_main_cat, 8);
        setText(raise, R.id.prob_desc, "Wires tapped near the pole");
        click(raise, R.id.btn_raise_complaint);
        assertEquals("Please select Sub Category",
                ((TextView) ((Spinner) raise.findViewById(R.id.spinner_sub_cat)).getSelectedView()).getError());
        Thread.sleep(200);
        assertTrue(soap(URLDetails.docketService, "docketList", "conID", CONSUMER).contains("<return>NA</return>"));
    }

    @Test
    public void listShowsEachDocketAndOpensIt() throws Exception {
        raise("BILLING PROBLEM", "WRONG READING IN BILL", "Reading is wrong");
        String second = raise("FUSE PROBLEM", "FUSE BURNT OFF", "Fuse burnt");
        ComplaintDetailsActivity list = launch(ComplaintDetailsActivity.class, "ConsumerId", CONSUMER);
        waitForProgressEnd();
        // Two dockets fill cards 1 and 2, and card 3 stays hidden. Card 2 shows the second docket
        // raised.
        assertTrue(shown(list, R.id.com_2_card1));
        assertFalse(shown(list, R.id.com_3_card1));
        assertEquals("Docket No. :" + second, text(list, R.id.compid_2));
        assertTrue(text(list, R.id.compdate_2).startsWith("Docket Date : "));
        assertEquals("Status : OPEN", text(list, R.id.compstat_2));
        click(list, R.id.btn_comp2);
        Intent docket = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewComplaintActivity.class.getName(), docket.getComponent().getClassName());
        // The Details button passes the docket number under "docketNumber", the key
        // ViewComplaintActivity reads.
        assertEquals(second, docket.getStringExtra("docketNumber"));
    }

    @Test
    public void listLeftDuringTheFetchStaysUntouched() throws Exception {
        raise("FUSE PROBLEM", "FUSE BURNT OFF", "Fuse burnt");
        assertFalse(shown(leftDuringFetch(ComplaintDetailsActivity.class, CONSUMER), R.id.com_1_card1));
    }

    @Test
    public void noDocketsShowTheMessageAndOkCloses() throws Exception {
        ComplaintDetailsActivity list = launch(ComplaintDetailsActivity.class, "ConsumerId", CONSUMER);
        pressOk(waitForDialog("No Docket details available in the System.Thank you."));
        // Pressing Ok on the no-dockets dialog finishes the list screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void docketDetailsAreShown() throws Exception {
        String number = raise("HELP DESK", "OTHER CUSTOMER REQUEST", "Need a new meter card");
        ViewComplaintActivity view = launch(ViewComplaintActivity.class, "docketNumber", number);
        waitFor(() -> !text(view, R.id.docket_id).isEmpty());
        // An open docket has no close date, and the service reports it as NA.
        assertEquals("NA", text(view, R.id.docket_close_date));
        assertEquals("HELP DESK", text(view, R.id.main_cat));
        assertEquals("OTHER CUSTOMER REQUEST", text(view, R.id.sub_cat));
        assertEquals("OPEN", text(view, R.id.doc_stat));
        assertEquals("Need a new meter card", text(view, R.id.prob_desc));
        assertFalse(text(view, R.id.docket_date).isEmpty());
    }

    @Test
    public void docketWithoutADescriptionIsShown() throws Exception {
        String number = raise("HELP DESK", "OTHER CUSTOMER REQUEST", "");
        ViewComplaintActivity view = launch(ViewComplaintActivity.class, "docketNumber", number);
        waitFor(() -> !text(view, R.id.docket_id).isEmpty());
        assertEquals("OPEN", text(view, R.id.doc_stat));
        // An empty description comes back as an empty field, while the other fields of the docket
        // still show.
        assertEquals("", text(view, R.id.prob_desc));
    }

    @Test
    public void unknownDocketIsReported() throws Exception {
        ViewComplaintActivity view = launch(ViewComplaintActivity.class, "docketNumber", "424242");
        waitForDialog("Docket details not available in the System");
        // For an unknown number, the detail views stay hidden and only the dialog appears.
        assertFalse(shown(view, R.id.docket_id));
    }
}
