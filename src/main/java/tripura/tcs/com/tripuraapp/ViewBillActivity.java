/*
 * Shows up to six invoices for one consumer and opens the bill document for whichever invoice the
 * user taps. onCreate starts SubmitTask with the ConsumerId extra. Its background step calls
 * fetchBillDetails, which posts a SOAP viewbillDetails request and flattens the reply's return
 * values into one '#'-joined string. onPostExecute splits that string, fills and shows cards
 * according to the field count, and attaches a click listener to each visible card. A tap reads
 * the invoice ID back from its card label and runs PdfUrl, which calls fetchBillpdf and then
 * either opens WebviewActivity with the reply text or shows a toast.
 */
package tripura.tcs.com.tripuraapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

import tripura.tcs.com.customlogic.Utils;
import tripura.tcs.com.staticrefrence.URLDetails;

/**
 * The layout holds six cards, view_bill_card1 to view_bill_card6, each with an ID, date, amount
 * and due-date TextView. The activity has no fields of its own: all state lives in those views and
 * in the launching Intent's extras, which the click handlers read again later.
 */
public class ViewBillActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_bill);
        // Assumes the theme supplies an action bar, since the result of getSupportActionBar is
        // used without a null check; the up arrow it enables is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching Intent must carry a ConsumerId string extra, because the extras bundle is
        // used directly and its value becomes login[0] in SubmitTask.doInBackground.
        Bundle extras = getIntent().getExtras();
        // The bill list is requested only once, when the activity is created; the cards stay
        // hidden until onPostExecute decides how many to show.
        new SubmitTask().execute(extras.getString("ConsumerId"));

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whatever activity lies beneath in the back stack, rather than
        // starting a parent activity; returning true marks the up event as handled.
        finish();
        return true;
    }
    /**
     * Background task that loads the invoice list, runs the network call off the main thread, and
     * then fills the cards on the main thread; the String result is the '#'-joined field list
     * built by fetchBillDetails.
     */
    class SubmitTask extends AsyncTask<String, Integer, String> {
        /**
         * Set in onPreExecute and dismissed in onPostExecute. Because each task instance gets its
         * own dialog, the field is not shared with PdfUrl.
         */
        ProgressDialog progressDialog = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The arguments make the dialog non-indeterminate and cancelable. Back can therefore
            // close it, but the task keeps running and its result still reaches onPostExecute.
            progressDialog = ProgressDialog.show(ViewBillActivity.this, "Fetching Bill details", "Please wait...", false, true);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            // FLAG_NOT_FOCUSABLE stops the dialog window from taking key focus. Per the platform
            // it also makes the window not touch-modal, so touches outside the dialog reach the
            // activity beneath.
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        @Override
        protected String doInBackground(String... login) {
            // The whole varargs array is passed on, but fetchBillDetails reads only element 0, the
            // consumer ID.
            return fetchBillDetails(login);
        }
        @Override
        protected void onPostExecute(String result) {
            // Once the activity is destroyed its views and window are gone. Returning early avoids
            // dismissing the dialog and touching findViewById results on a dead activity.
            if (ViewBillActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            // Four fields per invoice: id, invoice date, amount, due date
            String res[]=result.split("#");
            // Debug print. For an empty result, split yields a one-element array holding "", so
            // res[0] is always safe to read here.
            System.out.println(res[0]);
           // The branch is chosen by field count. Twenty-four or more fields fill all six cards,
           // and any fields past index 23 are ignored. Exactly 20, 16, 12, 8 or 4 fields fill 5,
           // 4, 3, 2 or 1 cards and hide the rest. Any other count hides every card, including the
           // one field an empty reply gives and counts like 21 to 23. For example, a 28-field
           // result from the seven-invoice path shows six cards.
           if(res.length>=24) {
               ((CardView)findViewById(R.id.view_bill_card1)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card2)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card3)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card4)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card5)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card6)).setVisibility(View.VISIBLE);
               ((TextView) findViewById(R.id.invoice_id)).setText(" Invoice ID : " + res[0]);
               ((TextView) findViewById(R.id.invoice_date)).setText(" Invoice Date : " + res[3]);
               ((TextView) findViewById(R.id.invoice_amt)).setText(" Invoice Amount : " + res[2]);
               ((TextView) findViewById(R.id.due_date)).setText(" Due Date : " + res[1]);
               ((TextView) findViewById(R.id.invoice_id2)).setText(" Invoice ID : " +res[4]);
               ((TextView) findViewById(R.id.invoice_date2)).setText(" Invoice Date : " + res[7]);
               ((TextView) findViewById(R.id.invoice_amt2)).setText(" Invoice Amount : " + res[6]);
               ((TextView) findViewById(R.id.due_date2)).setText(" Due Date : " + res[5]);
               ((TextView) findViewById(R.id.invoice_id3)).setText(" Invoice ID : " +res[8]);
               ((TextView) findViewById(R.id.invoice_date3)).setText(" Invoice Date : " + res[11]);
               ((TextView) findViewById(R.id.invoice_amt3)).setText(" Invoice Amount : " + res[10]);
               ((TextView) findViewById(R.id.due_date3)).setText(" Due Date : " + res[9]);
               ((TextView) findViewById(R.id.invoice_id4)).setText(" Invoice ID : " +res[12]);
               ((TextView) findViewById(R.id.invoice_date4)).setText(" Invoice Date : " + res[15]);
               ((TextView) findViewById(R.id.invoice_amt4)).setText(" Invoice Amount : " + res[14]);
               ((TextView) findViewById(R.id.due_date4)).setText(" Due Date : " + res[13]);
               ((TextView) findViewById(R.id.invoice_id5)).setText(" Invoice ID : " +res[16]);
               ((TextView) findViewById(R.id.invoice_date5)).setText(" Invoice Date : " + res[19]);
               ((TextView) findViewById(R.id.invoice_amt5)).setText(" Invoice Amount : " + res[18]);
               ((TextView) findViewById(R.id.due_date5)).setText(" Due Date : " + res[17]);
               ((TextView) findViewById(R.id.invoice_id6)).setText(" Invoice ID : " +res[20]);
               ((TextView) findViewById(R.id.invoice_date6)).setText(" Invoice Date : " + res[23]);
               ((TextView) findViewById(R.id.invoice_amt6)).setText(" Invoice Amount : " + res[22]);
               ((TextView) findViewById(R.id.due_date6)).setText(" Due Date : " + res[21]);
               ((CardView)findViewById(R.id.view_bill_card1)).setOnClickListener(new View.OnClickListener() {
                   // Each listener gets the invoice ID from the label text its card shows, not
                   // from res, so the handler depends only on the view contents at click time.
                   @Override
                   public void onClick(View v) {
                       // The label was written as " Invoice ID : " followed by res[0], so the text
                       // read here starts with that fixed prefix.
                       String res1=((TextView) findViewById(R.id.invoice_id)).getText().toString();
                       // Keeps the text after the first colon and trims it. For " Invoice ID :
                       // 123", indexOf gives 12, substring(13) gives " 123", and trim gives "123".
                       // An ID that itself contains a colon survives, because the first colon
                       // always belongs to the label.
                       String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                       // Argument order matters: fetchBillpdf puts element 0 in invoiceId and
                       // element 1 in consumerId.
                       String[] consumerNumber = new String[2];
                       consumerNumber[0] = invoiceId;
                       // The consumer ID is read again from the launching Intent, the same extra
                       // onCreate passed to SubmitTask.
                       consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                       // A new task instance is created on every tap, as AsyncTask instances run
                       // only once. Repeated taps start parallel requests, each with its own
                       // dialog.
                       new PdfUrl().execute(consumerNumber);
                   }
               });
               ((CardView)findViewById(R.id.view_bill_card2)).setOnClickListener(new View.OnClickListener() {
                   // Card 2 reads invoice_id2, which holds res[4], the first field of the second
                   // group of four.
                   @Override
                   public void onClick(View v) {
                       // The same prefix-stripping rule applies to each card's own ID view, so
                       // every card must keep the " Invoice ID : " label format for the lookup to
                       // work.
                       String res1=((TextView) findViewById(R.id.invoice_id2)).getText().toString();
                       String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                       String[] consumerNumber = new String[2];
                       consumerNumber[0] = invoiceId;
                       consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                       new PdfUrl().execute(consumerNumber);
                   }
               });
               ((CardView)findViewById(R.id.view_bill_card3)).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Card 3's ID comes from res[8], which is 2 × 4, the start of the third
                       // invoice's fields.
                       String res1=((TextView) findViewById(R.id.invoice_id3)).getText().toString();
                       String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                       String[] consumerNumber = new String[2];
                       consumerNumber[0] = invoiceId;
                       consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                       new PdfUrl().execute(consumerNumber);
                   }
               });
               ((CardView)findViewById(R.id.view_bill_card4)).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Card 4's ID comes from res[12], the start of the fourth invoice's fields.
                       String res1=((TextView) findViewById(R.id.invoice_id4)).getText().toString();
                       String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                       String[] consumerNumber = new String[2];
                       consumerNumber[0] = invoiceId;
                       consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                       new PdfUrl().execute(consumerNumber);
                   }
               });
               ((CardView)findViewById(R.id.view_bill_card5)).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Card 5's ID comes from res[16], the start of the fifth invoice's fields.
                       String res1=((TextView) findViewById(R.id.invoice_id5)).getText().toString();
                       String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                       String[] consumerNumber = new String[2];
                       consumerNumber[0] = invoiceId;
                       consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                       new PdfUrl().execute(consumerNumber);
                   }
               });
               ((CardView)findViewById(R.id.view_bill_card6)).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Card 6's ID comes from res[20], the start of the sixth group. This card
                       // is reachable only in the branch with at least 24 fields.
                       String res1=((TextView) findViewById(R.id.invoice_id6)).getText().toString();
                       String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                       String[] consumerNumber = new String[2];
                       consumerNumber[0] = invoiceId;
                       consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                       new PdfUrl().execute(consumerNumber);
                   }
               });
           }
            else if(res.length==20) {
               ((CardView)findViewById(R.id.view_bill_card1)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card2)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card3)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card4)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card5)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card6)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.invoice_id)).setText(" Invoice ID : " + res[0]);
                ((TextView) findViewById(R.id.invoice_date)).setText(" Invoice Date : " + res[3]);
                ((TextView) findViewById(R.id.invoice_amt)).setText(" Invoice Amount : " + res[2]);
                ((TextView) findViewById(R.id.due_date)).setText(" Due Date : " + res[1]);
                ((TextView) findViewById(R.id.invoice_id2)).setText(" Invoice ID : " +res[4]);
                ((TextView) findViewById(R.id.invoice_date2)).setText(" Invoice Date : " + res[7]);
                ((TextView) findViewById(R.id.invoice_amt2)).setText(" Invoice Amount : " + res[6]);
                ((TextView) findViewById(R.id.due_date2)).setText(" Due Date : " + res[5]);
                ((TextView) findViewById(R.id.invoice_id3)).setText(" Invoice ID : " +res[8]);
                ((TextView) findViewById(R.id.invoice_date3)).setText(" Invoice Date : " + res[11]);
                ((TextView) findViewById(R.id.invoice_amt3)).setText(" Invoice Amount : " + res[10]);
                ((TextView) findViewById(R.id.due_date3)).setText(" Due Date : " + res[9]);
                ((TextView) findViewById(R.id.invoice_id4)).setText(" Invoice ID : " +res[12]);
                ((TextView) findViewById(R.id.invoice_date4)).setText(" Invoice Date : " + res[15]);
                ((TextView) findViewById(R.id.invoice_amt4)).setText(" Invoice Amount : " + res[14]);
                ((TextView) findViewById(R.id.due_date4)).setText(" Due Date : " + res[13]);
                ((TextView) findViewById(R.id.invoice_id5)).setText(" Invoice ID : " +res[16]);
                ((TextView) findViewById(R.id.invoice_date5)).setText(" Invoice Date : " + res[19]);
                ((TextView) findViewById(R.id.invoice_amt5)).setText(" Invoice Amount : " + res[18]);
                ((TextView) findViewById(R.id.due_date5)).setText(" Due Date : " + res[17]);

                ((CardView)findViewById(R.id.view_bill_card1)).setOnClickListener(new View.OnClickListener() {
                    // In the 20-field branch five cards are shown; card 6 is set to GONE and gets
                    // no listener here.
                    @Override
                    public void onClick(View v) {
                        String res1=((TextView) findViewById(R.id.invoice_id)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
                ((CardView)findViewById(R.id.view_bill_card2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String res1=((TextView) findViewById(R.id.invoice_id2)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
                ((CardView)findViewById(R.id.view_bill_card3)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String res1=((TextView) findViewById(R.id.invoice_id3)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
                ((CardView)findViewById(R.id.view_bill_card4)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String res1=((TextView) findViewById(R.id.invoice_id4)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
                ((CardView)findViewById(R.id.view_bill_card5)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With exactly 20 fields, card 5 is the last one filled, and its ID label
                        // holds res[16].
                        String res1=((TextView) findViewById(R.id.invoice_id5)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });

            }
            else if(res.length==16) {
               ((CardView)findViewById(R.id.view_bill_card1)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card2)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card3)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card4)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card5)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card6)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.invoice_id)).setText(" Invoice ID : " + res[0]);
                ((TextView) findViewById(R.id.invoice_date)).setText(" Invoice Date : " + res[3]);
                ((TextView) findViewById(R.id.invoice_amt)).setText(" Invoice Amount : " + res[2]);
                ((TextView) findViewById(R.id.due_date)).setText(" Due Date : " + res[1]);
                ((TextView) findViewById(R.id.invoice_id2)).setText(" Invoice ID : " +res[4]);
                ((TextView) findViewById(R.id.invoice_date2)).setText(" Invoice Date : " + res[7]);
                ((TextView) findViewById(R.id.invoice_amt2)).setText(" Invoice Amount : " + res[6]);
                ((TextView) findViewById(R.id.due_date2)).setText(" Due Date : " + res[5]);
                ((TextView) findViewById(R.id.invoice_id3)).setText(" Invoice ID : " +res[8]);
                ((TextView) findViewById(R.id.invoice_date3)).setText(" Invoice Date : " + res[11]);
                ((TextView) findViewById(R.id.invoice_amt3)).setText(" Invoice Amount : " + res[10]);
                ((TextView) findViewById(R.id.due_date3)).setText(" Due Date : " + res[9]);
                ((TextView) findViewById(R.id.invoice_id4)).setText(" Invoice ID : " +res[12]);
                ((TextView) findViewById(R.id.invoice_date4)).setText(" Invoice Date : " + res[15]);
                ((TextView) findViewById(R.id.invoice_amt4)).setText(" Invoice Amount : " + res[14]);
                ((TextView) findViewById(R.id.due_date4)).setText(" Due Date : " + res[13]);
                ((CardView)findViewById(R.id.view_bill_card1)).setOnClickListener(new View.OnClickListener() {
                    // In the 16-field branch only cards 1 to 4 receive listeners, matching the
                    // four cards made visible above.
                    @Override
                    public void onClick(View v) {
                        String res1=((TextView) findViewById(R.id.invoice_id)).getText().toString();
                        // Same extraction as the other cards. The hidden cards 5 and 6 keep their
                        // layout defaults, since this branch never writes their TextViews.
                        String invoiceId=res1.substring(res1.indexOf(":")+1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
                ((CardView)findViewById(R.id.view_bill_card2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String res1=((TextView) findViewById(R.id.invoice_id2)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
                ((CardView)findViewById(R.id.view_bill_card3)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String res1=((TextView) findViewById(R.id.invoice_id3)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
                ((CardView)findViewById(R.id.view_bill_card4)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Card 4 is the last one filled when there are 16 fields; its label holds
                        // res[12].
                        String res1=((TextView) findViewById(R.id.invoice_id4)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
            }
            else if(res.length==12) {
               ((CardView)findViewById(R.id.view_bill_card1)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card2)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card3)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card4)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card5)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card6)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.invoice_id)).setText(" Invoice ID : " + res[0]);
                ((TextView) findViewById(R.id.invoice_date)).setText(" Invoice Date : " + res[3]);
                ((TextView) findViewById(R.id.invoice_amt)).setText(" Invoice Amount : " + res[2]);
                ((TextView) findViewById(R.id.due_date)).setText(" Due Date : " + res[1]);
                ((TextView) findViewById(R.id.invoice_id2)).setText(" Invoice ID : " +res[4]);
                ((TextView) findViewById(R.id.invoice_date2)).setText(" Invoice Date : " + res[7]);
                ((TextView) findViewById(R.id.invoice_amt2)).setText(" Invoice Amount : " + res[6]);
                ((TextView) findViewById(R.id.due_date2)).setText(" Due Date : " + res[5]);
                ((TextView) findViewById(R.id.invoice_id3)).setText(" Invoice ID : " +res[8]);
                ((TextView) findViewById(R.id.invoice_date3)).setText(" Invoice Date : " + res[11]);
                ((TextView) findViewById(R.id.invoice_amt3)).setText(" Invoice Amount : " + res[10]);
                ((TextView) findViewById(R.id.due_date3)).setText(" Due Date : " + res[9]);
                ((CardView)findViewById(R.id.view_bill_card1)).setOnClickListener(new View.OnClickListener() {
                    // In the 12-field branch three cards are shown, and listeners are attached to
                    // those three only.
                    @Override
                    public void onClick(View v) {
                        String res1=((TextView) findViewById(R.id.invoice_id)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
                ((CardView)findViewById(R.id.view_bill_card2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String res1=((TextView) findViewById(R.id.invoice_id2)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
                ((CardView)findViewById(R.id.view_bill_card3)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Card 3's label holds res[8], the last ID in a three-invoice result.
                        String res1=((TextView) findViewById(R.id.invoice_id3)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });

            }
            else if(res.length==8) {
               ((CardView)findViewById(R.id.view_bill_card1)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card2)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card3)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card4)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card5)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card6)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.invoice_id)).setText(" Invoice ID : " + res[0]);
                ((TextView) findViewById(R.id.invoice_date)).setText(" Invoice Date : " + res[3]);
                ((TextView) findViewById(R.id.invoice_amt)).setText(" Invoice Amount : " + res[2]);
                ((TextView) findViewById(R.id.due_date)).setText(" Due Date : " + res[1]);
                ((TextView) findViewById(R.id.invoice_id2)).setText(" Invoice ID : " +res[4]);
                ((TextView) findViewById(R.id.invoice_date2)).setText(" Invoice Date : " + res[7]);
                ((TextView) findViewById(R.id.invoice_amt2)).setText(" Invoice Amount : " + res[6]);
                ((TextView) findViewById(R.id.due_date2)).setText(" Due Date : " + res[5]);
                ((CardView)findViewById(R.id.view_bill_card1)).setOnClickListener(new View.OnClickListener() {
                    // In the 8-field branch two cards are shown; only res[0] to res[7] are read.
                    @Override
                    public void onClick(View v) {
                        String res1=((TextView) findViewById(R.id.invoice_id)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });
                ((CardView)findViewById(R.id.view_bill_card2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Card 2's label holds res[4], the second and final invoice ID in this
                        // branch.
                        String res1=((TextView) findViewById(R.id.invoice_id2)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });


            }
            else if(res.length==4) {
               ((CardView)findViewById(R.id.view_bill_card1)).setVisibility(View.VISIBLE);
               ((CardView)findViewById(R.id.view_bill_card2)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card3)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card4)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card5)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card6)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.invoice_id)).setText(" Invoice ID : " + res[0]);
                ((TextView) findViewById(R.id.invoice_date)).setText(" Invoice Date : " + res[3]);
                ((TextView) findViewById(R.id.invoice_amt)).setText(" Invoice Amount : " + res[2]);
                ((TextView) findViewById(R.id.due_date)).setText(" Due Date : " + res[1]);
                ((CardView)findViewById(R.id.view_bill_card1)).setOnClickListener(new View.OnClickListener() {
                    // A single invoice gives exactly four fields; only card 1 is shown and made
                    // clickable.
                    @Override
                    public void onClick(View v) {
                        // Card 1's label holds res[0], the only invoice ID in a one-invoice
                        // result.
                        String res1=((TextView) findViewById(R.id.invoice_id)).getText().toString();
                        String invoiceId= res1.substring(res1.indexOf(":") + 1).trim();
                        String[] consumerNumber = new String[2];
                        consumerNumber[0] = invoiceId;
                        consumerNumber[1] = getIntent().getExtras().getString("ConsumerId");
                        new PdfUrl().execute(consumerNumber);
                    }
                });

            }
           else{
               ((CardView)findViewById(R.id.view_bill_card1)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card2)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card3)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card4)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card5)).setVisibility(View.GONE);
               ((CardView)findViewById(R.id.view_bill_card6)).setVisibility(View.GONE);

           }
        }
    }
    // Escapes a value for use as XML element text; null stays null
    private static String escapeXml(String value) {
        // htmlEncode replaces <, >, &, ' and " with entities, so a value such as A&B is sent as
        // A&amp;B and the SOAP body stays well formed.
        return value == null ? null : TextUtils.htmlEncode(value);
    }
    /**
     * Runs on SubmitTask's background thread and blocks on the network. Using consumerNo[0] as the
     * consumer ID, it returns fields joined by '#' in the order invoice ID, formatted invoice
     * date, amount, due date. It returns "" when the reply has no return text, and whatever was
     * built so far if an exception is caught.
     */
    private String fetchBillDetails(String[] consumerNo) {
        // Stays "" when nothing is parsed. onPostExecute turns that into a single empty field and
        // hides every card.
        String resultFinal="";
        try{
            // A new client is built for each call, and nothing here closes it or shares it with
            // fetchBillpdf.
            HttpClient httpClient = new DefaultHttpClient();
            // Both SOAP calls in this activity post to the same URLDetails.billingService endpoint
            // and differ only in the operation element of the body.
            HttpPost httpPost = new HttpPost(URLDetails.billingService);
            httpPost.setHeader("Accept", "text/xml; charset=utf-8");
            httpPost.setHeader("Content-type", "text/xml; charset=utf-8");
            // The body wraps a viewbillDetails element whose one child, consumerId, carries the
            // escaped consumer number.
            String requestXml="<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                    "  <SOAP-ENV:Body>" +
                    "    <yq1:viewbillDetails xmlns:yq1=\"http://in.tsecl/mapp/Billing/\">" +
                    "      <consumerId>"+escapeXml(consumerNo[0])+"</consumerId>" +
                    "    </yq1:viewbillDetails>" +
                    "  </SOAP-ENV:Body>" +
                    "</SOAP-ENV:Envelope>";
            StringEntity entity = new StringEntity(requestXml);
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(entity);
            // Blocking call; it must stay off the main thread, which is why it runs only from
            // doInBackground.
            HttpResponse httpresponse = httpClient.execute(httpPost);
            // Utils.readResponse supplies the reply as a String, and the text searches below work
            // on it.
            String res=new Utils().readResponse(httpresponse);
            System.out.println(res);
            // Parsing runs only when "return" occurs in the reply after position zero; otherwise
            // resultFinal stays empty.
            if(res.indexOf("return")>0){
                // Each <return> element carries one field; four fields make one invoice
                String str = res.substring(res.indexOf("<return"),res.lastIndexOf("</return>"));
                // Splitting that slice on the closing tag gives one piece per return element, each
                // still starting with its opening tag, for example "<return>A" and "<return>B".
                String st[]=str.split("</return>");
                String[] newStr = new String[st.length];
                // Starts at -1 because it is incremented before use, so the first piece lands in
                // newStr[0].
                int i=-1;
                for(String k:st){
                    i++;
                    // Cutting at the first '>' drops the opening tag, with any attributes it has,
                    // and trim removes the whitespace around the value. "<return>A" becomes "A".
                    int d=k.indexOf('>');
                    k=k.substring(d+1).trim();
                    newStr[i]=k;
                    System.out.println(newStr[i]);
                }
                // With 28 or more values only the first 28 are used: seven invoices of four fields
                // each. onPostExecute in turn shows at most six of them.
                if(newStr.length>27){
                    System.out.println("hello");
                    // j takes the values 0, 4, 8, 12, 16, 20 and 24, seven passes. Each pass reads
                    // newStr[j] to newStr[j+3], all within the first 28 entries.
                    for(int j=0;j<28;j=j+4) {
                        String invoiceId=newStr[j];
                        String invoiceDate = newStr[j + 1];
                        String invoiceAmt = newStr[j + 2];
                        String dueDate = newStr[j+3];
                        if ((j+3) != newStr.length) {
                            dueDate = newStr[j + 3];
                        } else {
                            dueDate = newStr[j + 3].substring(0, newStr[j + 3].indexOf('<'));
                        }
                        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                        // Date(String) parses by the rules of the deprecated Date.parse and throws
                        // IllegalArgumentException on text it cannot read; the catch below then
                        // ends parsing.
                        Date parsedDate = new Date(invoiceDate);
                        // Only the invoice date is reformatted, to day.month.year with two-digit
                        // day and month. The due date is passed on as the service sent it.
                        invoiceDate=formatter.format(parsedDate);
                        // Every group ends with '#', so after the loop the string has one trailing
                        // separator.
                        resultFinal = resultFinal + invoiceId + "#" + invoiceDate + "#" + invoiceAmt + "#" + dueDate  + "#";
                    }

                    // Removes that trailing '#'. Seven invoices then give 28 fields when split,
                    // with no empty last element.
                    resultFinal=resultFinal.substring(0,resultFinal.length()-1);
                }
                else {
                    // Steps four values at a time over all the values. A count that is not a
                    // multiple of four makes the last group read past the array, and the catch
                    // then returns the partial string built so far.
                    for(int i1=0;i1<newStr.length;i1=i1+4) {
                        String invoiceId=newStr[i1];
                        String invoiceDate = newStr[i1 + 1];
                        String invoiceAmt = newStr[i1 + 2];
                        String dueDate;
                        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                        Date parsedDate = new Date(invoiceDate);
                        invoiceDate=formatter.format(parsedDate);
                        // The first three fields are appended before the due date is chosen, so an
                        // exception while the due date is read leaves a string that ends
                        // mid-group.
                        resultFinal = resultFinal + invoiceId + "#" + invoiceDate + "#" + invoiceAmt + "#" ;

                        if ((i1+3) != newStr.length) {
                            dueDate = newStr[i1 + 3];
                            resultFinal = resultFinal + dueDate + "#";
                        }


                        else {
                            dueDate = newStr[i1+3].substring(0, newStr[i1 + 3].indexOf('<'));
                            resultFinal = resultFinal + dueDate + "#";
                        }

                    }

                    // Drops the final '#'. Two invoices give "id1#d1#a1#dd1#id2#d2#a2#dd2", which
                    // splits into 8 fields, so onPostExecute shows two cards.
                    resultFinal=resultFinal.substring(0,resultFinal.length()-1);
                }
            }
        }
        catch(Exception e){
            // Any failure in building, sending or parsing the request ends up here; the stack
            // trace is printed and the method still returns normally.
            e.printStackTrace();

        }
        // The empty-string and partial results are returned like a normal result; onPostExecute
        // tells them apart only by the field count after splitting.
        return resultFinal;
    }
    /**
     * Asks the service for a bill document. It returns the text of the first return element, or
     * "NA" when the reply has no "return" text or an exception is raised.
     */
    private String fetchBillpdf(String[] consumerNo) {
        // Overwritten on every path, either by the parsed text or by "NA", so the initial "" is
        // never returned.
        String result="";
        try{
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(URLDetails.billingService);
            httpPost.setHeader("Accept", "text/xml; charset=utf-8");
            httpPost.setHeader("Content-type", "text/xml; charset=utf-8");
            // The createBill body carries two escaped children: invoiceId from consumerNo[0] and
            // consumerId from consumerNo[1], the order the card click handlers build.
            String requestXml="<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                    "  <SOAP-ENV:Body>" +
                    "    <yq1:createBill xmlns:yq1=\"http://in.tsecl/mapp/Billing/\">" +
                    "      <invoiceId>"+escapeXml(consumerNo[0])+"</invoiceId>" +
                    "      <consumerId>"+escapeXml(consumerNo[1])+"</consumerId>" +
                    "    </yq1:createBill>" +
                    "  </SOAP-ENV:Body>" +
                    "</SOAP-ENV:Envelope>";
            StringEntity entity = new StringEntity(requestXml);
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(entity);
            // Blocking network call made from PdfUrl.doInBackground, never on the main thread.
            HttpResponse httpresponse = httpClient.execute(httpPost);
            String res= new Utils().readResponse(httpresponse);
            System.out.println(res);
            // The same presence test as in fetchBillDetails. Here, though, the slice below needs
            // the exact tag "<return>" with no attributes.
            if(res.indexOf("return")>0){
                // If "return" appears but "<return>" does not, indexOf gives -1, substring throws,
                // and the catch sets "NA".
                String  str= res.substring(res.indexOf("<return>"),res.lastIndexOf("</return>"));
                // Skips the 8 characters of "<return>". With several return elements, the result
                // runs to the last closing tag, so any tags in between stay in the text.
                result=str.substring(str.indexOf("<return>")+8);
                System.out.println(result);
            }
            else{
                result="NA";
            }
        }
        catch(Exception e){
            e.printStackTrace();
            result="NA";
        }
        System.out.println(result);
        return result;
    }
    /**
     * Background task that fetches one invoice's document link; its input is the pair [invoiceId,
     * consumerId] built by a card's click handler.
     */
    class PdfUrl extends AsyncTask<String, Integer, String> {
        /**
         * Each instance owns its own dialog, so overlapping taps create separate dialogs, and each
         * is dismissed by its own task.
         */
        ProgressDialog progressDialog = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike SubmitTask's dialog, this one keeps the default focus behaviour. It is still
            // cancelable, and cancelling it does not stop the request.
            progressDialog = ProgressDialog.show(ViewBillActivity.this, "Fetching PDF", "Please wait...", false, true);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
        }
        @Override
        protected String doInBackground(String... login) {
            // login[0] is the invoice ID and login[1] the consumer ID, passed straight through to
            // fetchBillpdf.
            return fetchBillpdf(login);
        }
        @Override
        protected void onPostExecute(String result) {
            // Skips dismissing the dialog and starting an activity once this activity has been
            // destroyed.
            if (ViewBillActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            System.out.println(result);
            // "NA" is fetchBillpdf's own failure marker; the second string is compared as literal
            // reply text. Only these two exact values lead to the toast, so any other text,
            // including an empty one, is treated as a link.
            if(result.equals("NA") || result.equals("Please try after sometime") ){
                Toast.makeText(getApplicationContext(),"Something went wrong,Please try after sometime", Toast.LENGTH_LONG).show();
            }
            else {
                // The Intent is built with the application context but started from this activity,
                // so it joins the current task in the usual way.
                Intent resultIntent = new Intent(getApplicationContext(), WebviewActivity.class);
                // WebviewActivity receives the reply text under the key "url".
                resultIntent.putExtra("url",result);
                startActivity(resultIntent);

            }
        }
    }

}
