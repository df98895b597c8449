/*
 * Tests OnlinePaymentActivity, which fetches the consumer's unpaid bill, an email address and
 * monthly consumption, and shows them with a chart and a pay button. The payment helper waits
 * until either the error line or the name line is filled, so each test reads a finished screen.
 * The tests cover the pay address built from the consumer id and email, the email rules, the
 * no-dues state, and failures of the bill and the consumption fetches.
 */
package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Test;

import tripura.tcs.com.staticrefrence.URLDetails;

public class OnlinePaymentActivityTest extends StandInTest {

    private OnlinePaymentActivity payment(String conId) throws Exception {
        OnlinePaymentActivity payment = launch(OnlinePaymentActivity.class, "ConsumerId", conId);
        // Success fills consumerName and failure or no dues fill link_error, so waiting for either
        // covers every outcome.
        waitFor(() -> !text(payment, R.id.link_error).isEmpty() || !text(payment, R.id.consumerName).isEmpty());
        return payment;
    }

    @Test
    public void unpaidBillIsShownChartedAndPaid() throws Exception {
        register(CONSUMER);
        OnlinePaymentActivity payment = payment(CONSUMER);
        assertEquals("Name :Ratan Debbarma", text(payment, R.id.consumerName));
        assertEquals("Invoice Id :INV-7003", text(payment, R.id.consumerInvoice));
        // The same invoice shown as 20.03.2017 on the bills screen appears here in month/day/year
        // form.
        assertEquals("Due Date : 03/20/2017", text(payment, R.id.consumerDuedate));
        assertEquals("Payable Amount : \u20B9540.00", text(payment, R.id.consumerAmount));
        assertEquals("Location : Agartala Division I", text(payment, R.id.consumerlocDesc));
        // The email arrives later than the bill details, so the test waits for it separately.
        // register supplied this address.
        waitFor(() -> text(payment, R.id.consumeremail).equals("ratan@example.com"));

        BarChart chart = (BarChart) payment.findViewById(R.id.barchart1);
        BarData data = chart.getData();
        assertEquals(3, data.getDataSetByIndex(0).getEntryCount());
        // Bar 1 is January 2017, charted at 610 units.
        assertEquals(610f, data.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        assertEquals("January,2017", chart.getXAxis().getValueFormatter().getFormattedValue(1f, chart.getXAxis()));

        click(payment, R.id.btn_pay);
        Intent web = shadowOf(payment).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The consumer id follows u=, and the email is appended after & with @ encoded as %40.
        assertEquals("https://www.payments.example/OnlinePaymentLoaderTRIPURA/index.jsp?u=" + CONSUMER
                + "&ratan%40example.com", web.getStringExtra("url"));
    }

    @Test
    public void payNeedsAnEmail() throws Exception {
        OnlinePaymentActivity payment = payment(CONSUMER);
        // Without register, the consumer has no stored email, and the field shows "NA".
        waitFor(() -> text(payment, R.id.consumeremail).equals("NA"));
        click(payment, R.id.btn_pay);
        // "NA" counts as no email, so the missing-email error appears and not the invalid one.
        assertEquals("Please provide a Email Id", ((EditText) payment.findViewById(R.id.consumeremail)).getError());
        setText(payment, R.id.consumeremail, "ratan@");
        click(payment, R.id.btn_pay);
        assertEquals("Please provide a Valid Email Id", ((EditText) payment.findViewById(R.id.consumeremail)).getError());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void nothingDueHidesThePayButton() throws Exception {
        OnlinePaymentActivity payment = payment("100200300402");
        assertEquals("You do not have any unpaid outstanding", text(payment, R.id.link_error));
        // With nothing due, both the pay button and the chart stay hidden.
        assertFalse(shown(payment, R.id.btn_pay));
        assertFalse(shown(payment, R.id.barchart1));
    }

    @Test
    public void failedBillFetchIsReported() throws Exception {
        standIn.stop();
        OnlinePaymentActivity payment = payment(CONSUMER);
        assertEquals("Oops!!Something Went Wrong.Please try after some time", text(payment, R.id.link_error));
        assertFalse(shown(payment, R.id.btn_pay));
    }

    @Test
    public void failedConsumptionFetchStillShowsTheBill() throws Exception {
        URLDetails.billingService = URLDetails.billingService.replaceFirst("^\\w+://[^/]+", "http://127.0.0.1:1");
        OnlinePaymentActivity payment = payment(CONSUMER);
        assertEquals("Invoice Id :INV-7003", text(payment, R.id.consumerInvoice));
        BarChart chart = (BarChart) payment.findViewById(R.id.barchart1);
        // The chart is still set, but with an empty data set after the consumption fetch fails.
        assertEquals(0, chart.getData().getDataSetByIndex(0).getEntryCount());
    }
}
