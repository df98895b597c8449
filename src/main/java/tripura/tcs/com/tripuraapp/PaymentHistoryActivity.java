/*
 * Shows up to six recent bill payments for one consumer, and turns any one of them into a one-page
 * PDF receipt that an external viewer then opens. onCreate takes the consumer id from the
 * launching intent and starts SubmitTask. Its background step calls fetchPaymentDetails, which
 * posts a SOAP request and flattens the returned values into one '#'-joined string with four
 * fields per payment. On the main thread, onPostExecute splits that string, uses the field count
 * to decide how many of the six card views to show, fills their labels and wires each shown card's
 * PDF icon. A click reads the values back out of that card's labels and hands them to pdfgen,
 * which writes the receipt into the Download folder with iText and launches a viewer for it.
 */
package tripura.tcs.com.tripuraapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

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
 * The screen keeps its data in the layout's views rather than in fields. The label text written by
 * onPostExecute is later the only source of the values that the PDF click handlers pass to pdfgen,
 * so the 'Label : value' text format is part of the data path and must stay in step with the code
 * that parses it.
 */
public class PaymentHistoryActivity extends AppCompatActivity {

    /**
     * Needs an intent extras bundle holding a 'ConsumerId' string. If the intent carries no extras
     * at all, getExtras returns null and the getString call throws before any request is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);

        // Shows the up arrow in the action bar; pressing it is handled by onSupportNavigateUp
        // below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The error label starts hidden on every creation. Only onPostExecute makes it visible
        // again, and only when no usable history comes back.
        TextView linkError=(TextView)findViewById(R.id.link_error);
        linkError.setVisibility(View.GONE);

        Bundle bundle= getIntent().getExtras();
        // getString returns null when the key is absent. In that case the request sends the
        // literal text 'null' as the consumer id, because fetchPaymentDetails wraps the value in
        // String.valueOf.
        String conId = bundle.getString("ConsumerId");

        // The network call runs on the AsyncTask worker thread. Until onPostExecute sets their
        // visibility, the cards keep whatever state the layout gives them.
        new SubmitTask().execute(conId);
    }

    /**
     * Up navigation just finishes this activity, which returns to whichever screen started it
     * instead of resolving a declared parent.
     */
    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }

    /**
     * An inner, non-static task, so its callbacks can reach findViewById, getIntent and pdfgen on
     * the enclosing activity. It takes the consumer id as its single parameter, publishes no
     * progress values and yields the '#'-joined history string built by fetchPaymentDetails.
     */
    class SubmitTask extends AsyncTask<String, Integer, String> {
        /**
         * Assigned in onPreExecute and dismissed in onPostExecute. Both callbacks run on the main
         * thread, so the field needs no synchronisation.
         */
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The final true makes the dialog cancelable, so the back key can close it early.
            // Closing the dialog does not cancel the task, and the request keeps running to
            // completion.
            progressDialog = ProgressDialog.show(PaymentHistoryActivity.this, "Fetching Payment details",
                    "Please wait...", false, true);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            // With FLAG_NOT_TOUCHABLE the dialog's own window receives no touch events, so touches
            // pass to the window beneath it.
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Runs off the main thread. fetchPaymentDetails catches every Exception itself, so
            // this step returns an empty or partly built string rather than throwing.
            return fetchPaymentDetails(arg0);
        }

        @Override
        protected void onPostExecute(String result) {
            // If the activity was destroyed while the request ran, the method returns before it
            // touches the dialog or any view.
            if (PaymentHistoryActivity.this.isDestroyed()) return;
            progressDialog.dismiss();

            // A null, empty or all-blank result, such as the empty string returned after a failed
            // request, goes to the final else, which shows the 'No Payment History' message.
            if(result!=null && result.trim().length()>0) {
                // split drops trailing empty strings. A last field that is empty therefore yields
                // one entry fewer, and a '#' inside any value adds an entry; either change moves
                // the count off the expected multiples of four.
                String[] payDet = result.split("#");

                // The field count selects the layout at four fields per payment: 24, 20, 16, 12, 8
                // and 4 show six, five, four, three, two and one cards. For record n, counting
                // from 1, the date is at 4(n-1), the amount at +1, the gateway at +2 and the
                // transaction id at +3, so card 3 reads indexes 8, 9, 10 and 11.
                if (payDet.length == 24) {
                    // All six cards are made visible explicitly, so the result does not depend on
                    // their state in the layout.
                    CardView payCardView1 = (CardView) findViewById(R.id.pay_hist_card1);
                    payCardView1.setVisibility(View.VISIBLE);
                    CardView payCardView2 = (CardView) findViewById(R.id.pay_hist_card2);
                    payCardView2.setVisibility(View.VISIBLE);
                    CardView payCardView3 = (CardView) findViewById(R.id.pay_hist_card3);
                    payCardView3.setVisibility(View.VISIBLE);
                    CardView payCardView4 = (CardView) findViewById(R.id.pay_hist_card4);
                    payCardView4.setVisibility(View.VISIBLE);
                    CardView payCardView5 = (CardView) findViewById(R.id.pay_hist_card5);
                    payCardView5.setVisibility(View.VISIBLE);
                    CardView payCardView6 = (CardView) findViewById(R.id.pay_hist_card6);
                    payCardView6.setVisibility(View.VISIBLE);

                    // When the id field contains 'RECEIPT NUMBER', only the text after its first
                    // colon is kept, trimmed, so 'RECEIPT NUMBER: 7781' shows as '7781'. If the
                    // marker is present but there is no colon, indexOf gives -1 and substring(0)
                    // keeps the whole field, trimmed.
                    if(payDet[3].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3].substring(payDet[3].indexOf(":") + 1).trim());
                    }
                    else {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3]);
                    }

                    // Every label is written as 'Label : value'. The click handlers recover the
                    // value by cutting after the last colon, so any change to a label's wording
                    // must still leave the value after its final colon.
                    TextView tv2 = (TextView) findViewById(R.id.pay_date1);
                    tv2.setText("Payment Date : " +payDet[0]);

                    // The gateway text shown here later becomes the 'Payment Mode' row of the
                    // receipt.
                    TextView tv3 = (TextView) findViewById(R.id.pay_gateway1);
                    tv3.setText("Gateway : " +payDet[2]);

                    TextView tv4 = (TextView) findViewById(R.id.pay_amt1);
                    tv4.setText("Amount : " +payDet[1]);

                    // Second payment, fields 4 to 7, with the same receipt-marker handling as the
                    // first.
                    if(payDet[7].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv5 = (TextView) findViewById(R.id.transaction_id2);
                        tv5.setText("Transaction Id : " + payDet[7].substring(payDet[7].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv5 = (TextView) findViewById(R.id.transaction_id2);
                        tv5.setText("Transaction Id : " +payDet[7]);
                    }


                    // The date, amount and gateway of the second payment are at indexes 4, 5 and
                    // 6.
                    TextView tv6 = (TextView) findViewById(R.id.pay_date2);
                    tv6.setText("Payment Date : " +payDet[4]);

                    TextView tv7 = (TextView) findViewById(R.id.pay_gateway2);
                    tv7.setText("Gateway : " +payDet[6]);

                    TextView tv8 = (TextView) findViewById(R.id.pay_amt2);
                    tv8.setText("Amount : " +payDet[5]);

                    // Third payment: the transaction id is payDet[11], the fourth field of the
                    // third group of four.
                    if(payDet[11].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv9 = (TextView) findViewById(R.id.transaction_id3);
                        tv9.setText("Transaction Id : " + payDet[11].substring(payDet[11].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv9 = (TextView) findViewById(R.id.transaction_id3);
                        tv9.setText("Transaction Id : " +payDet[11]);
                    }


                    // Date, gateway and amount of the third payment come from indexes 8, 10 and 9.
                    TextView tv10 = (TextView) findViewById(R.id.pay_date3);
                    tv10.setText("Payment Date : " +payDet[8]);

                    TextView tv11 = (TextView) findViewById(R.id.pay_gateway3);
                    tv11.setText("Gateway : " +payDet[10]);

                    TextView tv12 = (TextView) findViewById(R.id.pay_amt3);
                    tv12.setText("Amount : " +payDet[9]);

                    // Fourth payment, fields 12 to 15.
                    if(payDet[15].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv13 = (TextView) findViewById(R.id.transaction_id4);
                        tv13.setText("Transaction Id : " + payDet[15].substring(payDet[15].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv13 = (TextView) findViewById(R.id.transaction_id4);
                        tv13.setText("Transaction Id : " + payDet[15]);
                    }


                    TextView tv14 = (TextView) findViewById(R.id.pay_date4);
                    tv14.setText("Payment Date : " +payDet[12]);

                    TextView tv15 = (TextView) findViewById(R.id.pay_gateway4);
                    // Card 4's gateway and amount labels have no space after the colon. The
                    // handler trims the gateway, so that makes no difference to it. The amount is
                    // not trimmed, so for this card it reaches the receipt without the leading
                    // space the other cards carry.
                    tv15.setText("Gateway :" +payDet[14]);

                    TextView tv16 = (TextView) findViewById(R.id.pay_amt4);
                    tv16.setText("Amount :" +payDet[13]);

                    // Fifth payment, fields 16 to 19.
                    if(payDet[19].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv17 = (TextView) findViewById(R.id.transaction_id5);
                        tv17.setText("Transaction Id : " + payDet[19].substring(payDet[19].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv17 = (TextView) findViewById(R.id.transaction_id5);
                        tv17.setText("Transaction Id : " + payDet[19]);
                    }


                    // Indexes 16, 18 and 17 hold the date, gateway and amount of the fifth
                    // payment.
                    TextView tv18 = (TextView) findViewById(R.id.pay_date5);
                    tv18.setText("Payment Date : " +payDet[16]);

                    TextView tv19 = (TextView) findViewById(R.id.pay_gateway5);
                    tv19.setText("Gateway : " + payDet[18]);

                    TextView tv20 = (TextView) findViewById(R.id.pay_amt5);
                    tv20.setText("Amount : " + payDet[17]);

                    // Sixth payment, fields 20 to 23. Only in this branch is payDet[23] the last
                    // element.
                    if(payDet[23].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv21= (TextView) findViewById(R.id.transaction_id6);
                        tv21.setText("Transaction Id : " + payDet[23].substring(payDet[23].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv21 = (TextView) findViewById(R.id.transaction_id6);
                        tv21.setText("Transaction Id : " + payDet[23]);
                    }


                    // The last date, gateway and amount sit at indexes 20, 22 and 21.
                    TextView tv22 = (TextView) findViewById(R.id.pay_date6);
                    tv22.setText("Payment Date : " +payDet[20]);

                    TextView tv23 = (TextView) findViewById(R.id.pay_gateway6);
                    tv23.setText("Gateway : " + payDet[22]);

                    TextView tv24 = (TextView) findViewById(R.id.pay_amt6);
                    tv24.setText("Amount : " + payDet[21]);

                    // Each PDF icon gets its own listener, tied to its own card's label ids. A
                    // branch attaches listeners only to the cards it shows, so a hidden card's
                    // icon is never wired.
                    ImageView pdf1 =(ImageView) findViewById(R.id.payhist_pdf1);
                            pdf1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The consumer id is read again from the launching intent at
                                    // click time. It is the same extra that onCreate sent with the
                                    // request.
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date1);
                                    String date_temp=tv_date.getText().toString();
                                    // Cuts after the last colon of the label and trims, so
                                    // 'Payment Date : X' yields 'X'.
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt1);
                                    String amt_temp=tv_amt.getText().toString();
                                    // The amount is cut after the last colon but not trimmed, so
                                    // 'Amount : 500' passes ' 500' to pdfgen, which prints it
                                    // exactly as given.
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id1);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    // The transaction id comes from the label rather than from
                                    // payDet, so it is already the shortened form when the receipt
                                    // marker was present. pdfgen also uses it as the PDF file
                                    // name.
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway1);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    // The gateway value fills the receipt's 'Payment Mode' row.
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    // pdfgen runs synchronously inside this click handler on the
                                    // main thread and shows its own progress dialog.
                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // The same extraction as the first handler, pointed at card 2's date, amount,
                    // id and gateway labels.
                    ImageView pdf2 =(ImageView) findViewById(R.id.payhist_pdf2);
                            pdf2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date2);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt2);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id2);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway2);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 3 handler: it reads the labels filled from indexes 8 to 11 back out of
                    // the views.
                    ImageView pdf3 =(ImageView) findViewById(R.id.payhist_pdf3);
                            pdf3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date3);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt3);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id3);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway3);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 4 handler. Because that card's amount label has no space after the
                    // colon, the amount string built here has no leading blank.
                    ImageView pdf4 =(ImageView) findViewById(R.id.payhist_pdf4);
                            pdf4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date4);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt4);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id4);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway4);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 5 handler, reading the labels filled from indexes 16 to 19.
                    ImageView pdf5 =(ImageView) findViewById(R.id.payhist_pdf5);
                            pdf5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date5);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt5);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id5);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway5);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 6 handler. It exists only in the six-payment branch, the only branch
                    // where card 6 is shown.
                    ImageView pdf6 =(ImageView) findViewById(R.id.payhist_pdf6);
                            pdf6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date6);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt6);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id6);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway6);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });
                } else if (payDet.length == 20) {
                    // Twenty fields means five payments. Card 6 is hidden, and its labels and icon
                    // are not touched, so it gets no listener.
                    CardView payCardView1 = (CardView) findViewById(R.id.pay_hist_card1);
                    payCardView1.setVisibility(View.VISIBLE);
                    CardView payCardView2 = (CardView) findViewById(R.id.pay_hist_card2);
                    payCardView2.setVisibility(View.VISIBLE);
                    CardView payCardView3 = (CardView) findViewById(R.id.pay_hist_card3);
                    payCardView3.setVisibility(View.VISIBLE);
                    CardView payCardView4 = (CardView) findViewById(R.id.pay_hist_card4);
                    payCardView4.setVisibility(View.VISIBLE);
                    CardView payCardView5 = (CardView) findViewById(R.id.pay_hist_card5);
                    payCardView5.setVisibility(View.VISIBLE);
                    CardView payCardView6 = (CardView) findViewById(R.id.pay_hist_card6);
                    payCardView6.setVisibility(View.GONE);

                    // The field layout and receipt-marker handling match the six-payment branch;
                    // only the number of cards filled differs.
                    if(payDet[3].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3].substring(payDet[3].indexOf(":") + 1).trim());
                    }
                    else {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3]);
                    }

                    // The first payment's date, gateway and amount are again at indexes 0, 2 and
                    // 1.
                    TextView tv2 = (TextView) findViewById(R.id.pay_date1);
                    tv2.setText("Payment Date : " +payDet[0]);

                    TextView tv3 = (TextView) findViewById(R.id.pay_gateway1);
                    tv3.setText("Gateway : " +payDet[2]);

                    TextView tv4 = (TextView) findViewById(R.id.pay_amt1);
                    tv4.setText("Amount : " +payDet[1]);

                    // Second payment: its id at index 7 gets the same 'RECEIPT NUMBER' trimming.
                    if(payDet[7].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv5 = (TextView) findViewById(R.id.transaction_id2);
                        tv5.setText("Transaction Id : " + payDet[7].substring(payDet[7].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv5 = (TextView) findViewById(R.id.transaction_id2);
                        tv5.setText("Transaction Id : " +payDet[7]);
                    }


                    TextView tv6 = (TextView) findViewById(R.id.pay_date2);
                    tv6.setText("Payment Date : " +payDet[4]);

                    TextView tv7 = (TextView) findViewById(R.id.pay_gateway2);
                    tv7.setText("Gateway : " +payDet[6]);

                    TextView tv8 = (TextView) findViewById(R.id.pay_amt2);
                    tv8.setText("Amount : " +payDet[5]);

                    // Third payment, fields 8 to 11.
                    if(payDet[11].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv9 = (TextView) findViewById(R.id.transaction_id3);
                        tv9.setText("Transaction Id : " + payDet[11].substring(payDet[11].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv9 = (TextView) findViewById(R.id.transaction_id3);
                        tv9.setText("Transaction Id : " +payDet[11]);
                    }


                    TextView tv10 = (TextView) findViewById(R.id.pay_date3);
                    tv10.setText("Payment Date : " +payDet[8]);

                    TextView tv11 = (TextView) findViewById(R.id.pay_gateway3);
                    tv11.setText("Gateway : " +payDet[10]);

                    TextView tv12 = (TextView) findViewById(R.id.pay_amt3);
                    tv12.setText("Amount : " +payDet[9]);

                    // Fourth payment, fields 12 to 15.
                    if(payDet[15].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv13 = (TextView) findViewById(R.id.transaction_id4);
                        tv13.setText("Transaction Id : " + payDet[15].substring(payDet[15].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv13 = (TextView) findViewById(R.id.transaction_id4);
                        tv13.setText("Transaction Id : " + payDet[15]);
                    }


                    TextView tv14 = (TextView) findViewById(R.id.pay_date4);
                    tv14.setText("Payment Date : " +payDet[12]);

                    // As in the six-payment branch, card 4's labels omit the space after the
                    // colon.
                    TextView tv15 = (TextView) findViewById(R.id.pay_gateway4);
                    tv15.setText("Gateway :" +payDet[14]);

                    TextView tv16 = (TextView) findViewById(R.id.pay_amt4);
                    tv16.setText("Amount :" +payDet[13]);

                    // The fifth payment closes the array: payDet[19] is the final element of a
                    // 20-entry split.
                    if(payDet[19].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv17 = (TextView) findViewById(R.id.transaction_id5);
                        tv17.setText("Transaction Id : " + payDet[19].substring(payDet[19].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv17 = (TextView) findViewById(R.id.transaction_id5);
                        tv17.setText("Transaction Id : " +payDet[19]);
                    }


                    // Fifth-payment date, gateway and amount from indexes 16, 18 and 17.
                    TextView tv18 = (TextView) findViewById(R.id.pay_date5);
                    tv18.setText("Payment Date : " +payDet[16]);

                    TextView tv19 = (TextView) findViewById(R.id.pay_gateway5);
                    tv19.setText("Gateway : " +payDet[18]);

                    TextView tv20 = (TextView) findViewById(R.id.pay_amt5);
                    tv20.setText("Amount : " +payDet[17]);

                    // Listeners for the five visible cards. Each one reads its own card's labels
                    // in the same way as in the six-payment branch.
                    ImageView pdf1 =(ImageView) findViewById(R.id.payhist_pdf1);
                            pdf1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date1);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt1);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id1);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway1);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 2 handler for the five-payment layout.
                    ImageView pdf2 =(ImageView) findViewById(R.id.payhist_pdf2);
                            pdf2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date2);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt2);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id2);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway2);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 3 handler for the five-payment layout.
                    ImageView pdf3 =(ImageView) findViewById(R.id.payhist_pdf3);
                            pdf3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date3);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt3);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id3);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway3);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 4 handler. Its amount label format has no space after the colon.
                    ImageView pdf4 =(ImageView) findViewById(R.id.payhist_pdf4);
                            pdf4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date4);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt4);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id4);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway4);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 5 handler, the last wired listener in this branch.
                    ImageView pdf5 =(ImageView) findViewById(R.id.payhist_pdf5);
                            pdf5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date5);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt5);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id5);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway5);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });
                } else if (payDet.length == 16) {
                    // Sixteen fields means four payments, with cards 5 and 6 hidden.
                    CardView payCardView1 = (CardView) findViewById(R.id.pay_hist_card1);
                    payCardView1.setVisibility(View.VISIBLE);
                    CardView payCardView2 = (CardView) findViewById(R.id.pay_hist_card2);
                    payCardView2.setVisibility(View.VISIBLE);
                    CardView payCardView3 = (CardView) findViewById(R.id.pay_hist_card3);
                    payCardView3.setVisibility(View.VISIBLE);
                    CardView payCardView4 = (CardView) findViewById(R.id.pay_hist_card4);
                    payCardView4.setVisibility(View.VISIBLE);
                    CardView payCardView5 = (CardView) findViewById(R.id.pay_hist_card5);
                    payCardView5.setVisibility(View.GONE);
                    CardView payCardView6 = (CardView) findViewById(R.id.pay_hist_card6);
                    payCardView6.setVisibility(View.GONE);

                    // The first payment in the four-payment layout, with the same id handling as
                    // above.
                    if(payDet[3].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3].substring(payDet[3].indexOf(":") + 1).trim());
                    }
                    else {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " +payDet[3]);
                    }

                    TextView tv2 = (TextView) findViewById(R.id.pay_date1);
                    tv2.setText("Payment Date : " +payDet[0]);

                    TextView tv3 = (TextView) findViewById(R.id.pay_gateway1);
                    tv3.setText("Gateway : " +payDet[2]);

                    TextView tv4 = (TextView) findViewById(R.id.pay_amt1);
                    tv4.setText("Amount : " +payDet[1]);

                    // Second payment, fields 4 to 7.
                    if(payDet[7].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv5 = (TextView) findViewById(R.id.transaction_id2);
                        tv5.setText("Transaction Id : " + payDet[7].substring(payDet[7].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv5 = (TextView) findViewById(R.id.transaction_id2);
                        tv5.setText("Transaction Id : " + payDet[7]);
                    }


                    TextView tv6 = (TextView) findViewById(R.id.pay_date2);
                    tv6.setText("Payment Date : " +payDet[4]);

                    TextView tv7 = (TextView) findViewById(R.id.pay_gateway2);
                    tv7.setText("Gateway : " + payDet[6]);

                    TextView tv8 = (TextView) findViewById(R.id.pay_amt2);
                    tv8.setText("Amount : " +payDet[5]);

                    // Third payment, fields 8 to 11.
                    if(payDet[11].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv9 = (TextView) findViewById(R.id.transaction_id3);
                        tv9.setText("Transaction Id : " + payDet[11].substring(payDet[11].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv9 = (TextView) findViewById(R.id.transaction_id3);
                        tv9.setText("Transaction Id : " + payDet[11]);
                    }


                    TextView tv10 = (TextView) findViewById(R.id.pay_date3);
                    tv10.setText("Payment Date : " +payDet[8]);

                    TextView tv11 = (TextView) findViewById(R.id.pay_gateway3);
                    tv11.setText("Gateway : " + payDet[10]);

                    TextView tv12 = (TextView) findViewById(R.id.pay_amt3);
                    tv12.setText("Amount : " +payDet[9]);

                    // payDet[15] is the final element of a 16-entry split and holds the fourth
                    // payment's id.
                    if(payDet[15].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv13 = (TextView) findViewById(R.id.transaction_id4);
                        tv13.setText("Transaction Id : " + payDet[15].substring(payDet[15].indexOf(":") + 1).trim());
                    }
                    else{
                        TextView tv13 = (TextView) findViewById(R.id.transaction_id4);
                        tv13.setText("Transaction Id : " +payDet[15]);
                    }


                    TextView tv14 = (TextView) findViewById(R.id.pay_date4);
                    tv14.setText("Payment Date : " +payDet[12]);

                    TextView tv15 = (TextView) findViewById(R.id.pay_gateway4);
                    // The missing space after the colon in card 4's labels appears in this branch
                    // as well.
                    tv15.setText("Gateway :" +payDet[14]);

                    TextView tv16 = (TextView) findViewById(R.id.pay_amt4);
                    tv16.setText("Amount :" +payDet[13]);
                    // Four click handlers, one for each visible card, all using the
                    // cut-after-last-colon extraction.
                    ImageView pdf1 =(ImageView) findViewById(R.id.payhist_pdf1);
                            pdf1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date1);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt1);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id1);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway1);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 2 handler for the four-payment layout.
                    ImageView pdf2 =(ImageView) findViewById(R.id.payhist_pdf2);
                            pdf2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date2);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt2);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id2);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway2);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 3 handler for the four-payment layout.
                    ImageView pdf3 =(ImageView) findViewById(R.id.payhist_pdf3);
                            pdf3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date3);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt3);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id3);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway3);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 4 handler, the last one wired when sixteen fields arrive.
                    ImageView pdf4 =(ImageView) findViewById(R.id.payhist_pdf4);
                            pdf4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date4);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt4);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id4);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway4);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                } else if (payDet.length == 12) {
                    // Twelve fields means three payments, with cards 4 to 6 hidden.
                    CardView payCardView1 = (CardView) findViewById(R.id.pay_hist_card1);
                    payCardView1.setVisibility(View.VISIBLE);
                    CardView payCardView2 = (CardView) findViewById(R.id.pay_hist_card2);
                    payCardView2.setVisibility(View.VISIBLE);
                    CardView payCardView3 = (CardView) findViewById(R.id.pay_hist_card3);
                    payCardView3.setVisibility(View.VISIBLE);
                    CardView payCardView4 = (CardView) findViewById(R.id.pay_hist_card4);
                    payCardView4.setVisibility(View.GONE);
                    CardView payCardView5 = (CardView) findViewById(R.id.pay_hist_card5);
                    payCardView5.setVisibility(View.GONE);
                    CardView payCardView6 = (CardView) findViewById(R.id.pay_hist_card6);
                    payCardView6.setVisibility(View.GONE);

                    // The first payment's id is at index 3, as in every branch.
                    if(payDet[3].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3].substring(payDet[3].indexOf(":") + 1).trim());
                    }
                    else {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3]);
                    }

                    TextView tv2 = (TextView) findViewById(R.id.pay_date1);
                    tv2.setText("Payment Date : " +payDet[0]);

                    TextView tv3 = (TextView) findViewById(R.id.pay_gateway1);
                    tv3.setText("Gateway : " +payDet[2]);

                    TextView tv4 = (TextView) findViewById(R.id.pay_amt1);
                    tv4.setText("Amount : " +payDet[1]);

                    // Second payment, fields 4 to 7.
                    if(payDet[7].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv5 = (TextView) findViewById(R.id.transaction_id2);
                        tv5.setText("Transaction Id : " + payDet[7].substring(payDet[7].indexOf(":") + 1).trim());
                    }
                    else {
                        TextView tv5 = (TextView) findViewById(R.id.transaction_id2);
                        tv5.setText("Transaction Id : " + payDet[7]);
                    }

                    TextView tv6 = (TextView) findViewById(R.id.pay_date2);
                    tv6.setText("Payment Date : " +payDet[4]);

                    TextView tv7 = (TextView) findViewById(R.id.pay_gateway2);
                    tv7.setText("Gateway : " +payDet[6]);

                    TextView tv8 = (TextView) findViewById(R.id.pay_amt2);
                    tv8.setText("Amount : " +payDet[5]);

                    // payDet[11] is the last element in this branch and holds the third payment's
                    // id.
                    if(payDet[11].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv9 = (TextView) findViewById(R.id.transaction_id3);
                        tv9.setText("Transaction Id : " + payDet[11].substring(payDet[11].indexOf(":") + 1).trim());
                    }
                    else {
                        TextView tv9 = (TextView) findViewById(R.id.transaction_id3);
                        tv9.setText("Transaction Id : " + payDet[11]);
                    }

                    TextView tv10 = (TextView) findViewById(R.id.pay_date3);
                    tv10.setText("Payment Date : " +payDet[8]);

                    TextView tv11 = (TextView) findViewById(R.id.pay_gateway3);
                    tv11.setText("Gateway : " + payDet[10]);

                    TextView tv12 = (TextView) findViewById(R.id.pay_amt3);
                    tv12.setText("Amount : " + payDet[9]);

                    // Three click handlers, one per visible card.
                    ImageView pdf1 =(ImageView) findViewById(R.id.payhist_pdf1);
                            pdf1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date1);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt1);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id1);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway1);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 2 handler for the three-payment layout.
                    ImageView pdf2 =(ImageView) findViewById(R.id.payhist_pdf2);
                            pdf2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date2);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt2);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id2);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway2);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 3 handler, the last one in this branch.
                    ImageView pdf3 =(ImageView) findViewById(R.id.payhist_pdf3);
                            pdf3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date3);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt3);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id3);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway3);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                } else if (payDet.length == 8) {
                    // Eight fields means two payments, with cards 3 to 6 hidden.
                    CardView payCardView1 = (CardView) findViewById(R.id.pay_hist_card1);
                    payCardView1.setVisibility(View.VISIBLE);
                    CardView payCardView2 = (CardView) findViewById(R.id.pay_hist_card2);
                    payCardView2.setVisibility(View.VISIBLE);
                    CardView payCardView3 = (CardView) findViewById(R.id.pay_hist_card3);
                    payCardView3.setVisibility(View.GONE);
                    CardView payCardView4 = (CardView) findViewById(R.id.pay_hist_card4);
                    payCardView4.setVisibility(View.GONE);
                    CardView payCardView5 = (CardView) findViewById(R.id.pay_hist_card5);
                    payCardView5.setVisibility(View.GONE);
                    CardView payCardView6 = (CardView) findViewById(R.id.pay_hist_card6);
                    payCardView6.setVisibility(View.GONE);

                    // The first payment's id gets the same marker check and colon cut.
                    if(payDet[3].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3].substring(payDet[3].indexOf(":") + 1).trim());
                    }
                    else {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3]);
                    }

                    TextView tv2 = (TextView) findViewById(R.id.pay_date1);
                    tv2.setText("Payment Date : " +payDet[0]);

                    TextView tv3 = (TextView) findViewById(R.id.pay_gateway1);
                    tv3.setText("Gateway : " +payDet[2]);

                    TextView tv4 = (TextView) findViewById(R.id.pay_amt1);
                    tv4.setText("Amount : " +payDet[1]);

                    // payDet[7] closes the second and last record.
                    if(payDet[7].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv5 = (TextView) findViewById(R.id.transaction_id2);
                        tv5.setText("Transaction Id : " + payDet[7].substring(payDet[7].indexOf(":") + 1).trim());
                    }
                    else {
                        TextView tv5 = (TextView) findViewById(R.id.transaction_id2);
                        tv5.setText("Transaction Id : " + payDet[7]);
                    }
                    // The second payment's date, gateway and amount come from indexes 4, 6 and 5.
                    TextView tv6 = (TextView) findViewById(R.id.pay_date2);
                    tv6.setText("Payment Date : " +payDet[4]);

                    TextView tv7 = (TextView) findViewById(R.id.pay_gateway2);
                    tv7.setText("Gateway : " +payDet[6]);

                    TextView tv8 = (TextView) findViewById(R.id.pay_amt2);
                    tv8.setText("Amount : " +payDet[5]);

                    // Two click handlers, for cards 1 and 2.
                    ImageView pdf1 =(ImageView) findViewById(R.id.payhist_pdf1);
                            pdf1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date1);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt1);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id1);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway1);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                    // Card 2 handler, the last one for two payments.
                    ImageView pdf2 =(ImageView) findViewById(R.id.payhist_pdf2);
                            pdf2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date2);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt2);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id2);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway2);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                } else if (payDet.length == 4) {
                    // Four fields means a single payment, so only card 1 is shown.
                    CardView payCardView1 = (CardView) findViewById(R.id.pay_hist_card1);
                    payCardView1.setVisibility(View.VISIBLE);
                    CardView payCardView2 = (CardView) findViewById(R.id.pay_hist_card2);
                    payCardView2.setVisibility(View.GONE);
                    CardView payCardView3 = (CardView) findViewById(R.id.pay_hist_card3);
                    payCardView3.setVisibility(View.GONE);
                    CardView payCardView4 = (CardView) findViewById(R.id.pay_hist_card4);
                    payCardView4.setVisibility(View.GONE);
                    CardView payCardView5 = (CardView) findViewById(R.id.pay_hist_card5);
                    payCardView5.setVisibility(View.GONE);
                    CardView payCardView6 = (CardView) findViewById(R.id.pay_hist_card6);
                    payCardView6.setVisibility(View.GONE);

                    // With one record, payDet[3] is the last element: the text after the final '#'
                    // of the string.
                    if(payDet[3].indexOf("RECEIPT NUMBER") != -1) {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3].substring(payDet[3].indexOf(":") + 1).trim());
                    }
                    else {
                        TextView tv1 = (TextView) findViewById(R.id.transaction_id1);
                        tv1.setText("Transaction Id : " + payDet[3]);
                    }

                    TextView tv2 = (TextView) findViewById(R.id.pay_date1);
                    tv2.setText("Payment Date : " +payDet[0]);

                    TextView tv3 = (TextView) findViewById(R.id.pay_gateway1);
                    tv3.setText("Gateway : " +payDet[2]);

                    TextView tv4 = (TextView) findViewById(R.id.pay_amt1);
                    tv4.setText("Amount : " +payDet[1]);

                    // Only card 1's icon is wired in the single-payment layout.
                    ImageView pdf1 =(ImageView) findViewById(R.id.payhist_pdf1);
                            pdf1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = getIntent().getExtras();
                                    String consumer_Id = bundle.getString("ConsumerId");

                                    TextView tv_date = (TextView) findViewById(R.id.pay_date1);
                                    String date_temp=tv_date.getText().toString();
                                    String pay_date=date_temp.substring(date_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_amt = (TextView) findViewById(R.id.pay_amt1);
                                    String amt_temp=tv_amt.getText().toString();
                                    String pay_amt=amt_temp.substring(amt_temp.lastIndexOf(":") + 1);

                                    TextView tv_transaction = (TextView) findViewById(R.id.transaction_id1);
                                    String transaction_temp=tv_transaction.getText().toString();
                                    String transaction_id=transaction_temp.substring(transaction_temp.lastIndexOf(":") + 1).trim();

                                    TextView tv_gateway = (TextView) findViewById(R.id.pay_gateway1);
                                    String gateway_temp=tv_gateway.getText().toString();
                                    String gateway=gateway_temp.substring(gateway_temp.lastIndexOf(":") + 1).trim();

                                    pdfgen(consumer_Id, pay_date, pay_amt, gateway, transaction_id);
                                }
                            });

                } else {
                    // Reached when the split count is not one of the six expected multiples of
                    // four, for example 10 entries. The message is shown and every card is hidden,
                    // so no PDF icon can be reached.
                    TextView linkError = (TextView) findViewById(R.id.link_error);
                    linkError.setVisibility(View.VISIBLE);
                    linkError.setText("No Payment History Available in the System");

                    CardView payCardView1 = (CardView) findViewById(R.id.pay_hist_card1);
                    payCardView1.setVisibility(View.GONE);
                    CardView payCardView2 = (CardView) findViewById(R.id.pay_hist_card2);
                    payCardView2.setVisibility(View.GONE);
                    CardView payCardView3 = (CardView) findViewById(R.id.pay_hist_card3);
                    payCardView3.setVisibility(View.GONE);
                    CardView payCardView4 = (CardView) findViewById(R.id.pay_hist_card4);
                    payCardView4.setVisibility(View.GONE);
                    CardView payCardView5 = (CardView) findViewById(R.id.pay_hist_card5);
                    payCardView5.setVisibility(View.GONE);
                    CardView payCardView6 = (CardView) findViewById(R.id.pay_hist_card6);
                    payCardView6.setVisibility(View.GONE);
                }
            }
            else{
                // An empty or blank result gets the same message and hidden cards as the
                // unexpected-count branch above.
                TextView linkError = (TextView) findViewById(R.id.link_error);
                linkError.setVisibility(View.VISIBLE);
                linkError.setText("No Payment History Available in the System");

                CardView payCardView1 = (CardView) findViewById(R.id.pay_hist_card1);
                payCardView1.setVisibility(View.GONE);
                CardView payCardView2 = (CardView) findViewById(R.id.pay_hist_card2);
                payCardView2.setVisibility(View.GONE);
                CardView payCardView3 = (CardView) findViewById(R.id.pay_hist_card3);
                payCardView3.setVisibility(View.GONE);
                CardView payCardView4 = (CardView) findViewById(R.id.pay_hist_card4);
                payCardView4.setVisibility(View.GONE);
                CardView payCardView5 = (CardView) findViewById(R.id.pay_hist_card5);
                payCardView5.setVisibility(View.GONE);
                CardView payCardView6 = (CardView) findViewById(R.id.pay_hist_card6);
                payCardView6.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds a one-page A4 receipt from five already-extracted strings and writes it to the
     * Download directory as '<transaction_id>.pdf', then asks the system to open it with
     * ACTION_VIEW. Any failure lands in the catch, which shows the exception text in a toast and
     * dismisses the progress dialog; this covers the path check, a write error and the lack of a
     * matching viewer. The finally block closes the document and writer on both paths.
     */
    void pdfgen(String consumer_Id,String pay_date,String pay_amt,String gateway,String transaction_id){
        // Shown and dismissed on the calling thread within this single call.
        final ProgressDialog progress= ProgressDialog.show(PaymentHistoryActivity.this, "Generating Pdf...",
                "Please wait...", false, true);

        final File downloadDir = new File("/sdcard/Download/");
        // The transaction id becomes the file name, so generating a receipt for an id that already
        // has a file there replaces the earlier file.
        final File filePath = new File(downloadDir, transaction_id+".pdf");

        // Shows the target absolute path before anything is written.
        Toast.makeText(getApplicationContext(), filePath.getAbsolutePath(), Toast.LENGTH_SHORT).show();

        // Declared outside the try so that finally can close whatever was created. document and
        // writer stay null if an exception happens before they are assigned.
        FileOutputStream fos;
        Document document = null;
        PdfWriter writer = null;

        try {

            // Both paths are made canonical, which resolves '..' segments and links before they
            // are compared. An id such as '../x' resolves outside the Download directory, fails
            // the prefix test and throws, and the catch turns that into a toast. Appending the
            // separator stops a sibling directory whose name merely begins with 'Download' from
            // passing the test.
            if (!filePath.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                throw new IllegalArgumentException("Invalid receipt number: " + transaction_id);
            }

            // Opening the stream creates or truncates the file. If the directory is missing or
            // cannot be written, the constructor throws into the catch.
            fos = new FileOutputStream(filePath);
            document = new Document(PageSize.A4);
            // The writer must be bound to the document before open(); content added afterwards is
            // written through it to fos.
            writer = PdfWriter.getInstance(document, fos);
            document.open();

            // All fonts are Courier at fixed point sizes: 11 bold for row labels, 11 normal for
            // values, 7 for the footer, 14 for the title line, and 16 bold blue for the
            // corporation name.
            Font myfont_header1 = new Font(Font.FontFamily.COURIER, 11, Font.BOLD);

            Font myfont_header2 = new Font(Font.FontFamily.COURIER, 11, Font.BOLD);

            Font myfont1 = new Font(Font.FontFamily.COURIER, 11,
                    Font.NORMAL);

            Font myfont2 = new Font(Font.FontFamily.COURIER, 7,
                    Font.NORMAL);

            Font myfont_start_line = new Font(Font.FontFamily.COURIER, 14,
                    Font.NORMAL, BaseColor.BLACK);

            Font myfont_header_heading = new Font(Font.FontFamily.COURIER, 16,
                    Font.BOLD, BaseColor.BLUE);

            // The logo resource is decoded to a Bitmap and re-encoded as JPEG at quality 100 so
            // that iText can build an Image from the bytes. The cast requires the drawable to be a
            // plain bitmap; any other drawable type throws ClassCastException into the catch.
            Drawable drawable = getResources().getDrawable(R.drawable.logo);
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAbsolutePosition(50f, 770f);
            myImg.scalePercent(100f);

            // Two blank paragraphs push the header table down from the top margin.
            Paragraph p33 = new Paragraph(" ");
            document.add(p33);
            Paragraph p34 = new Paragraph(" ");
            document.add(p34);

            // A header row with relative column widths 10 and 90: the logo sits in the narrow cell
            // and the name in the wide one, both without borders.
            PdfPTable header = new PdfPTable(new float[]{10,90});
            header.setWidthPercentage(100);

            PdfPCell cell = new PdfPCell(myImg);
            cell.setBorder(0);
            header.addCell(cell);

            // The corporation name is the only text in the wide header cell, in the 16-point blue
            // font.
            cell = new PdfPCell(new Paragraph(" Tripura State Electricity Corporation Limited ", myfont_header_heading));
            cell.setBorder(0);
            header.addCell(cell);

            document.add(header);

            // The leading spaces shift the title to the right. Courier is fixed-width, so each
            // space moves it by exactly one character width.
            Paragraph p77 = new Paragraph("                       Payment Receipt",myfont_start_line);
            document.add(p77);

            // A blank paragraph adds a gap between the title and the framed box.
            Paragraph p0 = new Paragraph("  ",myfont_header1);
            document.add(p0);


            // Content_root is a one-column, full-width table. Its five rows form a framed box: two
            // spacers above, the nested field table, and two spacers below.
            PdfPTable Content_root=new PdfPTable(1);
            Content_root.setWidthPercentage(100);

            // A two-column field table with widths 30:70, labels on the left and values on the
            // right. Its rows run in order: consumer id, receipt number, date, amount, mode.
            PdfPTable Content = new PdfPTable(new float[]{30,70});
            header.setWidthPercentage(50);
            header.setHorizontalAlignment(Element.ALIGN_CENTER);

            // Every cell in the field table has setBorder(0), so the rows show no grid lines
            // inside the frame.
            PdfPCell c1 = new PdfPCell(new Paragraph(" Consumer Id : ", myfont_header1));
            c1.setBorder(0);c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            Content.addCell(c1);
            PdfPCell c2 = new PdfPCell(new Paragraph(consumer_Id, myfont1));
            c2.setBorder(0);c2.setHorizontalAlignment(Element.ALIGN_LEFT);
            Content.addCell(c2);

            // The transaction id is printed under the 'Receipt No' label.
            c1 = new PdfPCell(new Paragraph(" Receipt No : ", myfont_header1));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);c1.setBorder(0);
            Content.addCell(c1);
            c2 = new PdfPCell(new Paragraph(transaction_id, myfont1));
            c2.setBorder(0);
            Content.addCell(c2);

            c1 = new PdfPCell(new Paragraph(" Payment Date : ", myfont_header1));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);c1.setBorder(0);
            Content.addCell(c1);
            c2 = new PdfPCell(new Paragraph(pay_date, myfont1));
            c2.setBorder(0);
            Content.addCell(c2);

            // The amount is printed exactly as passed in, including any leading space left over
            // from the label cut.
            c1 = new PdfPCell(new Paragraph(" Payment Amount : ", myfont_header1));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);c1.setBorder(0);
            Content.addCell(c1);
            c2 = new PdfPCell(new Paragraph(pay_amt, myfont1));
            c2.setBorder(0);
            Content.addCell(c2);

            // The gateway value appears under 'Payment Mode'.
            c1 = new PdfPCell(new Paragraph(" Payment Mode : ", myfont_header1));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);c1.setBorder(0);
            Content.addCell(c1);
            c2 = new PdfPCell(new Paragraph(gateway, myfont1));
            c2.setBorder(0);
            Content.addCell(c2);

            // Wrapping the field table in one cell lets it sit inside Content_root. Only its left
            // and right edges are 1.5 points wide, so it continues the sides of the frame.
            PdfPCell c5 = new PdfPCell(Content);
            c5.setBorderWidthTop(0f);
            c5.setBorderWidthLeft(1.5f);
            c5.setBorderWidthRight(1.5f);
            c5.setBorderWidthBottom(0f);

            // First spacer. After setBorder(0), the side widths set here give it top, left and
            // right edges of 1.5 points, which form the top of the frame.
            PdfPCell c3 = new PdfPCell(new Paragraph(" "));
            c3.setBorder(0);
            c3.setBorderWidthTop(1.5f);
            c3.setBorderWidthLeft(1.5f);
            c3.setBorderWidthRight(1.5f);
            c3.setBorderWidthBottom(0f);
            Content_root.addCell(c3);


            // The second spacer has only side edges and adds blank space above the fields.
            c3 = new PdfPCell(new Paragraph(" "));
            c3.setBorder(0);
            c3.setBorderWidthTop(0f);
            c3.setBorderWidthLeft(1.5f);
            c3.setBorderWidthRight(1.5f);
            c3.setBorderWidthBottom(0f);
            Content_root.addCell(c3);

            // The nested field table becomes the middle row of the frame.
            Content_root.addCell(c5);


            // The spacer below the fields keeps only the side edges.
            PdfPCell c4 = new PdfPCell(new Paragraph("  "));
            c4.setBorder(0);
            c4.setBorderWidthTop(0f);
            c4.setBorderWidthLeft(1.5f);
            c4.setBorderWidthRight(1.5f);
            c4.setBorderWidthBottom(0f);
            Content_root.addCell(c4);

            // The closing spacer carries the 1.5-point bottom edge that finishes the frame.
            c4 = new PdfPCell(new Paragraph(" "));
            c4.setBorder(0);
            c4.setBorderWidthTop(0f);
            c4.setBorderWidthLeft(1.5f);
            c4.setBorderWidthRight(1.5f);
            c4.setBorderWidthBottom(1.5f);
            Content_root.addCell(c4);


            // The box is added as one table after all five rows are filled.
            document.add(Content_root);

            // A footer row below the box with widths 30:70: the realisation note on the left in
            // 7-point type, and the thank-you aligned right.
            PdfPTable footer = new PdfPTable(new float[]{30,70});
            footer.setWidthPercentage(100);

            PdfPCell footer_c = new PdfPCell(new Paragraph("* Payment Subject to Realisation", myfont2));
            footer_c.setHorizontalAlignment(Element.ALIGN_LEFT);
            footer_c.setBorder(0);
            footer.addCell(footer_c);

            footer_c = new PdfPCell(new Paragraph("Thank You", myfont2));
            footer_c.setHorizontalAlignment(Element.ALIGN_RIGHT);
            footer_c.setBorder(0);
            footer.addCell(footer_c);

            document.add(footer);

            // The Handler is bound to the calling thread's looper, which is the main thread when a
            // click triggers this. The 'PDF Generated' toast appears about 1000 ms after posting.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "PDF Generated",
                            Toast.LENGTH_SHORT).show();
                }
            }, 1000);

            // The progress dialog is dismissed before the viewer is started.
            progress.dismiss();

            // ACTION_VIEW with a file Uri and the PDF MIME type lets the system choose an
            // installed viewer. FLAG_ACTIVITY_NO_HISTORY keeps that viewer out of the back stack
            // once the user leaves it.
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);

            intent.setDataAndType(Uri.fromFile(filePath),
                    "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            startActivity(intent);
            progress.dismiss();

        } catch (Exception e) {
            // e.toString gives the exception class and its message. For the path check that reads
            // 'java.lang.IllegalArgumentException: Invalid receipt number: ' followed by the id.
            Toast.makeText(getApplicationContext(), e.toString(),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            progress.dismiss();
        }finally {
            // Closing the document completes the PDF output. This runs on success and on failure
            // alike, and is skipped when the failure came before the document existed.
            if (document != null)
                document.close();
            // The writer is closed after the document, and only if getInstance had already
            // returned.
            if (writer != null)
                writer.close();
        }
    }

    /**
     * Posts one SOAP request for values[0] and reduces the values of the response's return
     * elements to 'f1#f2#...'. Each payment has four fields, and at most six payments (24 fields)
     * are kept. Returns '' when the response has no 'return' after its first character, or when an
     * exception occurs before any field is appended. Called from SubmitTask.doInBackground, so it
     * blocks a worker thread.
     */
    private String fetchPaymentDetails(String[] values){
        // Starts empty, so a failure returns '' unless fields were appended before it happened.
        String payDetail="";
        try {
            // A new client is created for each call; nothing is shared between requests.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    URLDetails.paymentService);
            // Both the Accept and Content-type headers declare XML in UTF-8 for the SOAP exchange.
            httppost.setHeader("Accept","text/xml; charset=utf-8");
            httppost.setHeader("Content-type","text/xml; charset=utf-8");
            // htmlEncode escapes characters such as '<' and '&' in the consumer id, so the id's
            // text cannot alter the XML structure. String.valueOf turns a null id into the text
            // 'null'.
            String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">  <SOAP-ENV:Body>    <yq1:fetchPayhistory xmlns:yq1=\"http://in.tsecl/mapp/onlpayws/\">      <conId>"
                    + TextUtils.htmlEncode(String.valueOf(values[0])) + "</conId>    </yq1:fetchPayhistory>  </SOAP-ENV:Body></SOAP-ENV:Envelope>";

            StringEntity entity = new StringEntity(requestXml);
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(entity);

            // A blocking call. A connection or protocol failure throws into the catch at the end,
            // and the method returns ''.
            HttpResponse response = httpclient.execute(httppost);

            Utils utils= new Utils();
            // Utils.readResponse turns the response into text. If it returns null, the indexOf
            // below throws and the method returns ''.
            String result = utils.readResponse(response);
            System.out.println(result);
            int p=0;
            String s[];
            // indexOf > 0 requires 'return' to appear after position 0. A response without it
            // leaves payDetail empty, and the caller shows the no-history message.
            if(result.indexOf("return")>0){

                // Worked trace for one payment:
                // '...<return>D</return><return>A</return><return>G</return><return>T</return>...'
                // is cut from the first '<return' to just before the last '</return>', giving
                // '<return>D</return>...<return>T'. If no closing tag exists, lastIndexOf gives
                // -1, substring throws, and '' is returned.
                p=result.indexOf("<return");
                result=result.substring(p,result.lastIndexOf("</return>"));
                // Splitting the trace above on '</return>' gives four pieces, '<return>D',
                // '<return>A', '<return>G' and '<return>T', one per value.
                s=result.split("</return>");
                // s1 has the same length as s. j counts the pieces, so s1[j-1] lines up with each
                // piece's position in s.
                String s1[]=new String[s.length] ;
                int j=0;
                for(String res :s){

                    if(res!=null){
                        j=j+1;
                        // Everything up to the first '>' is the opening tag, attributes included,
                        // so substring(c+1) keeps only the value: '<return>D' becomes 'D'. With no
                        // '>' at all, c is -1 and the whole piece is kept.
                        int c=res.indexOf('>');

                        s1[j-1] =res.substring(c+1).trim();

                        System.out.println(s1[j-1]);

                    }

                }
                System.out.println(s1.length);
                // each record is four fields: date, amount, gateway, transaction id
                if(s1.length>=24){
                    System.out.println("hello");
                    // With 24 or more values, only the first 24 are used: six payments of four,
                    // one for each card on screen. k runs 0, 4, 8, 12, 16, 20, so k+3 reaches at
                    // most 23 and each fourth field is appended whole.
                    for (int k=0;k<24;k=k+4){
                        // Each pass appends date, amount and gateway, each followed by '#'. The id
                        // and its '#' follow in the if below.
                        payDetail+=(s1[k]+"#"+s1[k+1]+"#"+s1[k+2]+"#");
                        if(k+3!=s1.length){
                            payDetail+=(s1[k+3]+"#");
                        }else{
                            payDetail+=(s1[k+3].substring(0,s1[k+3].indexOf('<'))+"#");
                        }
                    }

                    // Removes the final '#', so six records give 24 values joined by 23
                    // separators.
                    payDetail=payDetail.substring(0, payDetail.length()-1);

                }
                else
                {
                    // With fewer than 24 values, all of them are consumed four at a time; 8 values
                    // run k = 0 and k = 4. If the count is not a multiple of four, the last pass
                    // indexes past the end of s1. The exception is caught below and the string is
                    // returned as built so far, ending in '#'.
                    for (int k=0;k<s1.length;k=k+4){
                        // The same four-field record layout as the capped loop above: date,
                        // amount, gateway and then the id.
                        payDetail+=(s1[k]+"#"+s1[k+1]+"#"+s1[k+2]+"#");

                        if(k+3!=s1.length){
                            payDetail+=(s1[k+3]+"#");
                        }else{
                            payDetail+=(s1[k+3].substring(0,s1[k+3].indexOf('<'))+"#");

                        }

                    }
                    // The same trailing '#' removal, so 8 values give 'v0#v1#...#v7', which
                    // onPostExecute splits back into 8 entries.
                    payDetail=payDetail.substring(0, payDetail.length()-1);

                }


                // Writes the final joined string to standard output.
                System.out.println(payDetail);



            }

        } catch (Exception e) {

            // A failure shows up only in the stack trace. The caller gets an empty or partial
            // string and decides what to show from its field count.
            e.printStackTrace();

        }
        return payDetail;
    }

}
