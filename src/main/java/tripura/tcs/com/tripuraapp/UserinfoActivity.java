/*
 * Shows a consumer's account details fetched from the same SOAP user-management service. onCreate
 * reads the consumer id from the launching intent and starts ExecuteTask. That task calls
 * fetchUserdtails on a worker thread and, back on the UI thread, spreads the '#'-joined reply
 * across labelled text views with icons.
 */
package tripura.tcs.com.tripuraapp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

import tripura.tcs.com.customlogic.Utils;
import tripura.tcs.com.staticrefrence.URLDetails;

public class UserinfoActivity extends AppCompatActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_userinfo);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The "ConsumerId" extra must be present, because it is both sent to the service and
            // shown in the id field.
            String id = getIntent().getExtras().getString("ConsumerId");
            System.out.println(id);
            new ExecuteTask().execute(id);
        }

        @Override
        public boolean onSupportNavigateUp() {
            // Closes this activity directly when the up arrow is pressed.
            finish();
            return true;
        }

        /**
         * Performs the same request and parsing as in UpdateprofileActivity. It returns each
         * return element's text joined with '#', with the trailing '#' kept, or "F" if anything
         * throws, for instance when the reply holds no return element.
         */
        public String fetchUserdtails(String[] params) {
            String id = params[0];
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost(URLDetails.manageUser);
                post.setHeader("Accept", "text/xml; charset=utf-8");
                post.setHeader("Content-type", "text/xml; charset=utf-8");
                // Build the SOAP request body
                String reqBodyProfileData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                        "<SOAP-ENV:Body>" +
                        "<yq1:getuserDetails xmlns:yq1=\"http://utility.example/appmanage/\"><conId>" +
                        id +
                        "</conId>" +
                        "</yq1:getuserDetails> " +
                        "</SOAP-ENV:Body>" +
                        "</SOAP-ENV:Envelope>";
                StringEntity entity = new StringEntity(reqBodyProfileData);
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(entity);
                HttpResponse response = httpClient.execute(post);
                // Since the entity in the response is not JSON, but an XML String
                Utils utils = new Utils();
                String respString = utils.readResponse(response);
                System.out.println(respString);
                int indexOfStartTag = respString.indexOf("<return");
                int lastIndexOf = respString.lastIndexOf("</return>");
                // Get the parameter Values
                String newData = respString.substring(indexOfStartTag, lastIndexOf);
                // Splitting on the closing tag leaves each piece starting with its opening tag,
                // which the loop removes by skipping past the first '>'.
                String[] values = newData.split("</return>");
                String joinedValues = "";
                for (String userdata : values) {
                    String subString = userdata.substring(userdata.indexOf('>') + 1).trim();
                    joinedValues = joinedValues + subString + "#";
                }
                System.out.println(joinedValues);
                return joinedValues.substring(0, joinedValues.length());
            } catch (Exception e) {
                e.printStackTrace();
                return "F";
            }
        }


        /**
         * Runs the fetch while its progress dialog window is flagged not touchable. The result is
         * ignored if the activity was destroyed in the meantime.
         */
        class ExecuteTask extends AsyncTask<String, Integer, String> {
            ProgressDialog progressDialog=null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(UserinfoActivity.this,"Fetching User details...","Please wait...",false,true);
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            protected String doInBackground(String... params) {

                return fetchUserdtails(params);
            }

            @Override
            protected void onPostExecute(String result) {
                if (UserinfoActivity.this.isDestroyed()) return;
                progressDialog.dismiss();
                String[] temp;
                String delimiter = "#";
                // With limit -1 the trailing empty entry is kept, so a reply of n values gives n +
                // 1 entries and "F" gives one.
                temp = result.split(delimiter, -1);
                // More than nine entries are needed before indexes up to 9 are read. Indexes 0 to
                // 5 fill name, address, category, connected load, billing pattern and installation
                // number; 8 fills the email and 9 the mobile number; 6 and 7 are not shown. Each
                // label gets a fixed left icon.
                if (temp.length >9){
                    ((EditText)findViewById(R.id.con_id)).setText(getIntent().getExtras().getString("ConsumerId"));
                    ((EditText)findViewById(R.id.con_name)).setText(temp[0]);
                    ((TextView)findViewById(R.id.con_address)).setText(" Address : "+temp[1]);
                    ((TextView)findViewById(R.id.con_address)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_black_24dp, 0, 0, 0);
                    ((TextView)findViewById(R.id.category)).setText(" Category : "+temp[2]);
                    ((TextView)findViewById(R.id.category)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assessment_black_24dp, 0, 0, 0);
                    ((TextView)findViewById(R.id.load)).setText(" Connected Load : "+temp[3]);
                    ((TextView)findViewById(R.id.load)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assessment_black_24dp, 0, 0, 0);
                    ((TextView)findViewById(R.id.bill_patt)).setText(" Billing Pattern : "+temp[4]);
                    ((TextView)findViewById(R.id.bill_patt)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assessment_black_24dp, 0, 0, 0);
                    ((TextView)findViewById(R.id.install)).setText(" Installation No. : "+temp[5]);
                    ((TextView)findViewById(R.id.install)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assessment_black_24dp, 0, 0, 0);
                    ((TextView)findViewById(R.id.email_id)).setText(" Email Id : "+temp[8]);
                    ((TextView)findViewById(R.id.email_id)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_black_24dp, 0, 0, 0);
                    ((TextView)findViewById(R.id.mobile_number)).setText(" Mobile No. : "+temp[9]);
                    ((TextView)findViewById(R.id.mobile_number)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_smartphone_black_24dp, 0, 0, 0);
                }
            }
        }

    }
