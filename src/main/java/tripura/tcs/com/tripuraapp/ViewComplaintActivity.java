/*
 * Fetches and shows the status of one complaint docket. onCreate reads the "docketNumber" extra
 * and starts ViewComplainTask. On a background thread the task calls docketStaus, which posts a
 * SOAP request and cuts the reply down to a '#'-separated record, or returns "F" on any failure.
 * Back on the UI thread onPostExecute either fills seven EditText fields from that record or hides
 * them and shows an alert that closes the screen.
 */
package tripura.tcs.com.tripuraapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

import tripura.tcs.com.customlogic.Utils;
import tripura.tcs.com.staticrefrence.URLDetails;

public class ViewComplaintActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_complaint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String docket=getIntent().getExtras().getString("docketNumber");
        System.out.println(docket);
        ViewComplainTask task= new ViewComplainTask();
        task.execute(docket);

    }
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }
    /**
     * Builds the SOAP envelope around arg[0], posts it and takes the text of the first <return>
     * element; any exception along the way, including a reply with no <return>, yields "F".
     */
    public String docketStaus(String[] arg){
        String docketDetail="";
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(URLDetails.docketService);
            post.setHeader("Accept", "text/xml; charset=utf-8");
            post.setHeader("Content-type", "text/xml; charset=utf-8");

            // htmlEncode escapes characters such as < and & in the docket number so they cannot
            // break the XML envelope.
            String postData="<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><yq1:docketStatus xmlns:yq1=\"http://in.tsecl/mapp/cmplnws/\"><docketNumber>"+TextUtils.htmlEncode(String.valueOf(arg[0]))+"</docketNumber></yq1:docketStatus> </SOAP-ENV:Body></SOAP-ENV:Envelope>";
            StringEntity  entity = new StringEntity(postData);

            entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
            post.setEntity(entity);

            HttpResponse response = client.execute(post);

            String res = new Utils().readResponse(response);
            System.out.println(res);

            String detail[]=res.replaceAll("</return>","").split("<return>");
            System.out.println(detail[1]);
             docketDetail=detail[1].substring(0,detail[1].indexOf("</ns2:docketStatusResponse>"));
            System.out.println("Docket:"+docketDetail);
        }catch(Exception e){
            e.printStackTrace();
            return "F";
        }
        return docketDetail;

    }

    /**
     * Takes the docket number as its only parameter and hands the record string from docketStaus
     * to onPostExecute.
     */
    class ViewComplainTask extends AsyncTask<String,Integer,String>{
        ProgressDialog progressDialog=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog= ProgressDialog.show(ViewComplaintActivity.this,"Fetching Docket Details...","Please wait...",false,true);
            // The progress window is set to take no touch events.
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        protected String doInBackground(String... arg0) {

            return docketStaus(arg0);
        }

        @Override
        protected void onPostExecute(String s) {
            // Stops here if the activity was destroyed while the request ran, so no dismissed
            // window or views are touched.
            if (ViewComplaintActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            // "F" comes from docketStaus on failure; "NA" comes through as the service's own reply
            // text.
            if(s.equalsIgnoreCase("F")  || s.equalsIgnoreCase("NA")) {
                ((EditText) findViewById(R.id.docket_id)).setVisibility(View.GONE);
                ((EditText) findViewById(R.id.docket_date)).setVisibility(View.GONE);
                ((EditText) findViewById(R.id.docket_close_date)).setVisibility(View.GONE);
                ((EditText) findViewById(R.id.main_cat)).setVisibility(View.GONE);
                ((EditText) findViewById(R.id.sub_cat)).setVisibility(View.GONE);
                ((EditText) findViewById(R.id.doc_stat)).setVisibility(View.GONE);
                ((EditText) findViewById(R.id.prob_desc)).setVisibility(View.GONE);

                AlertDialog.Builder alert_bldr=new AlertDialog.Builder(new ContextThemeWrapper(ViewComplaintActivity.this, R.style.AppTheme));
                alert_bldr.setTitle("Complaint View");
                alert_bldr.setMessage("Docket details not available in the System");
                // The alert cannot be dismissed without pressing Ok, which also finishes the
                // activity.
                alert_bldr.setCancelable(false);
                alert_bldr.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ViewComplaintActivity.this.finish();
                    }
                });
                alert_bldr.show();

            }else{
                // The limit of -1 keeps trailing empty fields, so "D1#a#" still gives three
                // entries; the code expects at least seven fields, in the order id, date, close
                // date, main category, sub category, status, description.
                String detail[]=s.split("#", -1);
                ((EditText)findViewById(R.id.docket_id)).setText(detail[0]);
                ((EditText)findViewById(R.id.docket_date)).setText(detail[1]);
                ((EditText)findViewById(R.id.docket_close_date)).setText(detail[2]);
                ((EditText)findViewById(R.id.main_cat)).setText(detail[3]);
                ((EditText)findViewById(R.id.sub_cat)).setText(detail[4]);
                ((EditText)findViewById(R.id.doc_stat)).setText(detail[5]);
                ((EditText)findViewById(R.id.prob_desc)).setText(detail[6]);

            }

        }
    }
}
