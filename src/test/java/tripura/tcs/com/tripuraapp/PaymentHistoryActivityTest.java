package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;

import java.io.File;

public class PaymentHistoryActivityTest extends StandInTest {

    /**
     * The dismissed progress dialog marks the end of the fetch, so the cards are filled before any
     * test reads them.
     */
    private PaymentHistoryActivity history(String conId) throws Exception {
        PaymentHistoryActivity history = launch(PaymentHistoryActivity.class, "ConsumerId", conId);
        waitForProgressEnd();
        return history;
    }

    @Test
    public void oneCardPerPaymentNewestFirst() throws Exception {
        // CONSUMER has two payments in the sample data, so card 2 is shown and card 3 hidden. Card
        // 1 holds the newest payment of 10.02.2017, and card 2 holds the older payment 55012.
        PaymentHistoryActivity history = history(CONSUMER);
        assertTrue(shown(history, R.id.pay_hist_card2));
        assertFalse(shown(history, R.id.pay_hist_card3));
        assertFalse(shown(history, R.id.link_error));
        assertEquals("Transaction Id : TXN20170210001", text(history, R.id.transaction_id1));
        assertEquals("Payment Date : 10.02.2017", text(history, R.id.pay_date1));
        assertEquals("Gateway : ONLINE", text(history, R.id.pay_gateway1));
        assertEquals("Amount : 610.50", text(history, R.id.pay_amt1));
        assertEquals("Transaction Id : 55012", text(history, R.id.transaction_id2));
    }

    @Test
    public void historyLeftDuringTheFetchStaysUntouched() throws Exception {
        // leftDuringFetch destroys the screen before its fetch result reaches the main thread, so
        // card 1 staying hidden shows that the result was not applied to the dead screen.
        assertFalse(shown(leftDuringFetch(PaymentHistoryActivity.class, CONSUMER), R.id.pay_hist_card1));
    }

    @Test
    public void noPaymentsShowTheMessage() throws Exception {
        PaymentHistoryActivity history = history("100200300403");
        assertEquals("No Payment History Available in the System", text(history, R.id.link_error));
        assertFalse(shown(history, R.id.pay_hist_card1));
    }

    @Test
    public void receiptButtonWritesThePdfAndOpensIt() throws Exception {
        // The receipt file is named after receipt number 55012. Its folder is created if missing
        // and any old copy is deleted, so the checks below read only what this click writes.
        File receipt = new File("/sdcard/Download/55012.pdf");
        assertTrue(receipt.getParentFile().isDirectory() || receipt.getParentFile().mkdirs());
        receipt.delete();
        PaymentHistoryActivity history = history(CONSUMER);
        click(history, R.id.payhist_pdf2);

        // The view intent must point at the written file as application/pdf.
        Intent view = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(receipt), view.getData());
        assertEquals("application/pdf", view.getType());
        PdfReader reader = new PdfReader(receipt.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        assertEquals(1, reader.getNumberOfPages());
        // A non-empty XObject dictionary shows that page 1 carries at least one image or form
        // object besides its text.
        assertFalse(reader.getPageResources(1).getAsDict(PdfName.XOBJECT).getKeys().isEmpty());
        reader.close();
        for (String expected : new String[]{"Consumer Id : " + CONSUMER, "Receipt No : 55012",
                "Payment Date : 12.01.2017", "Payment Amount : 480.00", "Payment Mode : COUNTER"}) {
            // Runs of spaces are collapsed before matching, because extracted text may pad between
            // label and value. The whole page text is the failure message.
            assertTrue(text, text.replaceAll(" +", " ").contains(expected));
        }
    }
}
