/*
 * Lets a consumer review and edit contact and security details through a SOAP user-management
 * service. On create, the consumer id from the launching intent starts ExecuteTask, which calls
 * fetchUserdtails on a worker thread and fills the id, name, mobile and email fields from the
 * '#'-joined reply. The Update button runs validation, builds a day-MON-year date from three
 * spinners using the shared month field, and starts UpdateTask, whose updateUserdetails posts six
 * values in a fixed order. Each task shows a progress dialog before its call and, unless the
 * activity has been destroyed, dismisses it and updates the screen afterwards.
 */
package tripura.tcs.com.tripuraapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

import tripura.tcs.com.customlogic.Utils;
import tripura.tcs.com.staticrefrence.URLDetails;

public class UpdateprofileActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Three-letter upper-case month code, for example "JAN". It is set in onCreate and set again
     * in the click handler from the live selection before being joined into the date of birth.
     */
    String month="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateprofile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Tripura");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras() and the "ConsumerId" entry are read without null checks, so the activity
        // must be launched with this extra. The same extra fills the id field once the details
        // arrive.
        String id = getIntent().getExtras().getString("ConsumerId");
        System.out.println(id);
        // The task's result is delivered on the UI thread after onCreate returns, so starting it
        // before the spinners are filled does not change which fields it fills.
        new ExecuteTask().execute(id);
        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        // Spinner selection listener
        spinner.setOnItemSelectedListener(this);
        Spinner spinner1 = (Spinner) findViewById(R.id.dd_spinner);
        // Spinner selection listener
        spinner1.setOnItemSelectedListener(this);

        Spinner spinner2 = (Spinner) findViewById(R.id.mm_spinner);
        // Spinner selection listener
        spinner2.setOnItemSelectedListener(this);
        Spinner spinner3 = (Spinner) findViewById(R.id.yy_spinner);
        // Spinner selection listener
        spinner3.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // Position 0 is a prompt, not a question. validation rejects the form while this exact
        // text (ignoring case) is selected, so the two strings must stay equal.
        categories.add("Select Security Question");
        categories.add("What is your mother's maiden name ?");
        categories.add("What is the name of the school you first attended ?");
        categories.add("Who is your childhood hero ?");
        categories.add("What is the name of the place you were born ?");
        categories.add("What was your first mobile number ?");

        // Spinner Drop down elements
        List<String> ddArray = new ArrayList<String>();
        // Day choices run from "1" to "31" with no zero padding, so the first day appears as "1"
        // in the date string.
        for (int i = 1; i <= 31; ++i) {
            ddArray.add(""+i);
        }

        List<String> yyArray = new ArrayList<String>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Year choices run from 1970 up to and including the current year, read when the screen is
        // created.
        for (int i = 1970; i <= year; ++i) {
            yyArray.add(""+i);
        }
        // Spinner Drop down elements
        List<String> mmArray = new ArrayList<String>();
        // Only the full names are displayed. The click handler sends their first three letters
        // upper-cased, so each name must begin with its abbreviation.
        mmArray.add("January");
        mmArray.add("February");
        mmArray.add("March");
        mmArray.add("April");
        mmArray.add("May");
        mmArray.add("June");
        mmArray.add("July");
        mmArray.add("August");
        mmArray.add("September");
        mmArray.add("October");
        mmArray.add("November");
        mmArray.add("December");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // Creating adapter for spinner
        ArrayAdapter<String> ddAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, ddArray);
        // Drop down layout style - list view with radio button
        ddAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner1.setAdapter(ddAdapter);

        // Creating adapter for spinner
        ArrayAdapter<String> mmAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mmArray);
        // Drop down layout style - list view with radio button
        mmAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner2.setAdapter(mmAdapter);

        // Creating adapter for spinner
        ArrayAdapter<String> yyAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, yyArray);
        // Drop down layout style - list view with radio button
        yyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner3.setAdapter(yyAdapter);
        // Maps the month spinner's selection at creation time to its code. The click handler
        // recomputes month from the live selection before each update.
        if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("January")) {
            month = "JAN";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("February")) {
            month ="FEB";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("March")) {
            month = "MAR";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("April")) {
            month = "APR";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("May")) {
            month = "MAY";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("June")) {
            month = "JUN";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("July")) {
            month = "JUL";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("August")) {
            month = "AUG";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("September")) {
            month = "SEP";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("October")) {
            month = "OCT";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("November")) {
            month = "NOV";
        } else if (((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().equalsIgnoreCase("December")) {
            month = "DEC";
        }

        Button button = (Button) findViewById(R.id.btn_update);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation marks the first bad field with an error and returns false, and in
                // that case nothing is sent.
                boolean val = validation();
                if (val != true) {
                    return;
                } else {
                    // Take the month abbreviation from the current selection
                    month = ((Spinner) findViewById(R.id.mm_spinner)).getSelectedItem().toString().substring(0, 3).toUpperCase(Locale.ENGLISH);
                    // The argument order must match updateUserdetails: consumer id, mobile, email,
                    // question text, answer, then the date of birth as day-MON-year, for example
                    // "5-SEP-1990". The question is sent as its displayed wording, not its
                    // position.
                    new UpdateTask().execute(((EditText) findViewById(R.id.con_id)).getText().toString(),
                            ((EditText) findViewById(R.id.mobile_no)).getText().toString(), ((EditText) findViewById(R.id.email_id)).getText().toString(),
                            ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString(), ((EditText) findViewById(R.id.seq_ans)).getText().toString(),
                            ((Spinner) findViewById(R.id.dd_spinner)).getSelectedItem().toString()+"-"+month+"-"+((Spinner) findViewById(R.id.yy_spinner)).getSelectedItem().toString());
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar's up arrow like the back key and leaves this screen.
        onBackPressed();
        return true;
    }

    /**
     * Runs on ExecuteTask's worker thread. It posts a getuserDetails SOAP envelope with params[0]
     * as conId and returns the text of each return element joined with '#', or "F" when any step
     * throws.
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
            // This StringEntity constructor takes no charset, so the body uses the library's
            // default charset. The update request, by contrast, asks for UTF-8.
            StringEntity entity = new StringEntity(reqBodyProfileData);
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            post.setEntity(entity);
            HttpResponse response = httpClient.execute(post);
            // Since the entity in the response is not JSON, but an XML String
            Utils utils = new Utils();
            String respString = utils.readResponse(response);
            System.out.println(respString);
            // If the reply has no return element, indexOf gives -1 and the substring below throws,
            // which the catch turns into "F".
            int indexOfStartTag = respString.indexOf("<return");
            int lastIndexOf = respString.lastIndexOf("</return>");
            // Get the parameter Values
            String newData = respString.substring(indexOfStartTag, lastIndexOf);
            String[] values = newData.split("</return>");
            String joinedValues = "";
            for (String userdata : values) {
                // Drops each piece's opening tag by skipping past its first '>'. Trace:
                // "<return>A</return><return>B" splits into "<return>A" and "<return>B", which
                // gives "A#B#".
                String subString = userdata.substring(userdata.indexOf('>') + 1).trim();
                joinedValues = joinedValues + subString + "#";
            }
            System.out.println(joinedValues);
            // The substring covers the whole string, so the trailing '#' is kept. Callers split
            // with limit -1 and therefore see one extra empty entry.
            return joinedValues.substring(0, joinedValues.length());
        } catch (Exception e) {
            e.printStackTrace();
            return "F";
        }
    }

    /**
     * Runs on UpdateTask's worker thread, with params in the order the click handler passes them.
     * Each value is HTML-escaped so characters such as '&' or '<' become entities inside the XML,
     * for example "A&B" becomes "A&amp;B".
     */
    public String updateUserdetails(String[] params) {
        // Escape the values for the XML body
        String id = TextUtils.htmlEncode(params[0]);
        String mobile = TextUtils.htmlEncode(params[1]);
        String email = TextUtils.htmlEncode(params[2]);
        String question = TextUtils.htmlEncode(params[3]);
        String answer = TextUtils.htmlEncode(params[4]);
        String date = TextUtils.htmlEncode(params[5]);

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(URLDetails.manageUser);
            post.setHeader("Accept", "text/xml; charset=utf-8");
            post.setHeader("Content-type", "text/xml; charset=utf-8");
            // Build the SOAP request body from the form values
            String reqBodyProfileData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                    "<SOAP-ENV:Body>" +
                    "<yq1:updateLDAPData xmlns:yq1=\"http://utility.example/appmanage/\"><conId>" +
                    id +
                    "</conId>" +
                    "<mobileNumber>" +
                    mobile +
                    "</mobileNumber>" +
                    "<emailId>" +
                    email +
                    "</emailId>" +
                    "<seqQues>" +
                    question +
                    "</seqQues>" +
                    "<seqAnswer>" +
                    answer +
                    "</seqAnswer>" +
                    "<dob>" +
                    date +
                    "</dob>" +
                    "</yq1:updateLDAPData>" +
                    "</SOAP-ENV:Body>" +
                    "</SOAP-ENV:Envelope>";
            // Encodes the body as UTF-8, matching the charset declared in the Content-type header.
            StringEntity entity = new StringEntity(reqBodyProfileData, HTTP.UTF_8);
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            post.setEntity(entity);
            HttpResponse response = httpClient.execute(post);
            // Since the entity in the response is not JSON, but an XML String
            Utils utils = new Utils();
            String respString = utils.readResponse(response);
            System.out.println(respString);
            // Uses the same extraction as fetchUserdtails: the return values are joined with '#'
            // and the trailing '#' is kept. UpdateTask treats a result starting with "T" as
            // success.
            int indexOfStartTag = respString.indexOf("<return");
            int lastIndexOf = respString.lastIndexOf("</return>");
            // Get the parameter Values
            String newData = respString.substring(indexOfStartTag, lastIndexOf);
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
            // "F" also covers network and parse failures, so UpdateTask shows its failure dialog
            // for them too.
            return "F";
        }
    }

    /**
     * Loads the current profile for the id passed to execute. It shows a progress dialog that is
     * cancelable, since the last argument to show is true.
     */
    class ExecuteTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(UpdateprofileActivity.this, "Fetching User details...",
                    "Please wait...", false, true);
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchUserdtails(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips all dialog and view work when the activity has already been destroyed.
            if (UpdateprofileActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            String[] temp;
            String delimiter = "#";
            // The -1 limit keeps trailing empty strings, so "A#B#" splits into three entries and
            // "F" into one. A failed fetch therefore fills nothing.
            temp = result.split(delimiter, -1);
            // More than nine entries are needed before index 9 is read. Because of the trailing
            // empty entry, this means at least nine return values, and with exactly nine, temp[9]
            // is the empty string. Index 0 fills the name, 8 the email and 9 the mobile number.
            if (temp.length > 9) {
                ((EditText) findViewById(R.id.con_id)).setText(getIntent().getExtras().getString("ConsumerId"));
                ((EditText) findViewById(R.id.con_name)).setText(temp[0]);
                ((EditText) findViewById(R.id.mobile_no)).setText(temp[9]);
                ((EditText) findViewById(R.id.email_id)).setText(temp[8]);
            }
        }
    }

    /**
     * Sends the edited profile. Its progress dialog window is flagged not touchable, so the dialog
     * itself receives no touch events while the update runs.
     */
    class UpdateTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(UpdateprofileActivity.this, "Update in progress...",
                    "Please wait...", false, true);
           progressDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... params) {
            return updateUserdetails(params);
        }

        @Override
        protected void onPostExecute(String result) {
            if (UpdateprofileActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            // Success depends only on the reply's leading "T", for example "T#". equalsIgnoreCase
            // also accepts a lone lowercase "t". Anything else, including "F" from a thrown
            // exception, shows the failure dialog.
            if (result.equalsIgnoreCase("T") || result.startsWith("T")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(UpdateprofileActivity.this, R.style.AppTheme));
                alertDialogBuilder.setTitle("Update Profile");
                alertDialogBuilder.setMessage("Your profile has been successfully updated in the System");
                // Both result dialogs are non-cancelable, so only the Ok button closes them.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(UpdateprofileActivity.this, R.style.AppTheme));
                alertDialogBuilder.setTitle("Update Profile");
                alertDialogBuilder.setMessage("Something Went wrong.Please try after some time");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        }
    }
    /**
     * Spinner values are read directly when validating and submitting, so the selection callbacks
     * do nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Checks fields in a fixed order and stops at the first failure: a question is chosen, an
     * answer is given, a mobile number is present, the mobile number is exactly ten digits after
     * trimming, an email is present, and the email has a valid format. The failing view gets an
     * error and focus, and true is returned only when every check passes.
     */
    public boolean validation() {
        boolean vali = false;
        // With the simple_spinner_item layout, the spinner's selected view is a TextView, which is
        // why it can be cast and given an error.
        if ((((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString()).equalsIgnoreCase("Select Security Question")) {
            ((TextView) ((Spinner) findViewById(R.id.spinner)).getSelectedView()).setError("Please Select Security Question ");
            ((Spinner) findViewById(R.id.spinner)).requestFocus();
        } else if (((EditText) findViewById(R.id.seq_ans)).getText().toString().isEmpty()) {
            ((EditText) findViewById(R.id.seq_ans)).setError("Please provide Security Answer");
            ((EditText) findViewById(R.id.seq_ans)).requestFocus();
        } else if (((EditText) findViewById(R.id.mobile_no)).getText().toString().isEmpty()) {
            ((EditText) findViewById(R.id.mobile_no)).setError("Please provide Mobile Number");
            ((EditText) findViewById(R.id.mobile_no)).requestFocus();
        } else if (((EditText) findViewById(R.id.mobile_no)).getText().toString().trim().length() != 10
                || !((EditText) findViewById(R.id.mobile_no)).getText().toString().trim().matches("\\d+")) {
            ((EditText) findViewById(R.id.mobile_no)).setError("Mobile Number is In-Valid");
            ((EditText) findViewById(R.id.mobile_no)).requestFocus();
        } else if (((EditText) findViewById(R.id.email_id)).getText().toString().isEmpty()) {
            ((EditText) findViewById(R.id.email_id)).setError("Please provide Email Id");
            ((EditText) findViewById(R.id.email_id)).requestFocus();
        } else {
            boolean result = isEmailValid(((EditText) findViewById(R.id.email_id)).getText().toString());
            if (result == false) {
                ((EditText) findViewById(R.id.email_id)).setError("Email Id is not Valid");
                ((EditText) findViewById(R.id.email_id)).requestFocus();
            } else {
                vali = true;
            }
        }
        return vali;
    }
    /**
     * Matches the platform's EMAIL_ADDRESS pattern against the whole text, so leading or trailing
     * spaces make the check fail.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
