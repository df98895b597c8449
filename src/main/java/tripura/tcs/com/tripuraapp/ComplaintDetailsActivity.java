/*
 * Shows a consumer's complaint dockets. The activity reads a consumer id from its launching
 * intent, and a background task posts it to the docket service as a SOAP request. The reply is
 * flattened into a '#'-separated string of number, date and status triples. On the UI thread the
 * field count decides how many of six fixed cards are shown, each with a button that opens
 * ViewComplaintActivity for its docket. A reply of "NA" or any failure, marked "F", hides every
 * card and shows a dialog that closes the activity.
 */
package tripura.tcs.com.tripuraapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

import tripura.tcs.com.customlogic.Utils;
import tripura.tcs.com.staticrefrence.URLDetails;

/**
 * Holds no fields of its own. The shared state is the layout: onPostExecute writes each docket
 * number into a card label, and the card's click handler later reads the number back from that
 * same label.
 */
public class ComplaintDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the task starts, because onPostExecute looks up the card
        // and text views by id in this content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_details);
        // Shows the up arrow in the action bar. A tap on it arrives at onSupportNavigateUp, which
        // closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The caller must put the consumer id under the key "ConsumerId". The lookup returns null
        // for a missing key, and escapeXml then passes that null on into the request.
        Bundle data = getIntent().getExtras();
        String conIdStr = data.getString("ConsumerId");
        // Writes the id to standard output, which shows in logcat on Android.
        System.out.println(conIdStr);
        // The request runs on a worker thread in doInBackground, off the UI thread. Its String
        // result comes back to onPostExecute, which is the only place the cards are filled.
        new FetchDocketTask().execute(conIdStr);
    }

    @Override // override the ActionBar icon and set it to backward navigation
    public boolean onSupportNavigateUp() {
        // Closes this activity so the previous one in the back stack shows again. Returning true
        // tells the framework that the up action was handled.
        finish();
        return true;
    }

    /* Escape XML special characters so the value cannot alter the SOAP request structure */
    private static String escapeXml(String value) {
        // A null id comes back as null. String concatenation in the request body then writes it as
        // the text "null" inside the conID element.
        if (value == null) {
            return null;
        }
        // '&' is replaced first on purpose. If '<' were escaped first, its "&lt;" would then
        // become "&amp;lt;". Example: a<b&c becomes a&lt;b&amp;c with this order.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Runs on the worker thread. It returns either the '#'-joined text of every return element in
     * the reply, such as "A#B#C#", or "F" when any step throws. It takes only params[0], the
     * consumer id given to execute.
     */
    private String fetchDocketdtails(String[] params) {
        // "F" is the failure marker that onPostExecute checks for. It is returned whenever the try
        // block does not reach its own return.
        String consData = "F";
        try {
            // Each call builds a new client, so no connection or state carries over between
            // fetches.
            HttpClient httpClient = new DefaultHttpClient();
            // The endpoint comes from URLDetails.docketService. The request is a POST whose body
            // is the SOAP envelope built below.
            HttpPost httpPost = new HttpPost(URLDetails.docketService);

            /* Set Header */
            httpPost.setHeader("Accept", "text/xml; charset=utf-8");
            // Both headers declare UTF-8 XML, the media type a SOAP 1.1 endpoint takes.
            httpPost.setHeader("Content-type", "text/xml; charset=utf-8");

            /* Input to SOAP Webservice */
            String bodyData =
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                            "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                            "xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" " +
                            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                            "<SOAP-ENV:Body>" +
                            "<yq1:docketList xmlns:yq1=\"http://in.tsecl/mapp/cmplnws/\">" +
                            "<conID>" + escapeXml(params[0]) + "</conID>" +
                            "</yq1:docketList> " +
                            "</SOAP-ENV:Body>" +
                            "</SOAP-ENV:Envelope>";

            // The envelope calls docketList with one child, conID, set to the escaped consumer id.
            // Escaping keeps characters such as '<' or '&' in the id from ending the element early
            // or breaking the XML.
            StringEntity stringEntity = new StringEntity(bodyData);
            stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
            // Attaches the envelope as the request body. The execute call sends it and blocks this
            // worker thread until a response arrives or an exception is thrown.
            httpPost.setEntity(stringEntity);

            /* Execute Webservice */
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Reading the response is delegated to Utils.readResponse.
            String output = new Utils().readResponse(httpResponse);
            // Prints the raw reply before parsing, so a reply that breaks the extraction below can
            // still be seen in logcat.
            System.out.println(output);

            // Takes the text from the first "<return" up to, but not including, the last
            // "</return>". Example: "...<return>A</return><return>B</return><return>C</return>..."
            // gives "<return>A</return><return>B</return><return>C". If either tag is absent, an
            // index is -1, substring throws, and the catch returns "F". Matching "<return" without
            // '>' lets the opening tag carry attributes.
            String returnElements = output.substring(output.indexOf("<return"), output.lastIndexOf("</return>"));
            // Splitting on the closing tag leaves one piece per element, each still starting with
            // its opening tag: "<return>A", "<return>B", "<return>C". The last piece has no
            // closing tag because the slice above cut it off.
            String[] details = returnElements.split("</return>");

            // Builds the result one field at a time, keeping the order of the elements in the
            // reply.
            String result="";
            for (String s : details) {
                // Drops everything up to and including the first '>', which is the end of the
                // opening tag even when it has attributes. The value is then trimmed and "#"
                // added: "<return>A" becomes "A#". A piece with no '>' gives index -1 + 1 = 0, so
                // it is kept whole.
                s = s.substring(s.indexOf('>') + 1).trim() + "#";
                result = result + s;
            }

            System.out.println(result);
            // substring(0, length) is the whole string, so the trailing '#' stays. onPostExecute
            // depends on that when it matches a lone "NA" reply as "NA#".
            return result.substring(0, result.length());

        } catch (Exception e) {
            // Network, I/O and parsing exceptions all end here. Each of them leads to the "F"
            // marker.
            e.printStackTrace();
            consData = "F";
        }
        // Reached only after an exception, because the success path returns inside the try.
        return consData;
    }

    /**
     * Inner, non-static task. It reaches the activity through ComplaintDetailsActivity.this to
     * show the progress dialog, look up views and start activities. It runs onPreExecute,
     * doInBackground and onPostExecute in that order.
     */
    class FetchDocketTask extends AsyncTask<String,Integer,String> {
        /**
         * Set in onPreExecute and dismissed in onPostExecute. Both run on the UI thread, so the
         * field is never null when it is dismissed.
         */
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Arguments after the message: indeterminate false, cancelable true. So the back key
            // can still close the dialog while the fetch goes on; it does not stop the task.
            progressDialog =  ProgressDialog.show(ComplaintDetailsActivity.this, "Fetching Docket details...", "Please wait...", false, true);
            // FLAG_NOT_TOUCHABLE makes the dialog's window receive no touch events. Taps on it
            // pass to the window behind instead of closing it.
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Passes the varargs array straight through. Only its first element, the consumer id
            // from onCreate, is used.
            return fetchDocketdtails(params);
        }

        @Override
        protected void onPostExecute(String s) {
            // Returns before touching any view once the activity has been destroyed, for example
            // after the user left the screen during the fetch. In that case the progress dialog is
            // not dismissed here.
            if (ComplaintDetailsActivity.this.isDestroyed()) return;
            // Dismissed before the branches, so it closes for every reply handled below, including
            // field counts that match no branch.
            progressDialog.dismiss();
            // "NA#" is what one return element holding NA becomes in fetchDocketdtails. The match
            // ignores case, so "na#" counts too. "NA#" and "F" both go to the else branch, which
            // hides the cards and shows the no-docket dialog.
            if (!(s.equalsIgnoreCase("NA#") || s.equalsIgnoreCase("F"))) {
                // Each docket uses three fields: number, date, status. split drops trailing empty
                // strings, so "A#B#C#" gives 3 fields, but "A#B##", where the last status is
                // empty, gives 2. A '#' inside a value adds a field and shifts every later one. A
                // count of 1, 2, 4, 5, 7 and so on matches no branch, so the screen is left as the
                // layout defines it.
                String[] docketDetails = s.split("#");
                // Three fields means one docket: only the first card is shown and filled.
                if (docketDetails.length == 3) {
                    CardView cardView1 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_1_card1);
                    CardView cardView2 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_2_card1);
                    CardView cardView3 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_3_card1);
                    CardView cardView4 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_4_card1);
                    CardView cardView5 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_5_card1);
                    CardView cardView6 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_6_card1);
                    // Visibility is set for all six cards, so leftover cards are hidden. GONE also
                    // frees their space in the layout.
                    cardView1.setVisibility(View.VISIBLE);
                    cardView2.setVisibility(View.GONE);
                    cardView3.setVisibility(View.GONE);
                    cardView4.setVisibility(View.GONE);
                    cardView5.setVisibility(View.GONE);
                    cardView6.setVisibility(View.GONE);
                    TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                    // The label has the form "Docket No. :" plus the number. The click handler
                    // relies on the colon to cut the number back out, so changing this prefix
                    // changes what gets passed on.
                    d_1.setText("Docket No. :"+docketDetails[0]);
                    // Puts an icon to the left of the text. The zeros mean no drawable on the top,
                    // right or bottom.
                    d_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_1);
                    // Field 1 of the triple is the date. It is shown as the service sent it, with
                    // no parsing.
                    d2_1.setText("Docket Date : "+docketDetails[1]);
                    d2_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_1);
                    // Field 2 is the status text, also shown unparsed.
                    s_1.setText("Status : "+docketDetails[2]);
                    s_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);


                    Button bt1=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp1);
                    // Only the buttons of shown cards get a listener in each branch. Here that is
                    // the first card's button alone.
                    bt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the number back from the label instead of capturing
                            // docketDetails. The docket opened is whatever text the label holds at
                            // click time.
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                            String docketNumber=d_1.getText().toString();
                            // Everything after the last ':' is the number. "Docket No. :A" gives
                            // "A" with no leading space, because the prefix has none after its
                            // colon. A number that itself holds a ':' keeps only its part after
                            // that colon.
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            // getApplicationContext resolves to the enclosing activity's method.
                            // The new screen gets the number under the extra key "docketNumber",
                            // which ViewComplaintActivity must read by that name.
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                } else if (docketDetails.length == 6) {
                    // Six fields means two dockets: cards one and two are shown, the other four
                    // hidden.
                    CardView cardView1 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_1_card1);
                    CardView cardView2 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_2_card1);
                    CardView cardView3 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_3_card1);
                    CardView cardView4 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_4_card1);
                    CardView cardView5 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_5_card1);
                    CardView cardView6 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_6_card1);
                    cardView1.setVisibility(View.VISIBLE);
                    cardView2.setVisibility(View.VISIBLE);
                    cardView3.setVisibility(View.GONE);
                    cardView4.setVisibility(View.GONE);
                    cardView5.setVisibility(View.GONE);
                    cardView6.setVisibility(View.GONE);
                    TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                    // Docket k, counting from 1, takes fields 3k-3, 3k-2 and 3k-1. The first
                    // docket here is 0, 1 and 2.
                    d_1.setText("Docket No. :"+docketDetails[0]);
                    d_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_1);
                    d2_1.setText("Docket Date : "+docketDetails[1]);
                    d2_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_1);
                    s_1.setText("Status : "+docketDetails[2]);
                    s_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    // The second docket uses fields 3, 4 and 5 and fills the views with the _2
                    // ids, matching card two.
                    TextView d_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_2);
                    d_2.setText("Docket No. :"+docketDetails[3]);
                    d_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_2);
                    d2_2.setText("Docket Date : "+docketDetails[4]);
                    d2_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_2);
                    s_2.setText("Status : "+docketDetails[5]);
                    s_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    // Wires the first card's button again in this branch. Which button is wired
                    // depends only on which branch runs.
                    Button bt1=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp1);
                    bt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    // The second button reads compid_2, so it opens the second docket even though
                    // its local variable is named d_1.
                    Button bt2=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp2);
                    bt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_2);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                } else if (docketDetails.length == 9) {
                    // Nine fields means three dockets: cards one to three shown, four to six
                    // hidden.
                    CardView cardView1 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_1_card1);
                    CardView cardView2 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_2_card1);
                    CardView cardView3 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_3_card1);
                    CardView cardView4 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_4_card1);
                    CardView cardView5 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_5_card1);
                    CardView cardView6 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_6_card1);
                    cardView1.setVisibility(View.VISIBLE);
                    cardView2.setVisibility(View.VISIBLE);
                    cardView3.setVisibility(View.VISIBLE);
                    cardView4.setVisibility(View.GONE);
                    cardView5.setVisibility(View.GONE);
                    cardView6.setVisibility(View.GONE);
                    TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                    d_1.setText("Docket No. :"+docketDetails[0]);
                    d_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_1);
                    d2_1.setText("Docket Date : "+docketDetails[1]);
                    d2_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_1);
                    s_1.setText("Status : "+docketDetails[2]);
                    s_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    TextView d_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_2);
                    d_2.setText("Docket No. :"+docketDetails[3]);
                    d_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_2);
                    d2_2.setText("Docket Date : "+docketDetails[4]);
                    d2_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_2);
                    s_2.setText("Status : "+docketDetails[5]);
                    s_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    // The third docket uses fields 6, 7 and 8 and fills the _3 views.
                    TextView d_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_3);
                    d_3.setText("Docket No. :"+docketDetails[6]);
                    d_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_3);
                    d2_3.setText("Docket Date : "+docketDetails[7]);
                    d2_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_3);
                    s_3.setText("Status : "+docketDetails[8]);
                    s_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);



                    // First of three listeners in this branch, one per shown card. Each one parses
                    // its own label's number the same way.
                    Button bt1=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp1);
                    bt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    Button bt2=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp2);
                    bt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_2);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    // The third button reads compid_3, and its text was set a few steps earlier in
                    // this branch.
                    Button bt3=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp3);
                    bt3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_3);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                } else if (docketDetails.length == 12) {
                    // Twelve fields means four dockets: cards one to four shown, five and six
                    // hidden.
                    CardView cardView1 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_1_card1);
                    CardView cardView2 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_2_card1);
                    CardView cardView3 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_3_card1);
                    CardView cardView4 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_4_card1);
                    CardView cardView5 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_5_card1);
                    CardView cardView6 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_6_card1);
                    cardView1.setVisibility(View.VISIBLE);
                    cardView2.setVisibility(View.VISIBLE);
                    cardView3.setVisibility(View.VISIBLE);
                    cardView4.setVisibility(View.VISIBLE);
                    cardView5.setVisibility(View.GONE);
                    cardView6.setVisibility(View.GONE);
                    TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                    d_1.setText("Docket No. :"+docketDetails[0]);
                    d_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_1);
                    d2_1.setText("Docket Date : "+docketDetails[1]);
                    d2_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_1);
                    s_1.setText("Status : "+docketDetails[2]);
                    s_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    TextView d_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_2);
                    d_2.setText("Docket No. :"+docketDetails[3]);
                    d_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_2);
                    d2_2.setText("Docket Date : "+docketDetails[4]);
                    d2_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_2);
                    s_2.setText("Status : "+docketDetails[5]);
                    s_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    TextView d_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_3);
                    d_3.setText("Docket No. :"+docketDetails[6]);
                    d_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_3);
                    d2_3.setText("Docket Date : "+docketDetails[7]);
                    d2_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_3);
                    s_3.setText("Status : "+docketDetails[8]);
                    s_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    // The fourth docket uses fields 9, 10 and 11. That is 3k-3 to 3k-1 with k = 4.
                    TextView d_4 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_4);
                    d_4.setText("Docket No. :"+docketDetails[9]);
                    d_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_4 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_4);
                    d2_4.setText("Docket Date : "+docketDetails[10]);
                    d2_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_4 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_4);
                    s_4.setText("Status : "+docketDetails[11]);
                    s_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    // Four listeners follow, for buttons 1 to 4, each reading the label of its own
                    // card.
                    Button bt1=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp1);
                    bt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    Button bt2=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp2);
                    bt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_2);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });

                    Button bt3=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp3);
                    bt3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_3);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    // The fourth button reads compid_4, filled from field 9 above.
                    Button bt4=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp4);
                    bt4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_4);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                } else if (docketDetails.length == 15) {
                    // Fifteen fields means five dockets: only the sixth card is hidden.
                    CardView cardView1 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_1_card1);
                    CardView cardView2 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_2_card1);
                    CardView cardView3 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_3_card1);
                    CardView cardView4 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_4_card1);
                    CardView cardView5 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_5_card1);
                    CardView cardView6 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_6_card1);
                    cardView1.setVisibility(View.VISIBLE);
                    cardView2.setVisibility(View.VISIBLE);
                    cardView3.setVisibility(View.VISIBLE);
                    cardView4.setVisibility(View.VISIBLE);
                    cardView5.setVisibility(View.VISIBLE);
                    cardView6.setVisibility(View.GONE);
                    TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                    d_1.setText("Docket No. :"+docketDetails[0]);
                    d_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_1);
                    d2_1.setText("Docket Date : "+docketDetails[1]);
                    d2_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_1);
                    s_1.setText("Status : "+docketDetails[2]);
                    s_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    TextView d_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_2);
                    d_2.setText("Docket No. :"+docketDetails[3]);
                    d_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_2);
                    d2_2.setText("Docket Date : "+docketDetails[4]);
                    d2_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_2);
                    s_2.setText("Status : "+docketDetails[5]);
                    s_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    TextView d_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_3);
                    d_3.setText("Docket No. :"+docketDetails[6]);
                    d_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_3);
                    d2_3.setText("Docket Date : "+docketDetails[7]);
                    d2_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_3);
                    s_3.setText("Status : "+docketDetails[8]);
                    s_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    TextView d_4 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_4);
                    d_4.setText("Docket No. :"+docketDetails[9]);
                    d_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_4 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_4);
                    d2_4.setText("Docket Date : "+docketDetails[10]);
                    d2_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_4 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_4);
                    s_4.setText("Status : "+docketDetails[11]);
                    s_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    // The fifth docket uses fields 12, 13 and 14 and fills the _5 views.
                    TextView d_5 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_5);
                    d_5.setText("Docket No. :"+docketDetails[12]);
                    d_5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_5 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_5);
                    d2_5.setText("Docket Date : "+docketDetails[13]);
                    d2_5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_5 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_5);
                    s_5.setText("Status : "+docketDetails[14]);
                    s_5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    // Five listeners follow, for buttons 1 to 5. The sixth button gets none in
                    // this branch.
                    Button bt1=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp1);
                    bt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    Button bt2=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp2);
                    bt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_2);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });

                    Button bt3=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp3);
                    bt3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_3);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    Button bt4=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp4);
                    bt4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_4);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    // The fifth button reads compid_5, whose number came from field 12.
                    Button bt5=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp5);
                    bt5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_5);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                } else if (docketDetails.length >= 18) {
                    // Eighteen or more fields shows all six cards. Only fields 0 to 17 are read,
                    // so a seventh or later docket is not displayed.
                    CardView cardView1 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_1_card1);
                    CardView cardView2 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_2_card1);
                    CardView cardView3 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_3_card1);
                    CardView cardView4 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_4_card1);
                    CardView cardView5 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_5_card1);
                    CardView cardView6 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_6_card1);
                    cardView1.setVisibility(View.VISIBLE);
                    cardView2.setVisibility(View.VISIBLE);
                    cardView3.setVisibility(View.VISIBLE);
                    cardView4.setVisibility(View.VISIBLE);
                    cardView5.setVisibility(View.VISIBLE);
                    // The sixth card is made visible only in this branch. Every earlier branch
                    // sets it to GONE.
                    cardView6.setVisibility(View.VISIBLE);
                    TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                    d_1.setText("Docket No. :"+docketDetails[0]);
                    d_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_1);
                    d2_1.setText("Docket Date : "+docketDetails[1]);
                    d2_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_1);
                    s_1.setText("Status : "+docketDetails[2]);
                    s_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    TextView d_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_2);
                    d_2.setText("Docket No. :"+docketDetails[3]);
                    d_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_2);
                    d2_2.setText("Docket Date : "+docketDetails[4]);
                    d2_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_2 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_2);
                    s_2.setText("Status : "+docketDetails[5]);
                    s_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    TextView d_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_3);
                    d_3.setText("Docket No. :"+docketDetails[6]);
                    d_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_3);
                    d2_3.setText("Docket Date : "+docketDetails[7]);
                    d2_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_3 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_3);
                    s_3.setText("Status : "+docketDetails[8]);
                    s_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    TextView d_4 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_4);
                    d_4.setText("Docket No. :"+docketDetails[9]);
                    d_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_4 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_4);
                    d2_4.setText("Docket Date : "+docketDetails[10]);
                    d2_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_4 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_4);
                    s_4.setText("Status : "+docketDetails[11]);
                    s_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    TextView d_5 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_5);
                    d_5.setText("Docket No. :"+docketDetails[12]);
                    d_5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_5 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_5);
                    d2_5.setText("Docket Date : "+docketDetails[13]);
                    d2_5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_5 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_5);
                    s_5.setText("Status : "+docketDetails[14]);
                    s_5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    // The sixth docket uses fields 15, 16 and 17. The length check of at least 18
                    // keeps index 17 in range.
                    TextView d_6 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_6);
                    d_6.setText("Docket No. :"+docketDetails[15]);
                    d_6.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_confirmation_number_black_24dp,0,0,0);
                    TextView d2_6 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compdate_6);
                    d2_6.setText("Docket Date : "+docketDetails[16]);
                    d2_6.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_black_24dp,0,0,0);
                    TextView s_6 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compstat_6);
                    s_6.setText("Status : "+docketDetails[17]);
                    s_6.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assistant_photo_black_24dp,0,0,0);

                    // Six listeners follow, one for each card's button, all reading their own
                    // label.
                    Button bt1=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp1);
                    bt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_1);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    Button bt2=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp2);
                    bt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_2);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });

                    Button bt3=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp3);
                    bt3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_3);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    Button bt4=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp4);
                    bt4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_4);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    Button bt5=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp5);
                    bt5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_5);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                    // The sixth button reads compid_6, filled from field 15 above.
                    Button bt6=(Button)ComplaintDetailsActivity.this.findViewById(R.id.btn_comp6);
                    bt6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView d_1 = (TextView) ComplaintDetailsActivity.this.findViewById(R.id.compid_6);
                            String docketNumber=d_1.getText().toString();
                            int pos=docketNumber.lastIndexOf(":");
                            docketNumber=docketNumber.substring(pos+1);
                            Intent intent=new Intent(getApplicationContext(),ViewComplaintActivity.class);
                            intent.putExtra("docketNumber",docketNumber);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                // Reached for "F" or "NA#". All six cards are hidden first, so no card from the
                // layout stays visible behind the dialog.
                CardView cardView1 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_1_card1);
                CardView cardView2 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_2_card1);
                CardView cardView3 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_3_card1);
                CardView cardView4 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_4_card1);
                CardView cardView5 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_5_card1);
                CardView cardView6 = (CardView) ComplaintDetailsActivity.this.findViewById(R.id.com_6_card1);
                cardView1.setVisibility(View.GONE);
                cardView2.setVisibility(View.GONE);
                cardView3.setVisibility(View.GONE);
                cardView4.setVisibility(View.GONE);
                cardView5.setVisibility(View.GONE);
                cardView6.setVisibility(View.GONE);
                // The builder's context is the activity wrapped in AppTheme, so the dialog takes
                // that theme's styling.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(ComplaintDetailsActivity.this,R.style.AppTheme));
                builder.setTitle("Docket Details");
                builder.setMessage("No Docket details available in the System."+ "Thank you.");
                // Not cancelable, so the back key and outside taps do not close it. Only the Ok
                // button does, and that also finishes the activity.
                builder.setCancelable(false);
                // Ok closes the dialog and then finishes this activity, returning the user to the
                // previous screen, since there is nothing to show.
                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        ComplaintDetailsActivity.this.finish();
                    }
                });
                // show builds and displays the dialog in one call. onPostExecute returns right
                // after, leaving the dialog to handle the user.
                builder.show();
            }
        }
    }
}
