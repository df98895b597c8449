/*
 * Lets a consumer raise a complaint and shows the docket number the server assigns. onCreate reads
 * the "ConsumerId" extra and starts ExecuteTask, which calls fetchUserdtails off the main thread.
 * That call returns the text of each SOAP <return> element joined with '#', and the first element
 * fills the name field. Choosing a main category in the first spinner makes onItemSelected load a
 * matching list into the sub-category spinner. The button runs validate, then RaiseComplaintTask
 * sends the id, both categories and the description through raiseDocket, and shows either the
 * docket number or a failure dialog. Both network methods return "F" when anything throws.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

import tripura.tcs.com.customlogic.Utils;
import tripura.tcs.com.staticrefrence.URLDetails;

public class RaisecomplaintActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Set to the sub-category spinner only inside onItemSelected. The local of the same name in
     * onCreate shadows it, so the field stays null until a main category with a sub-list is
     * chosen.
     */
    Spinner spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raisecomplaint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras() is null when the launching intent has no extras, so callers must put a
        // "ConsumerId" string in the intent or this line throws.
        String id = getIntent().getExtras().getString("ConsumerId");
        System.out.println(id);


        // The fetch starts before the views are set up. Its onPostExecute runs on the main thread
        // only after onCreate has returned, so findViewById there finds the fields.
        ExecuteTask task = new ExecuteTask();
        task.execute(id);

        Spinner spinner = (Spinner) findViewById(R.id.spinner_main_cat);
        spinner.setOnItemSelectedListener(this);

        // Position 0 is a placeholder and is selected first; validate rejects it by its exact
        // text, so the label must stay in step with validate.
        List<String> categories = new ArrayList<String>();
        categories.add("SELECT MAIN CATEGORY");
        categories.add("APPLICATION PROCESS DELAY");
        categories.add("BILLING PROBLEM");
        categories.add("CABLE PROBLEM");
        categories.add("FUSE PROBLEM");
        categories.add("HELP DESK");
        categories.add("METER RELATED ISSUE");
        categories.add("POWER SUPPLY DISRUPTION");
        categories.add("THEFT REPORTING");


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);


        Button btn = (Button) findViewById(R.id.btn_raise_complaint);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validate flags only the first failing field and returns false, so nothing is
                // sent until every check passes.
                if (!validate()) {
                    return;
                }

                RaiseComplaintTask task = new RaiseComplaintTask();
                // The argument order (consumer id, main category, sub-category, description) must
                // match param[0] to param[3] in raiseDocket.
                task.execute(((EditText) findViewById(R.id.user_id)).getText().toString(), ((Spinner) findViewById(R.id.spinner_main_cat)).getSelectedItem().toString(), ((Spinner) findViewById(R.id.spinner_sub_cat)).getSelectedItem().toString(), ((EditText) findViewById(R.id.prob_desc)).getText().toString());
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow in the action bar simply closes this screen and leaves nothing pending to
        // save.
        finish();
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ArrayAdapter<String> dataAdapter;
        ArrayList<String> subcategories;

        // Matches the exact label text. Sub-category labels match no case, so sub-spinner
        // selections reach default and change nothing. Picking "SELECT MAIN CATEGORY" also reaches
        // default and leaves the previous sub-list in place.
        switch (parent.getItemAtPosition(position).toString()) {

            case "APPLICATION PROCESS DELAY":
                 // Each list starts with "SELECT SUB CATEGORY" so that validate can demand a real
                 // choice after the main category changes.
                 subcategories = new ArrayList<String>();
                subcategories.add("SELECT SUB CATEGORY");
                subcategories.add("CHANGE PROCESS DELAY");
                subcategories.add("NEW CONNECTION PROCESS");

                spinner = (Spinner) findViewById(R.id.spinner_sub_cat);
                dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, subcategories);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // A new adapter resets the sub-category selection to position 0, the placeholder,
                // which forces the user to choose again.
                spinner.setAdapter(dataAdapter);
                // Sends sub-spinner selections back to onItemSelected, where they fall through to
                // default.
                spinner.setOnItemSelectedListener(this);
                break;

            case "BILLING PROBLEM":
                 subcategories = new ArrayList<String>();
                subcategories.add("SELECT SUB CATEGORY");
                subcategories.add("QUERY FOR ARREAR DETAILS");
                subcategories.add("REQUEST FOR DUPLICATE BILL");
                subcategories.add("EXCESS BILLING AMOUNT");
                subcategories.add("OTHER BILLING ISSUES");
                subcategories.add("DELIVERY OF CONSUMER PERSONAL LEDGER");

                subcategories.add("WRONG ARREAR AMOUNT IN BILL");
                subcategories.add("WRONG READING IN BILL");

                spinner = (Spinner) findViewById(R.id.spinner_sub_cat);
                dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, subcategories);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(dataAdapter);
                spinner.setOnItemSelectedListener(this);
                break;

            case "CABLE PROBLEM":
                 subcategories = new ArrayList<String>();
                subcategories.add("SELECT SUB CATEGORY");
                subcategories.add("OTHER CABLE ISSUES");


                spinner = (Spinner) findViewById(R.id.spinner_sub_cat);
                dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, subcategories);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(dataAdapter);
                spinner.setOnItemSelectedListener(this);
                break;


            case "FUSE PROBLEM":
                 subcategories = new ArrayList<String>();
                subcategories.add("SELECT SUB CATEGORY");
                subcategories.add("FUSE BURNT OFF");
                subcategories.add("OTHER FUSE ISSUES");
                subcategories.add("REPLACEMENT OF FUSE WIRE");



                spinner = (Spinner) findViewById(R.id.spinner_sub_cat);
                dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, subcategories);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(dataAdapter);
                spinner.setOnItemSelectedListener(this);

                break;


            case "HELP DESK":
                 subcategories = new ArrayList<String>();
                subcategories.add("SELECT SUB CATEGORY");
                subcategories.add("OTHER CUSTOMER REQUEST");
                spinner = (Spinner) findViewById(R.id.spinner_sub_cat);
                dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, subcategories);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(dataAdapter);
                spinner.setOnItemSelectedListener(this);
                break;


            case "METER RELATED ISSUE":
                 subcategories = new ArrayList<String>();
                subcategories.add("SELECT SUB CATEGORY");
                subcategories.add("PROVIDE METER DETAILS");
                subcategories.add("REQUEST TO KNOW ESTIMATED CONSUMPTION");
                subcategories.add("PROVIDE INITIAL METER READING");
                subcategories.add("OTHER METER RELATED ISSUES");
                subcategories.add("METER TEST REQUEST");
                spinner = (Spinner) findViewById(R.id.spinner_sub_cat);
                dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, subcategories);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(dataAdapter);
                spinner.setOnItemSelectedListener(this);
                break;


            case "POWER SUPPLY DISRUPTION":
                 subcategories = new ArrayList<String>();
                subcategories.add("SELECT SUB CATEGORY");
                subcategories.add("POWER FAILURE");
                subcategories.add("VOLTAGE FLUCTUATION");
                subcategories.add("LOW VOLTAGE");
                subcategories.add("OTHER POWER SUPPLY RELATED ISSUES");
                spinner = (Spinner) findViewById(R.id.spinner_sub_cat);
                dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, subcategories);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(dataAdapter);
                spinner.setOnItemSelectedListener(this);
                break;

            case "THEFT REPORTING":

                 subcategories = new ArrayList<String>();
                subcategories.add("SELECT SUB CATEGORY");
                subcategories.add("ENERGY THEFT");
                subcategories.add("OTHER MATERIAL THEFT");

                spinner = (Spinner) findViewById(R.id.spinner_sub_cat);
                dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, subcategories);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(dataAdapter);
                spinner.setOnItemSelectedListener(this);
                break;

            default:
                break;
        }
    }

    /**
     * Required by the listener interface. When nothing is selected, the sub-category list is left
     * as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }


    /**
     * Runs fetchUserdtails in the background with the consumer id and copies the result into the
     * form.
     */
    class ExecuteTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes the dialog cancelable, so Back can close it, but the task
            // keeps running and onPostExecute still fills the form.
            progressDialog = ProgressDialog.show(RaisecomplaintActivity.this, "Fetching User details...", "Please wait...", false, true);
            // FLAG_NOT_TOUCHABLE stops the dialog window from taking touch events, so touches go
            // to the form behind it while the fetch runs.
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }


        @Override
        protected String doInBackground(String... arg0) {

            return fetchUserdtails(arg0);
        }

        @Override
        protected void onPostExecute(String result) {
            // If the activity was closed during the fetch, its views and the dialog are skipped.
            if (RaisecomplaintActivity.this.isDestroyed()) return;
            progressDialog.dismiss();

            // Example: "Ravi#X#Y#Z#" splits into four values (the empty piece after the final '#'
            // is dropped), and value[0] "Ravi" becomes the name. A failure returns "F", which
            // gives one value, so the form is left untouched.
            String[] value = result.split("#");

            if(value.length > 3){

                ((EditText) findViewById(R.id.user_id)).setText(getIntent().getExtras().getString("ConsumerId"));
                ((EditText) findViewById(R.id.user_name)).setText(value[0]);


            }


        }
    }


    // Escapes XML special characters so values can be embedded in the SOAP body
    private static String escapeXml(String value) {
        // A null value stays null, and string concatenation then writes the text "null" into the
        // element.
        return value == null ? null : TextUtils.htmlEncode(value);
    }


    /**
     * Posts a SOAP getuserDetails request with param[0] as conId and flattens every <return>
     * element in the reply into one '#'-terminated string. It returns "F" when anything throws,
     * including a reply with no <return> element.
     */
    public String fetchUserdtails(String[] param) {

        try {
            HttpClient httpClient = new DefaultHttpClient();

            HttpPost request = new HttpPost(URLDetails.manageUser);

            request.setHeader("Accept", "text/xml; charset=utf-8");

            request.setHeader("Content-type", "text/xml; charset=utf-8");

            String str_soap = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body>" +

                    "<yq1:getuserDetails xmlns:yq1=\"http://tsecl.in/appmanage/\"><conId>" + escapeXml(param[0]) +

                    "</conId>" + "</yq1:getuserDetails> "

                    + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

            StringEntity se = new StringEntity(str_soap);

            se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,

                    "application/json"));

            request.setEntity(se);

            HttpResponse httpResponse = httpClient.execute(request);
            String line = new Utils().readResponse(httpResponse);
            System.out.println(line);
            // Keeps everything from the first "<return" up to, but not including, the last
            // "</return>". If there is no "<return", indexOf gives -1, substring throws, and the
            // catch returns "F".
            line = line.substring(line.indexOf("<return"), line.lastIndexOf("</return>"));

            // Example: "<return>A</return><return>B" splits into "<return>A" and "<return>B".
            // Dropping the text through each first '>' gives "A" and "B", so the result is "A#B#".
            String[] columns = line.split("</return>");
            line = "";
            for(String strlin : columns){
                line = line+strlin.substring(strlin.indexOf('>')+1).trim()+"#";
            }
            System.out.println(line);
            line =line.substring(0, line.length());

            // The trailing '#' stays on the result. The split in onPostExecute discards the empty
            // last piece it produces.
            return line;
        }   catch(Exception e){
            e.printStackTrace();
            // Network, HTTP and parsing errors all come back as this single marker, which
            // onPostExecute treats as "no details".
            return "F";
        }

    }



    /**
     * Posts a SOAP registerComplain request with the four escaped values in param order and
     * returns the text of the reply's <return> element, or "F" on any exception.
     */
    private String raiseDocket(String[] param) {

        try {
            HttpClient httpClient = new DefaultHttpClient();

            HttpPost request = new HttpPost(URLDetails.docketService);

            request.setHeader("Accept", "text/xml; charset=utf-8");

            request.setHeader("Content-type", "text/xml; charset=utf-8");

            String str_soap = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body>" +

                    "<yq1:registerComplain xmlns:yq1=\"http://in.tsecl/mapp/cmplnws/\">" +
                        "<conID>"+escapeXml(param[0]) + "</conID>"+
                        "<mainCat>"+escapeXml(param[1]) + "</mainCat>"+
                        "<subCat>"+escapeXml(param[2]) + "</subCat>"+
                        "<probDesc>"+escapeXml(param[3]) + "</probDesc>"+

                    "</yq1:registerComplain> "

                    + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";


            // An explicit UTF-8 charset makes non-ASCII text in the description go out as the
            // UTF-8 the header declares.
            StringEntity se = new StringEntity(str_soap, HTTP.UTF_8);

            se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,

                    "application/json"));

            request.setEntity(se);

            HttpResponse httpResponse = httpClient.execute(request);
            String line = new Utils().readResponse(httpResponse);
            System.out.println(line);
            // Example: "...<return>12345</return></ns2:registerComplainResponse>" loses its
            // "</return>", splits on "<return>" so that columns[1] is
            // "12345</ns2:registerComplainResponse>", and is then cut at that tag to give "12345".
            line = line.replaceAll("</return>","");

            String[] columns = line.split("<return>");
            System.out.println(columns[1]);
            // If the reply has no "<return>", columns[1] is out of bounds. If the closing tag is
            // missing, indexOf is -1 and substring throws. Either way the catch returns "F".
            columns[1] = columns[1].substring(0, columns[1].indexOf("</ns2:registerComplainResponse>"));
            System.out.println("Docket:"+columns[1]);
            return columns[1];
        }   catch(Exception e){
            e.printStackTrace();
            return "F";
        }

    }

    /**
     * Checks the fields in a fixed order: main category, sub-category, description present,
     * description length. Only the first failure gets an error mark.
     */
    public boolean validate() {
        boolean valid = true;

        if (((Spinner) findViewById(R.id.spinner_main_cat)).getSelectedItem().toString().equalsIgnoreCase("SELECT MAIN CATEGORY")) {
            // The selected view comes from android.R.layout.simple_spinner_item, which is a
            // TextView, so the cast works and the error icon appears on the spinner itself.
            valid = false;
            ((TextView) (((Spinner) findViewById(R.id.spinner_main_cat))).getSelectedView()).setError("Please select Main Category");
        }else if(((Spinner) findViewById(R.id.spinner_sub_cat)).getSelectedItem().toString().equalsIgnoreCase("SELECT SUB CATEGORY")){
            valid = false;
            ((TextView) (((Spinner) findViewById(R.id.spinner_sub_cat))).getSelectedView()).setError("Please select Sub Category");
        } else if (((EditText) findViewById(R.id.prob_desc)).getText().toString().isEmpty()) {
            valid = false;
            ((EditText) findViewById(R.id.prob_desc)).setError("Please provide Problem Description");
        }else if (((EditText) findViewById(R.id.prob_desc)).getText().toString().length()>500) {
            valid = false;
            ((EditText) findViewById(R.id.prob_desc)).setError("Problem Description should be in between 500 characters");
        }

        return valid;
    }


    /**
     * Sends the complaint through raiseDocket in the background and reports the outcome in a
     * dialog.
     */
    class RaiseComplaintTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(RaisecomplaintActivity.this, "Registering in progress...", "Please wait...", false, true);

        }


        @Override
        protected String doInBackground(String... arg0) {

            return raiseDocket(arg0);
        }

        @Override
        protected void onPostExecute(String result) {
            if (RaisecomplaintActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            AlertDialog.Builder builder;
            // Only a reply made entirely of digits counts as a docket number. For example, "12345"
            // succeeds, while "F", an empty string or any reply containing text leads to the
            // failure dialog.
            if(!result.equalsIgnoreCase("F") && result.matches("\\d+")){

                builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(RaisecomplaintActivity.this, R.style.AppTheme));

                builder.setTitle("Complaint Raise");
                builder.setMessage("Complaint has been successfully raised in the system." +
                        "Your docket number is : "+result);
                // Not cancelable, so the user must press Ok, and on success that is the only way
                // this screen closes.
                builder.setCancelable(false);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // After success the screen closes. The failure branch keeps it open with
                        // the inputs intact so the user can retry.
                        RaisecomplaintActivity.this.finish();

                    }
                });
                builder.show();
            }else{
                builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(RaisecomplaintActivity.this, R.style.AppTheme));

                builder.setTitle("Complaint Raise");
                builder.setMessage("Oops!!Unable to create docket.Please try after some time");
                builder.setCancelable(false);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
                builder.show();
            }


        }
    }

}
