/*
 * Shows a consumer's outstanding bill, a chart of monthly consumption and an email field, then
 * sends the consumer to a web payment page. onCreate hands the ConsumerId extra to
 * OnlinePaymentTask, which in the background posts two SOAP requests (bill details, then
 * consumption) and joins their return values into one '#'-separated string. Any exception in a
 * fetch, network or parsing, turns its result into the string "F". Back on the UI thread that
 * string either hides the bill views or fills them, starts MailDetailsTask to prefill the email,
 * and plots the consumption rows with IndexAxisValueFormatter labelling the x-axis. The pay button
 * checks the email and opens WebviewActivity with a URL carrying the consumer id and email.
 */
package tripura.tcs.com.tripuraapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

import tripura.tcs.com.customlogic.Utils;
import tripura.tcs.com.staticrefrence.URLDetails;

public class OnlinePaymentActivity extends AppCompatActivity{

    /**
     * Bound once in onCreate and read later by the tasks' onPostExecute callbacks; bchart is only
     * assigned when consumption data is plotted.
     */
    TextView DueAmount,textView,condue_msg,conemail_lbl;
    EditText DueDate,InvoiceID,DivDesc,name,emailId;
    BarChart bchart;
    Button pay_button;
    private Toolbar toolbar;

    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payment);


        //Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras() must be non-null and hold a ConsumerId string; the same extra is read again
        // by the pay button and by the mail lookup.
        String conId = getIntent().getExtras().getString("ConsumerId");

        // The task starts before the views below are looked up, which works because onPostExecute
        // is delivered on the main thread and cannot run until onCreate has returned and every
        // field is assigned.
        new OnlinePaymentTask().execute(conId);
        textView = (TextView) findViewById(R.id.link_error);
        name = (EditText) findViewById(R.id.consumerName);
        InvoiceID = (EditText) findViewById(R.id.consumerInvoice);
        DueDate = (EditText) findViewById(R.id.consumerDuedate);
        DueAmount = (TextView) findViewById(R.id.consumerAmount);
        DivDesc = (EditText) findViewById(R.id.consumerlocDesc);
        emailId = (EditText) findViewById(R.id.consumeremail);
        condue_msg = (TextView) findViewById(R.id.condue_msg);
        // Hidden until bill details arrive; onPostExecute shows it, in red, only in the
        // unpaid-bill branch.
        condue_msg.setVisibility(View.GONE);

        pay_button = (Button) findViewById(R.id.btn_pay);

        pay_button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // validate() also puts the error text on the email field, so an invalid entry just
                // returns here with the message visible.
                if (!validate())
                    return;
                String url = "https://www.payments.example/OnlinePaymentLoaderTRIPURA/index.jsp";
                url += "?" + "u=";
                url += Uri.encode(getIntent().getExtras().getString("ConsumerId").toString().trim());
                url += "&";
                url += Uri.encode(emailId.getText().toString().trim());

                Intent pdfViewIntent = new Intent(OnlinePaymentActivity.this,WebviewActivity.class);
                pdfViewIntent.putExtra("url",url);
                startActivity(pdfViewIntent);



            }


        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the support action bar the up press was handled; the screen simply
        // closes.
        finish();
        return true;
    }
    /**
     * Runs on OnlinePaymentTask's background thread and returns the bill values followed by the
     * consumption values from fetchamountDetails, all '#'-separated, or "F" if anything throws,
     * including a reply with no <return element, where indexOf gives -1 and substring fails.
     */
    public String fetchloadBilldetails(String[] conId){
        try{
            HttpClient httpClient=new DefaultHttpClient();
            HttpPost httpPost=new HttpPost(URLDetails.paymentService);
            httpPost.setHeader("Accept","text/xml; charset=utf-8");
            httpPost.setHeader("Content-type","text/xml; charset=utf-8");

            // The consumer id is HTML-escaped so characters such as < or & cannot break the XML
            // envelope.
            String Inputxml="<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><yq1:fetchBilldetails xmlns:yq1=\"http://in.tsecl/mapp/onlpayws/\"><conID>"+TextUtils.htmlEncode(conId[0])+"</conID></yq1:fetchBilldetails></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            StringEntity resultStringEntity = new StringEntity(Inputxml);
            resultStringEntity.setContentEncoding(new BasicHeader("Content-Type","application/json"));
            httpPost.setEntity(resultStringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);


            String responseStr = "";
            Utils util=new Utils();
            responseStr=util.readResponse(httpResponse);

            System.out.println(responseStr);
            // Taking the text from the first "<return" to the last "</return>", re-adding the
            // closing tag and splitting on it leaves one "<return...>value" piece per element;
            // "<return>A</return><return>B</return>" gives the pieces "<return>A" and "<return>B".
            int end= responseStr.lastIndexOf("</return>");
            int begin = responseStr.indexOf("<return");

            String resultStr=responseStr.substring(begin,end);


            String[] allresult=(resultStr+"</return>").split("</return>");

            String subrowr="";
            String arrangedstring="";
            for (String s : allresult) {
                subrowr=s;
                // Everything up to the first '>' is the opening tag with any attributes and the
                // rest is the value, so the example becomes "A#B#".
                int pos=subrowr.indexOf('>');
                subrowr=subrowr.substring(pos+1).trim();
                arrangedstring +=subrowr+"#";
            }
            System.out.println(arrangedstring);
            // The bill string keeps its trailing '#', so the consumption values, or "F" if that
            // call failed, start in the next field, which onPostExecute reads as index 9.
            arrangedstring+=fetchamountDetails(conId[0]);
            System.out.println("Final : "+arrangedstring);
            subrowr = arrangedstring.trim();
            arrangedstring= subrowr.substring(0, subrowr.length());



            return arrangedstring;
        }catch(Exception e){
            e.printStackTrace();
        }
        return "F";
    }

    /**
     * Checks the EditText found by the consumeremail id, the same view as emailId; empty text or
     * "NA" in any letter case counts as missing, otherwise Android's EMAIL_ADDRESS pattern must
     * match the whole text, and each failure sets an error on the field and returns false.
     */
    public boolean validate(){
        boolean valid = true;
        EditText email = (EditText) findViewById(R.id.consumeremail);
        String emailstring = email.getText().toString();
        if (emailstring.isEmpty() || emailstring.equalsIgnoreCase("NA")) {
            email.setError("Please provide a Email Id");
            valid = false;
        } else if (!isEmailValid(emailstring)) {
            email.setError("Please provide a Valid Email Id");
            valid = false;
        } else {
            valid = true;
        }

        return valid;
    }
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //FETCHING AMOUNT DETAILS
    public String fetchamountDetails(String conId){
        // Same request and parsing scheme as fetchloadBilldetails, sent as getConsumption to the
        // billing service; failures return "F".
        try{
            HttpClient httpClient=new DefaultHttpClient();
            HttpPost httpPost=new HttpPost(URLDetails.billingService);
            httpPost.setHeader("Accept","text/xml; charset=utf-8");
            httpPost.setHeader("Content-type","text/xml; charset=utf-8");

            String Inputxml="<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><yq1:getConsumption xmlns:yq1=\"http://in.tsecl/mapp/Billing/\"><conId>"+TextUtils.htmlEncode(conId)+"</conId></yq1:getConsumption></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            StringEntity resultStringEntity = new StringEntity(Inputxml);
            resultStringEntity.setContentEncoding(new BasicHeader("Content-Type","application/json"));
            httpPost.setEntity(resultStringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);


            String responseStr = "";
            Utils util=new Utils();
            responseStr=util.readResponse(httpResponse);

            System.out.println(responseStr);
            int end= responseStr.lastIndexOf("</return>");
            int begin = responseStr.indexOf("<return");

            String resultStr=responseStr.substring(begin,end);


            String[] allresult=(resultStr+"</return>").split("</return>");

            String subrowr="";
            String arrangedstring="";
            for (String s : allresult) {
                subrowr=s;
                int pos=subrowr.indexOf('>');
                subrowr=subrowr.substring(pos+1).trim();
                arrangedstring +=subrowr+"#";
            }
            subrowr = arrangedstring.trim();
            // length()-1 drops the trailing '#', so the text appended to the bill string ends on
            // its last value and adds no empty field.
            arrangedstring= subrowr.substring(0, subrowr.length()-1);
            return arrangedstring;
        }catch(Exception e){
            e.printStackTrace();
        }
        return "F";
    }


    /**
     * Posts getuserDetails to the user-management service and returns the values joined by '#'
     * with the trailing '#' kept, or "F" on any exception; MailDetailsTask takes the email from
     * index 8.
     */
    private String fetchMailid(String[] conId_list){
        try{
            HttpClient httpClient=new DefaultHttpClient();
            HttpPost httpPost=new HttpPost(URLDetails.manageUser);
            httpPost.setHeader("Accept","text/xml; charset=utf-8");
            httpPost.setHeader("Content-type","text/xml; charset=utf-8");
            String Inputxml="<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><yq1:getuserDetails xmlns:yq1=\"http://tsecl.in/appmanage/\"><conId>"+TextUtils.htmlEncode(conId_list[0])+"</conId></yq1:getuserDetails> </SOAP-ENV:Body></SOAP-ENV:Envelope>";
            StringEntity resultStringEntity = new StringEntity(Inputxml);
            resultStringEntity.setContentEncoding(new BasicHeader("Content-Type","application/json"));
            httpPost.setEntity(resultStringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);

            String responseStr="";
            Utils util=new Utils();
            responseStr=util.readResponse(httpResponse);
            System.out.println(responseStr);
            int end= responseStr.lastIndexOf("</return>");
            int begin = responseStr.indexOf("<return");
            String resultStr=responseStr.substring(begin,end);
            String[] allresult=(resultStr+"</return>").split("</return>");
            String subrowr="";
            String arrangedstring="";
            for (String s : allresult) {
                subrowr=s;
                int pos=subrowr.indexOf('>');
                subrowr=subrowr.substring(pos+1).trim();
                arrangedstring +=subrowr+"#";
            }
            System.out.println(arrangedstring);
            subrowr = arrangedstring.trim();
            arrangedstring= subrowr.substring(0, subrowr.length());

            return arrangedstring;
        }catch(Exception e){
            e.printStackTrace();
        }
        return "F";
    }

    /**
     * Started only from OnlinePaymentTask.onPostExecute when a bill is shown; it prefills the
     * email field from the user record.
     */
    class MailDetailsTask extends AsyncTask<String, Integer, String>{
        ProgressDialog progressDialog = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... conId_list) {
                return fetchMailid(conId_list);
        }
        @Override
        protected void onPostExecute(String result) {

            if(result!=null && result.trim().length()>0){
                try{
                    // A failure result "F" splits into a single field, so fields[8] throws and the
                    // catch clears the email field; any reply with fewer than nine values ends the
                    // same way.
                    String[] fields = result.split("#");
                    EditText email = (EditText) findViewById(R.id.consumeremail);
                    email.setText(fields[8]);
                }catch(Exception e){
                    EditText email = (EditText) findViewById(R.id.consumeremail);
                    email.setText("");
                }

            }
        }
    }

    class OnlinePaymentTask extends AsyncTask<String, Integer, String>{

        ProgressDialog progressDialog = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes the dialog cancelable, and FLAG_NOT_TOUCHABLE lets touches
            // pass through the dialog window to the activity behind it.
            progressDialog = ProgressDialog.show(OnlinePaymentActivity.this,"Fetching User details...", "Please wait...", false,true);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        @Override
        protected String doInBackground(String... conId) {
            return fetchloadBilldetails(conId);
        }
        @Override
        protected void onPostExecute(String result) {
            // If the activity was destroyed while the requests ran, the views and dialog are left
            // alone.
            if (OnlinePaymentActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            System.out.println(result);
            // Split fields: 1 name, 2 invoice, 4 due date, 5 amount, 7 location, and consumption
            // from 9 on.
            String[] fields = result.split("#");
            System.out.print(fields[0]);
            // A result starting with "NO OUTSTANDING" or "PAID", or the failure marker "F", hides
            // the bill fields, the email field, the pay button and the chart.
            if((result.trim().startsWith("NO OUTSTANDING"))||(result.trim().startsWith("PAID"))||result.trim().equals("F")){
                textView.setVisibility(View.VISIBLE);
                // Only the exact "F" marker gets the error text; both status prefixes share the
                // no-outstanding message.
                textView.setText(result.trim().equals("F") ? "Oops!!Something Went Wrong.Please try after some time" : "You do not have any unpaid outstanding");
                name.setVisibility(View.GONE);
                InvoiceID.setVisibility(View.GONE);
                DueDate.setVisibility(View.GONE);
                DueAmount.setVisibility(View.GONE);
                DivDesc.setVisibility(View.GONE);
                pay_button.setVisibility(View.GONE);
                EditText email = (EditText) findViewById(R.id.consumeremail);
                email.setVisibility(View.GONE);
                BarChart chart = (BarChart) findViewById(R.id.barchart1);
                chart.setVisibility(View.GONE);

            }
            else{
                textView.setVisibility(View.VISIBLE);
                textView.setText("");
                name.setText("Name :"+fields[1]);
                InvoiceID.setText("Invoice Id :"+fields[2]);
                DueDate.setText("Due Date : "+fields[4]);
                // Any value other than NA, in any letter case, is shown as the payable amount in
                // rupees; NA shows "Amount Paid".
                if((fields[5] != null) && (fields[5].equalsIgnoreCase("NA"))==false) {
                    DueAmount.setText("Payable Amount : \u20B9" + fields[5]);
                }

                else{
                    DueAmount.setText("Amount Paid");
                }

                DivDesc.setText("Location : " + fields[7]);

                // The email prefill is a second background request made only in this branch, after
                // the bill fields are filled.
                new MailDetailsTask().execute(getIntent().getExtras().getString("ConsumerId"));
                condue_msg.setTextColor(Color.parseColor("#e53935"));
                condue_msg.setVisibility(View.VISIBLE);
                //Plot Bar chart
                //Check whether Consumption details are returned in webservice
                if(!fields[9].equalsIgnoreCase("NO_CONSUMPTION")){
                    bchart = (BarChart) findViewById(R.id.barchart1);
                    bchart.animateY(2000);
                    final int barColor = Color.rgb(70, 130, 180); //color of the bars

                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    ArrayList<String> barLabel = new ArrayList<>();
                    int cnt=0;
                    // For 9 bill fields plus n seven-field rows, fields.length is 9+7n and
                    // (9+7n-8)/7 = n; for example 23 fields give 2 months.
                    String[] months = new String[(fields.length-8)/7];


                    // Consumption rows start at index 9, seven fields per month; a partial row, or
                    // the "F" of a failed consumption call, is skipped
                    for (int j=9;j+6<fields.length;j+=7){
                        // Bar height is the row's seventh value parsed as a double and truncated,
                        // so "152.75" plots as 152; the x position is cnt, which
                        // IndexAxisValueFormatter maps back to months[cnt].
                        barEntries.add(new BarEntry( cnt,(int)Double.parseDouble(fields[j+6].trim())));
                        barLabel.add(fields[j+1]);
                        months[cnt] = fields[j+1].trim();
                        cnt++;

                        System.out.println(fields[j]+" "+fields[j+1]);
                    }
                    //Description Component
                    Description desc = new Description();
                    desc.setText("");

                    //Config Chart
                    bchart.setDrawBarShadow(false);
                    bchart.setDrawValueAboveBar(true);
                    bchart.setDescription(desc);
                    bchart.setPinchZoom(false);
                    bchart.setDrawGridBackground(false);


                    BarDataSet barDataSet = new BarDataSet(barEntries, "Amount (Rs.)");
                    barDataSet.setColors(new int[] { barColor });

                    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                    dataSets.add(barDataSet);



                    //Config. Data
                    BarData  theData = new BarData(dataSets);
                    theData.setDrawValues(true);
                    theData.setValueTextSize(10f);
                    theData.setBarWidth(0.90f);

                    //Config X-Axis
                    XAxis xAxis = bchart.getXAxis();
                    // Granularity 1 keeps labels on whole indices, the only values
                    // IndexAxisValueFormatter labels.
                    xAxis.setGranularity(1f);
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setDrawGridLines(true);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setCenterAxisLabels(false);
                    // Half a bar width of padding, 0.45 here, on each side keeps the first and
                    // last bars, centred on 0 and n-1, inside the axis.
                    xAxis.setSpaceMin(theData.getBarWidth() / 2f);
                    xAxis.setSpaceMax(theData.getBarWidth() / 2f);

                    IndexAxisValueFormatter iaxisValueFormatter = new IndexAxisValueFormatter();
                    iaxisValueFormatter.setValues(months);
                    xAxis.setValueFormatter(iaxisValueFormatter);

                    bchart.setTouchEnabled(false);

                    bchart.setFitBars(true);
                    bchart.setData(theData);
                }
            }

        }
    }


    /**
     * Maps an x-axis value to the label stored at that index, so the chart shows month names in
     * place of bar positions.
     */
    public class IndexAxisValueFormatter implements IAxisValueFormatter
    {

        private String[] mValues = new String[] {};
        private int mValueCount = 0;

        public IndexAxisValueFormatter()
        {

        }

        /**
         * Copies the collection into an array; a null collection leaves the empty defaults.
         */
        public IndexAxisValueFormatter(Collection<String> values) {
            if (values != null) {
                setValues(values.toArray(new String[values.size()]));
            }
        }

        public IndexAxisValueFormatter(String[] values) {
            if (values != null) {
                setValues(values);
            }
        }
        public String getFormattedValue(float value, AxisBase axis) {

            // A value gets a label only when it rounds to its own integer part and lies in range:
            // 2.0 gives mValues[2], while 1.5 rounds to 2 but truncates to 1 and gives "".
            int index = Math.round(value);

            if (index < 0 || index >= mValueCount || index != (int) value) {
                return "";
            }

            return mValues[index];
        }

        public String[] getValues() {
            // Returns the stored array itself, so changes made to it show up in later labels.
            return mValues;
        }

        public void setValues(String[] values) {

            // null becomes an empty array, so mValueCount stays 0 and getFormattedValue returns ""
            // for every value.
            if (values == null)
                values = new String[]{};

            this.mValues = values;
            this.mValueCount = values.length;
        }
    }
}
