/*
 * Resets a user's password after checking a security question and answer against a SOAP
 * user-management service. onCreate fills the question spinner and wires the change button;
 * validate checks the form, and on success ForgotpasswordTask passes the user ID, question text,
 * answer and new password to ForgotpasswordData on a worker thread. That method first asks
 * checkUseravilable whether the user exists and sends changePassword only when the answer is "S".
 * It returns the server's return text, or "N" or "F". onPostExecute maps that string to one of
 * four alerts; the success and generic-failure alerts also close the screen.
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
 * This Activity is used for to change the password of a particular user.
 * Steps :
 * 1. User provide the Security question and security Answer.
 * 2. Again one input textbox for the password is provided if the user want to change the avilable password.
 * @output : Change the Password of a particular user in the Database
 * e.g : <return>Success</return>
 *  <return>Security Question/Answer/new Password/password format wrong</return>
 */
public class ForgotActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        // Selection is read directly from this spinner in onClick and validate, not through the
        // listener callbacks.
        Spinner spinner = (Spinner) findViewById(R.id.spinner);

        //On selecting a spinner item
        spinner.setOnItemSelectedListener(this);
        List<String> labels = new ArrayList<String>();
        // Placeholder entry at position 0; validate rejects it by comparing this exact text.
        labels.add("Select Security Question");
        labels.add("What is your mother's maiden name ?");
        labels.add("What is the name of the school you first attended ?");
        labels.add("Who is your childhood hero ?");
        labels.add("What is the name of the place you were born ?");
        labels.add("What was your first mobile number ?");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
//Onclick listener
        ((Button) findViewById(R.id.btn_change)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate has already set an error on the first bad field, so nothing is sent.
                if (!validate()) {
                    return;
                }


                // The argument order fixes params[0..3] in ForgotpasswordData: user ID, question
                // text (not its index), answer, new password. The confirm field is only checked
                // locally and is not sent.
                new ForgotpasswordTask().execute(((EditText) findViewById(R.id.input_conid)).getText().toString(),
                        ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString(),
                        ((EditText) findViewById(R.id.sqe_ans)).getText().toString(),
                        ((EditText) findViewById(R.id.input_password)).getText().toString());
            }
        });
    }
    //Return the information of the changed password
    public String ForgotpasswordData(String[] params) {
        String response = "";
        // The password change is only attempted when the user-exists check returns "S". Otherwise
        // its "N" (no such user) or "F" (failed call) is returned as is.
        response = checkUseravilable(params[0]);
        if (response.equalsIgnoreCase("S")) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URLDetails.manageUser);
                httppost.setHeader("Accept", "text/xml; charset=utf-8");
                httppost.setHeader("Content-type", "text/xml; charset=utf-8");
                StringBuilder inputStringBuilder = new StringBuilder();

                inputStringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                        "<SOAP-ENV:Body>" +
                        "<yq1:changePassword xmlns:yq1=\"http://power-utility.example/appmanage/\">" +
                        "<conId>" + TextUtils.htmlEncode(params[0]) + "</conId>" +
                        "<seqQues>" + TextUtils.htmlEncode(params[1]) + "</seqQues>" +
                        "<seqAns>" + TextUtils.htmlEncode(params[2]) + "</seqAns>" +
                        "<password>" + TextUtils.htmlEncode(params[3]) + "</password>" +
                        "</yq1:changePassword>" +
                        "</SOAP-ENV:Body>" +
                        "</SOAP-ENV:Envelope>");
                // The UTF-8 charset makes non-ASCII answers and passwords go out in UTF-8,
                // matching the declared Content-type.
                StringEntity entity = new StringEntity(inputStringBuilder.toString(), HTTP.UTF_8);
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(entity);
                HttpResponse httpresponse = httpclient.execute(httppost);
                String message = new Utils().readResponse(httpresponse);
                System.out.println(message);
                // Removing every "</return>" and then splitting on "<return>" leaves the return
                // text at the start of piece 1.
                message = message.replaceAll("</return>", "");
                String[] splitResponse = message.split("<return>");
                System.out.println(splitResponse[1]);
                // The text runs up to the response's closing tag. For
                // "...<return>Success</return></ns2:changePasswordResponse>", piece 1 is
                // "Success</ns2:changePasswordResponse>..." and the result is "Success". A missing
                // return or closing tag throws here and gives "F".
                response = splitResponse[1].substring(0, splitResponse[1].indexOf("</ns2:changePasswordResponse>"));
                System.out.println("outputString:" + message);
            } catch (Exception e) {
                // Overwrites the "S" from the existence check, so a failed change call is reported
                // as "F" and not as success.
                response = "F";
                e.printStackTrace();
            }
        }
        return response;
    }

    //Check if the user is available in the system or not
    private String checkUseravilable(String userName) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(URLDetails.manageUser);
            httppost.setHeader("Accept", "text/xml; charset=utf-8");
            httppost.setHeader("Content-type", "text/xml; charset=utf-8");
            StringBuilder inputStringBuilder = new StringBuilder();
            inputStringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                    "<SOAP-ENV:Body>" +
                    "<yq1:checkIfUserExits xmlns:yq1=\"http://power-utility.example/appmanage/\">" +
                    "<conID>" + TextUtils.htmlEncode(userName) + "</conID>" +
                    "</yq1:checkIfUserExits>" +
                    "</SOAP-ENV:Body>" +
                    "</SOAP-ENV:Envelope>");
            StringEntity entity = new StringEntity(inputStringBuilder.toString());
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost);
            String outputString = new Utils().readResponse(response);
            System.out.println(outputString);
            // This is the same tag-stripping as in ForgotpasswordData; a response without a return
            // element fails at splitResponse[1] and ends in the catch block.
            outputString = outputString.replaceAll("</return>", "");
            String[] splitResponse = outputString.split("<return>");
            System.out.println("checkUseravilable:" + splitResponse[1]);
            if (splitResponse.length > 0) {

                // Only the first character is compared, so "Yes" and "y" both give "S" and "No"
                // gives "N". An empty return text makes substring throw, which gives "F".
                if ("Y".equalsIgnoreCase(splitResponse[1].substring(0, 1))) {
                    return "S";
                } else {
                    return "N";
                }
            } else {
                return "F";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "F";
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, so only one error shows at a
     * time. It returns true only when every check passes.
     */
    public boolean validate() {
        boolean valid = false;
        // The user ID must be 10 to 16 characters with at least one digit and one letter, so
        // "abc1234567" passes and "abcdefghij" does not. The password uses the same rule with 8 to
        // 16, and the confirmation must match it exactly, case included.
        if (((EditText) findViewById(R.id.input_conid)).getText().toString().isEmpty()) {
            ((EditText) findViewById(R.id.input_conid)).setError("Please provide User Id");
        } else if (!((EditText) findViewById(R.id.input_conid)).getText().toString().matches("^(?=.*\\d)(?=.*[a-zA-Z]).{10,16}$")) {
            ((EditText) findViewById(R.id.input_conid)).setError("User Id should be alpha numeric");
        } else if (((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString().equalsIgnoreCase("Select Security Question")) {
            ((TextView) ((Spinner) findViewById(R.id.spinner)).getSelectedView()).setError("Please select Security Question");
        } else if (((EditText) findViewById(R.id.sqe_ans)).getText().toString().isEmpty()) {
            ((EditText) findViewById(R.id.sqe_ans)).setError("Please provide Security Answer");
        } else if (((EditText) findViewById(R.id.input_password)).getText().toString().isEmpty()) {
            ((EditText) findViewById(R.id.input_password)).setError("Please provide Consumer Password");
        } else if (!((EditText) findViewById(R.id.input_password)).getText().toString().matches("^(?=.*\\d)(?=.*[a-zA-Z]).{8,16}$")) {
            ((EditText) findViewById(R.id.input_password)).setError("Password should be 8 to 16 alpha numeric");
        } else if (((EditText) findViewById(R.id.input_password_confirm)).getText().toString().isEmpty()) {
            ((EditText) findViewById(R.id.input_password_confirm)).setError("Please provide Confirm Password");
        } else if (!((EditText) findViewById(R.id.input_password_confirm)).getText().toString().equals(((EditText) findViewById(R.id.input_password)).getText().toString())) {
            ((EditText) findViewById(R.id.input_password_confirm)).setError("Password and Confirm Password should be Identical");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Both callbacks are left empty to satisfy OnItemSelectedListener.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    class ForgotpasswordTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The arguments are title, message, indeterminate = false and cancelable = true.
            progressDialog = ProgressDialog.show(ForgotActivity.this, "Changing your password...", "Please wait...", false, true);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            // FLAG_NOT_TOUCHABLE makes the dialog window ignore touches while the request runs.
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread; both network calls happen inside this one call.
            return ForgotpasswordData(params);

        }

        @Override
        protected void onPostExecute(String details) {
            System.out.println(details);
            // The activity may be gone when the result arrives; dismissing or showing dialogs then
            // must be skipped.
            if (ForgotActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            // "N" comes only from checkUseravilable when the user ID is not found.
            if (details.equalsIgnoreCase("N")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ForgotActivity.this, R.style.AppTheme));
                builder.setTitle("Forgot Password");
                builder.setMessage("User not available in the System");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // OK only closes the alert, leaving the form open so the user can correct
                        // the ID.
                        return;
                    }
                });
                builder.show();

            } else if (details.equalsIgnoreCase("Security Question / Answer Mismatch")) {
                // Reached when the server text equals the mismatch message, ignoring case; the
                // form stays open for another try.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ForgotActivity.this, R.style.AppTheme));
                builder.setTitle("Forgot Password");
                builder.setMessage("Please provide the correct Security Question and Answer");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        return;
                    }
                });
                builder.show();
            } else if (details.split("#")[0].equalsIgnoreCase("Success")) {
                // Only the text before the first '#' is compared, so "Success" and "Success#..."
                // both count as success; OK then closes the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ForgotActivity.this, R.style.AppTheme));
                builder.setTitle("Forgot Password");
                builder.setMessage("Password has been reset successfully");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
                builder.show();
            } else {
                // Covers everything else, including "F" from a failed call or parse and any
                // unexpected server text; OK closes the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ForgotActivity.this, R.style.AppTheme));
                builder.setTitle("Forgot Password");
                builder.setMessage("Oops!!Something went wrong.Please try after some time");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
                builder.show();
            }

        }
    }
}
