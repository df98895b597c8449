/*
 * Drives the bill screens against the HTTP server behind standIn. The bills helper launches
 * ViewBillActivity for a consumer and waits out its progress dialog. The tests then check the
 * invoice cards it fills, the document fetch a card tap starts, and how WebviewActivity loads an
 * address. Failure cases stop the server or ask for an invoice the server refuses, and expect a
 * toast with no screen started.
 */
package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Quick view bill, view bills, a bill's document and the web view. */
public class BillTest extends StandInTest {

    /**
     * Blocks until the fetch has finished, so the card views are filled before a test reads them.
     */
    private ViewBillActivity bills(String conId) throws Exception {
        ViewBillActivity bills = launch(ViewBillActivity.class, "ConsumerId", conId);
        waitForProgressEnd();
        return bills;
    }

    @Test
    public void quickViewOpensTheConsumersBills() {
        QuickViewBillActivity quick = launch(QuickViewBillActivity.class, null, null);
        click(quick, R.id.btn_submit);
        assertEquals("Please provide Consumer Id", ((EditText) quick.findViewById(R.id.con_id)).getError());
        // This id has 13 characters, one more than the limit of 12, so it fails the length rule
        // even though it is not empty.
        setText(quick, R.id.con_id, "1002003004011");
        click(quick, R.id.btn_submit);
        assertEquals("Consumer Id is In Valid", ((EditText) quick.findViewById(R.id.con_id)).getError());
        // Neither refused submit may have opened the bills screen.
        assertNull(shadowOf(quick).getNextStartedActivity());
        setText(quick, R.id.con_id, CONSUMER);
        click(quick, R.id.btn_submit);
        Intent started = shadowOf(quick).getNextStartedActivity();
        assertEquals(ViewBillActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CONSUMER, started.getStringExtra("ConsumerId"));
    }

    @Test
    public void oneCardPerInvoiceNewestFirst() throws Exception {
        ViewBillActivity bills = bills(CONSUMER);
        // Three invoices fill cards 1 to 3 and leave card 4 hidden. The newest invoice, INV-7003,
        // takes the unnumbered first card and the oldest takes card 3.
        assertTrue(shown(bills, R.id.view_bill_card3));
        assertFalse(shown(bills, R.id.view_bill_card4));
        assertEquals(" Invoice ID : INV-7003", text(bills, R.id.invoice_id));
        assertEquals(" Invoice Date : 05.03.2017", text(bills, R.id.invoice_date));
        assertEquals(" Invoice Amount : 540.00", text(bills, R.id.invoice_amt));
        assertEquals(" Due Date : 20.03.2017", text(bills, R.id.due_date));
        assertEquals(" Invoice ID : INV-7001", text(bills, R.id.invoice_id3));
        assertEquals(" Due Date : 20.01.2017", text(bills, R.id.due_date3));
    }

    @Test
    public void consumerWithoutInvoicesGetsNoCard() throws Exception {
        ViewBillActivity bills = bills("100200300403");
        assertFalse(shown(bills, R.id.view_bill_card1));
    }

    @Test
    public void tappedCardOpensTheBillsDocument() throws Exception {
        ViewBillActivity bills = bills(CONSUMER);
        bills.findViewById(R.id.view_bill_card2).performClick();
        // The tap starts a background fetch, so the test waits for the started intent instead of
        // reading it at once.
        Intent web = waitForStart(bills);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        String address = web.getStringExtra("url");
        assertEquals("http://127.0.0.1:" + standIn.port() + "/bill/INV-7002", address);
        // The address is opened directly to prove it serves the bill's page, which carries its
        // amount.
        try (InputStream page = new URL(address).openStream()) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Amount: 610.50"));
        }
        WebviewActivity view = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        // An address not ending in .pdf is loaded unchanged.
        assertEquals(address, shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void refusedOrFailedDocumentFetchGivesTheToast() throws Exception {
        ViewBillActivity bills = bills(CONSUMER);
        // Rewriting the shown id makes card 1 ask for INV-8001, which the server refuses, and that
        // gives the first toast.
        setText(bills, R.id.invoice_id, " Invoice ID : INV-8001");
        bills.findViewById(R.id.view_bill_card1).performClick();
        waitFor(() -> "Something went wrong,Please try after sometime".equals(ShadowToast.getTextOfLatestToast()));
        standIn.stop();
        bills.findViewById(R.id.view_bill_card2).performClick();
        // With the server stopped, the second tap fails to connect. The count of 2 shows that this
        // failure gives the same toast.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertNull(shadowOf(bills).getNextStartedActivity());
    }

    @Test
    public void billsLeftDuringTheFetchStayUntouched() throws Exception {
        assertFalse(shown(leftDuringFetch(ViewBillActivity.class, CONSUMER), R.id.view_bill_card1));
    }

    @Test
    public void pdfAddressGoesThroughTheViewer() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/receipt.pdf");
        WebviewActivity view = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // A .pdf address is wrapped in the Google Docs viewer with embedded=true, so the web view
        // renders it.
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://127.0.0.1/receipt.pdf",
                shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
