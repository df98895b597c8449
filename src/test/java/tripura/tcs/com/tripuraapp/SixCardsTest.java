package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import tripura.tcs.com.staticrefrence.URLDetails;

/** A consumer with seven invoices, payments and dockets gets six cards of each, newest first. */
public class SixCardsTest extends StandInTest {

    @Test
    public void moreThanSixRecordsFillTheSixCards() throws Exception {
        StringBuilder data = new StringBuilder("consumer|" + CONSUMER + "|Ratan|Agartala|DOMESTIC|2 KW|MONTHLY|I-1|Office\n");
        // For i = 2 the loop writes invoice INV-2 dated 05.02.2017 and due 02/20/2017, and payment
        // TXN-2 of 200.00 on 10.02.2017.
        for (int i = 7; i >= 1; i--) {
            data.append("invoice|" + CONSUMER + "|INV-" + i + "|05.0" + i + ".2017|0" + i + "/20/2017|" + i + "00.00|M|PAID\n");
            data.append("payment|" + CONSUMER + "|10.0" + i + ".2017|" + i + "00.00|ONLINE|TXN-" + i + "\n");
        }
        // The file is removed when the JVM exits.
        File file = File.createTempFile("seven", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        startStandIn(file.getPath());
        for (int i = 1; i <= 7; i++) {
            soap(URLDetails.docketService, "registerComplain", "conID", CONSUMER, "mainCat", "HELP DESK", "subCat",
                    "OTHER CUSTOMER REQUEST", "probDesc", "Request " + i);
        }

        ViewBillActivity bills = launch(ViewBillActivity.class, "ConsumerId", CONSUMER);
        waitForProgressEnd();
        assertTrue(shown(bills, R.id.view_bill_card6));
        // Newest first, INV-7 takes card 1 and INV-2 card 6, so INV-1 is left out.
        assertEquals(" Invoice ID : INV-2", text(bills, R.id.invoice_id6));
        // The due date is written month first in the data and shown day first: 02/20/2017 becomes
        // 20.02.2017.
        assertEquals(" Due Date : 20.02.2017", text(bills, R.id.due_date6));

        PaymentHistoryActivity history = launch(PaymentHistoryActivity.class, "ConsumerId", CONSUMER);
        waitForProgressEnd();
        assertTrue(shown(history, R.id.pay_hist_card6));
        // Payments follow the same order: TXN-7 is on card 1 and TXN-2 on card 6.
        assertEquals("Transaction Id : TXN-2", text(history, R.id.transaction_id6));

        ComplaintDetailsActivity dockets = launch(ComplaintDetailsActivity.class, "ConsumerId", CONSUMER);
        waitForProgressEnd();
        assertTrue(shown(dockets, R.id.com_6_card1));
        assertEquals("Docket No. :100006", text(dockets, R.id.compid_6));
    }
}
