/*
 * Runs a two-step consumer sign-up screen backed by SOAP requests posted over HTTP. The validate
 * button starts ValidateTask, whose background work asks the service whether the id already has a
 * user and, if not, whether the consumer account exists. The returned string decides whether the
 * hidden registration fields are revealed and the name filled in. The sign-up button runs the
 * field checks in validate(), builds the birth date through the month field, and starts
 * RegisterTask, which posts all nine values and sends an SMS on success. Network calls stay in
 * doInBackground; all view changes happen on the UI thread.
 */
package tripura.tcs.com.tripuraapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Registered as the item-selected listener of all four spinners, though both callbacks do nothing;
 * selected values are read straight from the spinners when needed.
 */
public class SignUpActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Three-letter uppercase month code set by the sign-up click handler just before it builds the
     * date of birth; it starts empty and keeps its last value between clicks.
     */
    String month="";
    /**
     * Fills the four spinners, hides every registration field so only the consumer id and validate
     * button show, and wires the two buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        Spinner spinner = (Spinner) findViewById(R.id.spinner);

        spinner.setOnItemSelectedListener(this);

        Spinner dddspinner = (Spinner) findViewById(R.id.dd_spinner);

        dddspinner.setOnItemSelectedListener(this);

        Spinner mmspinner = (Spinner) findViewById(R.id.mm_spinner);

        mmspinner.setOnItemSelectedListener(this);

        Spinner yyspinner = (Spinner) findViewById(R.id.yy_spinner);

        yyspinner.setOnItemSelectedListener(this);
        // Entry 0 is a placeholder; validate() rejects the form while it is selected by comparing
        // its text, so this wording must stay in step with that check.
        List<String> securityQues = new ArrayList<String>();
        securityQues.add("Select Security Question");
        securityQues.add("What is your mother's maiden name ?");
        securityQues.add("What is the name of the school you first attended ?");
        securityQues.add("Who is your childhood hero ?");
        securityQues.add("What is the name of the place you were born ?");
        securityQues.add("What was your first mobile number ?");

        List<String> days = new ArrayList<String>();
        // Always 1 to 31 whatever the month, so a day such as 31 is offered for February and
        // passed on as chosen.
        for(int i=1;i<=31;i++)days.add(""+i);

        List<String> years = new ArrayList<String>();
        int currentY = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from 1970 to the device's current year inclusive, so a current year of N gives
        // N - 1969 entries.
        for(int i=1970;i<=currentY;i++)years.add(""+i);

        // The sign-up handler matches these exact names, ignoring case, to pick the three-letter
        // code, so renaming an entry here leaves month without a matching branch.
        List<String> months = new ArrayList<String>();
        months.add("January");
        months.add("February");
        months.add("March");
        months.add("April");
        months.add("May");
        months.add("June");
        months.add("July");
        months.add("August");
        months.add("September");
        months.add("October");
        months.add("November");
        months.add("December");
        // Each adapter pairs the closed spinner layout with the drop-down layout, both standard
        // platform resources.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, securityQues);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        ArrayAdapter<String> dddataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,days);

        dddataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dddspinner.setAdapter(dddataAdapter);

        ArrayAdapter<String> mmdataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,months);

        mmdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mmspinner.setAdapter(mmdataAdapter);

        ArrayAdapter<String> yydataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,years);

        yydataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        yyspinner.setAdapter(yydataAdapter);

        // hide
        ((TextInputLayout)findViewById(R.id.name_head)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.dd_head)).setVisibility(View.GONE);
        ((Spinner) findViewById(R.id.dd_spinner)).setVisibility(View.GONE);
        ((Spinner) findViewById(R.id.mm_spinner)).setVisibility(View.GONE);
        ((Spinner) findViewById(R.id.yy_spinner)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.ques_head)).setVisibility(View.GONE);
        ((Spinner) findViewById(R.id.spinner)).setVisibility(View.GONE);
        ((TextInputLayout)findViewById(R.id.secAns_head)).setVisibility(View.GONE);
        ((TextInputLayout)findViewById(R.id.mobNo_head)).setVisibility(View.GONE);
        ((TextInputLayout)findViewById(R.id.mail_head)).setVisibility(View.GONE);
        ((TextInputLayout)findViewById(R.id.pwd_head)).setVisibility(View.GONE);
        ((TextInputLayout)findViewById(R.id.pincode_head)).setVisibility(View.GONE);
        ((Button)findViewById(R.id.btn_signup)).setVisibility(View.GONE);

        ((Button)findViewById(R.id.btn_validate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Emptiness is tested on the raw text but length on the trimmed text, so "  123  "
                // passes with length 3, while more than 12 characters after trimming is rejected.
                if(((EditText)findViewById(R.id.user_id)).getText().toString().isEmpty()){
                    ((EditText)findViewById(R.id.user_id)).setError("Please provide Consumer Id");
                }
                else if(((EditText)findViewById(R.id.user_id)).getText().toString().trim().length()>12){
                    ((EditText)findViewById(R.id.user_id)).setError("Consumer Id is In Valid");
                }
                else{
                    // Passes the untrimmed text, so surrounding spaces reach the service; the id
                    // is HTML-encoded later before going into the XML.
                    new ValidateTask().execute(((EditText)findViewById(R.id.user_id)).getText().toString());
                }
            }
        });

        ((Button)findViewById(R.id.btn_signup)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first failed field check; validate() has already marked that field
                // with an error and focus.
                if(!validate())return;
                // Maps the selected month name to its code; the spinner holds only the twelve
                // names, so one branch always matches.
                if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("January")){
                    month="JAN";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("February")){
                    month="FEB";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("March")){
                    month="MAR";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("April")){
                    month="APR";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("May")){
                    month="MAY";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("June")){
                    month="JUN";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("July")){
                    month="JUL";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("August")){
                    month="AUG";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("September")){
                    month="SEP";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("October")){
                    month="OCT";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("November")){
                    month="NOV";
                }
                else if(((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("December")){
                    month="DEC";
                }
                // Argument order fixes the indices registerUser and sendSMS read: 0 id, 1 name, 2
                // birth date, 3 question, 4 answer, 5 mobile, 6 email, 7 password, 8 pincode. The
                // date is day-MONTH-year, so day 5, March, 1990 gives "5-MAR-1990".
                new RegisterTask().execute(((EditText)findViewById(R.id.user_id)).getText().toString(),((EditText)findViewById(R.id.name)).getText().toString(),((Spinner) findViewById(R.id.dd_spinner)).getSelectedItem().toString()+"-"+month+"-"+((Spinner) findViewById(R.id.yy_spinner)).getSelectedItem().toString(),((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString(),((EditText)findViewById(R.id.secAns)).getText().toString(),((EditText)findViewById(R.id.mobNo)).getText().toString(),((EditText)findViewById(R.id.mail)).getText().toString(),((EditText)findViewById(R.id.pwd)).getText().toString(),((EditText)findViewById(R.id.pincode)).getText().toString());

            }
        });
    }

    /**
     * Left empty; spinner values are read at click time instead of being tracked here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Runs the two-step id check off the UI thread and reshapes the form from its result:
     * "Available", "F", or account details separated by '#'.
     */
    class ValidateTask extends AsyncTask<String,Integer,String>{

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not indeterminate and cancelable, so the back key can close the dialog while the
            // request keeps running.
            progressDialog = ProgressDialog.show(SignUpActivity.this, "Validating User...", "Please wait...", false, true);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            // FLAG_NOT_TOUCHABLE stops the dialog window from receiving touch events.
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... cred) {
            // Delegates to validate(String[]), which only reads cred[0].
            return validate(cred);
        }

        @Override
        protected void onPostExecute(String status) {
            System.out.println(status);
            // If the activity was destroyed while the request ran, the result is dropped before
            // the dialog or any view is touched.
            if (SignUpActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            // "Available" means a user already exists for the id; both this branch and "F" keep
            // the form hidden and only set an error on the id field. "F" also comes back when the
            // account request or its parsing fails, so network trouble shows the not-in-system
            // message.
            if (status.equalsIgnoreCase("Available")) {
                ((TextInputLayout)findViewById(R.id.user_id_head)).setError("User Already registered in the System");
                ((TextInputLayout)findViewById(R.id.name_head)).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.dd_head)).setVisibility(View.GONE);
                ((Spinner) findViewById(R.id.dd_spinner)).setVisibility(View.GONE);
                ((Spinner) findViewById(R.id.mm_spinner)).setVisibility(View.GONE);
                ((Spinner) findViewById(R.id.yy_spinner)).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.ques_head)).setVisibility(View.GONE);
                ((Spinner) findViewById(R.id.spinner)).setVisibility(View.GONE);
                ((TextInputLayout)findViewById(R.id.secAns_head)).setVisibility(View.GONE);
                ((TextInputLayout)findViewById(R.id.mobNo_head)).setVisibility(View.GONE);
                ((TextInputLayout)findViewById(R.id.mail_head)).setVisibility(View.GONE);
                ((TextInputLayout)findViewById(R.id.pwd_head)).setVisibility(View.GONE);
                ((TextInputLayout)findViewById(R.id.pincode_head)).setVisibility(View.GONE);
                ((Button)findViewById(R.id.btn_signup)).setVisibility(View.GONE);
            }
            else if (status.equalsIgnoreCase("F")) {
                ((TextInputLayout)findViewById(R.id.user_id_head)).setError("Consumer Id not available in the System");
                ((TextInputLayout)findViewById(R.id.name_head)).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.dd_head)).setVisibility(View.GONE);
                ((Spinner) findViewById(R.id.dd_spinner)).setVisibility(View.GONE);
                ((Spinner) findViewById(R.id.mm_spinner)).setVisibility(View.GONE);
                ((Spinner) findViewById(R.id.yy_spinner)).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.ques_head)).setVisibility(View.GONE);
                ((Spinner) findViewById(R.id.spinner)).setVisibility(View.GONE);
                ((TextInputLayout)findViewById(R.id.secAns_head)).setVisibility(View.GONE);
                ((TextInputLayout)findViewById(R.id.mobNo_head)).setVisibility(View.GONE);
                ((TextInputLayout)findViewById(R.id.mail_head)).setVisibility(View.GONE);
                ((TextInputLayout)findViewById(R.id.pwd_head)).setVisibility(View.GONE);
                ((TextInputLayout)findViewById(R.id.pincode_head)).setVisibility(View.GONE);
                ((Button)findViewById(R.id.btn_signup)).setVisibility(View.GONE);
            }
            else {
                ((TextInputLayout)findViewById(R.id.name_head)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.dd_head)).setVisibility(View.VISIBLE);
                ((Spinner) findViewById(R.id.dd_spinner)).setVisibility(View.VISIBLE);
                ((Spinner) findViewById(R.id.mm_spinner)).setVisibility(View.VISIBLE);
                ((Spinner) findViewById(R.id.yy_spinner)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.ques_head)).setVisibility(View.VISIBLE);
                ((Spinner) findViewById(R.id.spinner)).setVisibility(View.VISIBLE);
                ((TextInputLayout)findViewById(R.id.secAns_head)).setVisibility(View.VISIBLE);
                ((TextInputLayout)findViewById(R.id.mobNo_head)).setVisibility(View.VISIBLE);
                ((TextInputLayout)findViewById(R.id.mail_head)).setVisibility(View.VISIBLE);
                ((TextInputLayout)findViewById(R.id.pwd_head)).setVisibility(View.VISIBLE);
                ((TextInputLayout)findViewById(R.id.pincode_head)).setVisibility(View.VISIBLE);
                ((Button)findViewById(R.id.btn_signup)).setVisibility(View.VISIBLE);
                ((TextInputLayout)findViewById(R.id.user_id_head)).setError("");
                ((Button)findViewById(R.id.btn_validate)).setVisibility(View.GONE);

                // Only the part before the first '#' is used, as the name; a status without '#'
                // gives a one-element array and the whole string becomes the name. The validate
                // button is already hidden above, so the id cannot be checked again on this
                // screen.
                String[] arr = status.split("#");
                ((EditText)findViewById(R.id.name)).setText(arr[0]);

            }
        }
    }

    /**
     * Returns "Available" when checkUseravilable reports an existing user; otherwise asks the
     * service to validate the consumer account and returns the text inside its return element,
     * such as a '#'-separated record, or "F" on any exception.
     */
    private String validate(String[] uId){
        // A result of "F" covers both "no user yet" and a failed first request, so the account
        // lookup runs in either case.
        if(checkUseravilable(uId[0]).equalsIgnoreCase("F")) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(URLDetails.manageUser);
                httpPost.setHeader("Accept", "text/xml; charset=utf-8");
                httpPost.setHeader("Content-type", "text/xml; charset=utf-8");
                // htmlEncode escapes characters such as < and & so the id stays inside the conId
                // element.
                String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><yq1:validateConAccount xmlns:yq1=\"http://tsecl.in/appmanage/\"><conId>" + TextUtils.htmlEncode(uId[0]) + "</conId></yq1:validateConAccount></SOAP-ENV:Body></SOAP-ENV:Envelope>";
                StringEntity stringEntity = new StringEntity(xml);
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                String responseText = new Utils().readResponse(httpResponse);
                System.out.println(responseText);
                // Dropping closing return tags and splitting on the opening tag leaves in items[1]
                // everything after the first return tag:
                // "...<return>A#B</return></ns2:validateConAccountResponse>" gives
                // "A#B</ns2:validateConAccountResponse>".
                String[] items = responseText.replaceAll("</return>", "").split("<return>");
                System.out.println("checkUseravilable:" + items[1]);
                // Cuts items[1] at the response closing tag, giving "A#B" in that example; if the
                // tag is missing, indexOf gives -1, substring throws, and the catch leads to "F".
                return items[1].substring(0, items[1].indexOf("</ns2:validateConAccountResponse>"));
            } catch (Exception e) {
                // The error is printed and control falls through to the final return of "F".
                e.printStackTrace();
            }
        }
        else return "Available";

        return "F";

    }

    /**
     * Returns "S" when the service's return value starts with Y or y, meaning a user exists for
     * the id, and "F" for any other answer or on any exception.
     */
    private String checkUseravilable(String uId){
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(URLDetails.manageUser);
            httpPost.setHeader("Accept", "text/xml; charset=utf-8");
            httpPost.setHeader("Content-type", "text/xml; charset=utf-8");
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><yq1:checkIfUserExits xmlns:yq1=\"http://tsecl.in/appmanage/\"><conID>"+TextUtils.htmlEncode(uId)+"</conID></yq1:checkIfUserExits></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            StringEntity stringEntity = new StringEntity(xml);
            stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httpPost.setEntity(stringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            String responseText = new Utils().readResponse(httpResponse);
            System.out.println(responseText);
            // Same split as in validate: items[1] holds the text after the first return tag, and a
            // reply without that tag throws here, ending in "F".
            String[] items = responseText.replaceAll("</return>","").split("<return>");
            System.out.println("checkUseravilable:" + items[1]);
            // Only the first character is compared, so "Yes" and "y" both give "S"; an empty
            // items[1] makes substring throw, which the catch turns into "F".
            if(items.length>0 &&"Y".equalsIgnoreCase(items[1].substring(0,1))){
                return "S";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "F";

    }

    /**
     * Submits the registration off the UI thread, then shows a dialog; whichever dialog appears,
     * its Ok button closes the activity.
     */
    class RegisterTask extends AsyncTask<String,Integer,String>{

        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SignUpActivity.this, "Registering User...", "Please wait...", false, true);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... cred) {
            // A successful status holds exactly one '#', splitting into two parts such as "A#B";
            // "F" splits into one part and skips the SMS.
            String status = registerUser(cred);
            if(status.split("#").length == 2){
                // The SMS goes to the mobile number at index 5 and names the consumer id at index
                // 0; it runs on this background thread before the result reaches onPostExecute.
                sendSMS(cred[5],cred[0]);
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            // Same destroyed-activity guard as in ValidateTask.
            if (SignUpActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            // "F" comes from registerUser when the request or parsing failed.
            if (status.equalsIgnoreCase("F")) {
                // The builder wraps the activity in the app theme so the dialog takes that style.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(SignUpActivity.this, R.style.AppTheme));
                alertDialogBuilder.setTitle("Sign Up");
                alertDialogBuilder
                        .setMessage("Oops!!Something Went Wrong.Please try after some time")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling the dialog and finishing the activity returns the
                                // user to the previous screen, so a retry means opening sign-up
                                // again.
                                dialog.cancel();
                                SignUpActivity.this.finish();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
            else {
                // Uses the same two-part test as doInBackground, so the success message shows
                // exactly when the SMS was attempted.
                if(status.split("#").length == 2){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(SignUpActivity.this, R.style.AppTheme));
                    alertDialogBuilder.setTitle("Sign Up");
                    alertDialogBuilder
                            .setMessage("Consumer has been registered successfully in the System")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    SignUpActivity.this.finish();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else{
                    // Any other non-"F" status, such as one with no '#' or with several, gets the
                    // same failure message.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(SignUpActivity.this, R.style.AppTheme));
                    alertDialogBuilder.setTitle("Sign Up");
                    alertDialogBuilder
                            .setMessage("Oops!!Something Went Wrong.Please try after some time")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    SignUpActivity.this.finish();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }

            }
        }
    }
    /**
     * Posts a createUser request with the nine values in the order the sign-up handler passed them
     * and returns the text of the return element up to the response closing tag, or "F" on any
     * exception.
     */
    private String registerUser(String[] regDetails){
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(URLDetails.manageUser);
            httpPost.setHeader("Accept", "text/xml; charset=utf-8");
            httpPost.setHeader("Content-type", "text/xml; charset=utf-8");
            // Every value is HTML-encoded so user text, such as an & in the name or a < in the
            // password, cannot break the XML.
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><yq1:createUser xmlns:yq1=\"http://tsecl.in/appmanage/\"><conID>"+TextUtils.htmlEncode(regDetails[0])+"</conID><name>" +TextUtils.htmlEncode(regDetails[1]) + "</name><dob>" +TextUtils.htmlEncode(regDetails[2]) + "</dob><secQues>"+TextUtils.htmlEncode(regDetails[3])+"</secQues><securityAns>"+TextUtils.htmlEncode(regDetails[4])+"</securityAns><mobNum>"+TextUtils.htmlEncode(regDetails[5])+"</mobNum><mailId>"+TextUtils.htmlEncode(regDetails[6])+"</mailId><pwd>"+TextUtils.htmlEncode(regDetails[7])+"</pwd><pinCode>"+TextUtils.htmlEncode(regDetails[8])+"</pinCode></yq1:createUser></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            // UTF-8 is given explicitly so the body bytes match the charset named in the
            // Content-type header; names with characters outside Latin-1 depend on this.
            StringEntity stringEntity = new StringEntity(xml, HTTP.UTF_8);
            stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httpPost.setEntity(stringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            String responseText = new Utils().readResponse(httpResponse);
            System.out.println(responseText);
            String[] items = responseText.replaceAll("</return>","").split("<return>");
            System.out.println("checkUseravilable:" + items[1]);
            // Same cut as in validate, but at the createUser response closing tag.
            return items[1].substring(0, items[1].indexOf("</ns2:createUserResponse>"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "F";

    }

    /**
     * Posts the welcome message to the SMS service; the reply is only logged and any exception
     * printed, so a failed SMS never changes the registration result.
     */
    private void sendSMS(String mobNum,String userId) {
        try {
            // The user id appears prefixed with the letter T, so consumer id 123 is shown as T123.
            String message = "Dear Consumer," +
                    "Thank you for registering in TSECL Mobile App." +
                    "Please use the following credentials for further use." +
                    "User Id : T" + userId + " ";

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(URLDetails.sendSMSService);
            httpPost.setHeader("Accept", "text/xml; charset=utf-8");
            httpPost.setHeader("Content-type", "text/xml; charset=utf-8");
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><yq1:sendTSECLSMS xmlns:yq1=\"http://gov.in/dopn/SMS/\"><mobNum>"+TextUtils.htmlEncode(mobNum)+"</mobNum><msg>"+TextUtils.htmlEncode(message)+"</msg></yq1:sendTSECLSMS></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            StringEntity stringEntity = new StringEntity(xml);
            stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httpPost.setEntity(stringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            String responseText = new Utils().readResponse(httpResponse);
            System.out.println(responseText);
            // items[1] is read only for logging; a reply without a return tag throws here and
            // lands in the catch.
            String[] items = responseText.replaceAll("</return>", "").split("<return>");
            System.out.println("Mobile Send :" + items[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the registration fields in a fixed order and stops at the first failure, setting an
     * error, and focus for every field except the id, on that field only. Returns true only when
     * every check passes.
     */
    public boolean validate() {
        boolean valid = false;

        // The id is checked here only for emptiness; the 12-character limit is enforced by the
        // validate button.
        String uId = ((EditText)findViewById(R.id.user_id)).getText().toString();
        String dd = ((Spinner) findViewById(R.id.dd_spinner)).getSelectedItem().toString();
        String mm = ((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString();
        String yy = ((Spinner) findViewById(R.id.yy_spinner)).getSelectedItem().toString();
        String secQues = ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString();
        String secAns = ((EditText)findViewById(R.id.secAns)).getText().toString();
        String mobNum = ((EditText)findViewById(R.id.mobNo)).getText().toString();
        String mailId = ((EditText)findViewById(R.id.mail)).getText().toString();
        String pwd = ((EditText)findViewById(R.id.pwd)).getText().toString();
        // Rules applied below: mobile trimmed to exactly 10 digits, so "98765 43210" fails on the
        // space; email must match the platform pattern; password 7 to 16 characters with an
        // uppercase letter, a lowercase letter, a digit and one of # ? ! @ $ % ^ & * -, so
        // "Abc123#" passes and "abc123#" fails; pincode trimmed to exactly 6 digits. The untrimmed
        // text is what gets sent.
        String pincode = ((EditText)findViewById(R.id.pincode)).getText().toString();

        // Spinner errors are placed on the selected item view cast to TextView, which holds
        // because the simple spinner item layout is a TextView.
        if(uId.isEmpty()) {
            ((EditText)findViewById(R.id.user_id)).setError("Please provide Consumer Id");
        }
        else if(dd.isEmpty()){
            ((TextView)((Spinner) findViewById(R.id.dd_spinner)).getSelectedView()).setError("Please select Date");
            (findViewById(R.id.dd_spinner)).requestFocus();
        }
        else if(mm.isEmpty()){
            ((TextView)((Spinner) findViewById(R.id.mm_spinner)).getSelectedView()).setError("Please select Month");
            (findViewById(R.id.mm_spinner)).requestFocus();
        }
        else if(yy.isEmpty()){
            ((TextView)((Spinner) findViewById(R.id.yy_spinner)).getSelectedView()).setError("Please select Year");
            (findViewById(R.id.yy_spinner)).requestFocus();
        }
        else if(secQues.equalsIgnoreCase("Select Security Question")){
            ((TextView)((Spinner) findViewById(R.id.spinner)).getSelectedView()).setError("Please select Security Question");
            (findViewById(R.id.spinner)).requestFocus();
        }
        else if(secAns.isEmpty()){
            ((EditText)findViewById(R.id.secAns)).setError("Please provide Security Answer");
            (findViewById(R.id.secAns)).requestFocus();
        }
        else if(mobNum.isEmpty()){
            ((EditText)findViewById(R.id.mobNo)).setError("Please provide Mobile Number");
            (findViewById(R.id.mobNo)).requestFocus();
        }
        else if(mobNum.trim().length()!=10||!mobNum.trim().matches("\\d+")){
            ((EditText)findViewById(R.id.mobNo)).setError("Mobile number is Invalid");
            (findViewById(R.id.mobNo)).requestFocus();
        }
        else if(mailId.isEmpty()){
            ((EditText)findViewById(R.id.mail)).setError("Please provide Email Id");
            (findViewById(R.id.mail)).requestFocus();
        }
        else if(!isEmailValid(mailId)){
            ((EditText)findViewById(R.id.mail)).setError("Email Id is Invalid");
            (findViewById(R.id.mail)).requestFocus();
        }
        else if(pwd.isEmpty()){
            ((EditText)findViewById(R.id.pwd)).setError("Please provide Password");
            (findViewById(R.id.pwd)).requestFocus();
        }
        else if (!pwd.matches("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{7,16}$")) {
            ((EditText)findViewById(R.id.pwd)).setError("Password should contain Alpha Numeric along with minimum one special character");
            (findViewById(R.id.pwd)).requestFocus();
        }
        else if(pincode.isEmpty()){
            ((EditText)findViewById(R.id.pincode)).setError("Please provide Pincode");
            (findViewById(R.id.pincode)).requestFocus();
        }
        else if(pincode.trim().length()!=6||!pincode.trim().matches("\\d+")) {
            ((EditText)findViewById(R.id.pincode)).setError("Pincode is Invalid");
            (findViewById(R.id.pincode)).requestFocus();
        }
        else {
            // Reached only when none of the branches above matched.
            valid = true;
        }
        return valid;
    }

    /**
     * Uses the platform EMAIL_ADDRESS pattern with matches(), which must cover the whole string,
     * so an address with a trailing space is rejected.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
