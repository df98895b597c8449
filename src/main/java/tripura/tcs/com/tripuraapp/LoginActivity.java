/*
 * Logs a user in through a SOAP loginUser call and opens the home screen on success. A click on
 * the login button first runs validate. Only if both fields pass does it start LoginTask. That
 * task shows a progress dialog, posts the envelope to URLDetails.manageUser on a background
 * thread, and hands the extracted status string back to the main thread. A status of
 * "Success#<id>" starts HomeActivity with that id; anything else shows an error dialog. The other
 * three buttons open sign-up, forgot-password and quick view with no extras.
 */
package tripura.tcs.com.tripuraapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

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
 * Logs a registered user in with the user id the sign-up SMS gives (T followed by the consumer
 * id) and opens the home screen with the consumer id in the "ConsumerId" extra.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ((Button) findViewById(R.id.btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate has already set an error on the first empty field, so the click ends
                // without any request.
                if (!validate()) {
                    return;
                }
                // The user id is trimmed but the password is sent exactly as typed. The two values
                // arrive in doInBackground as cred[0] and cred[1].
                new LoginTask().execute(((EditText) findViewById(R.id.login_user_id)).getText().toString().trim(),
                        ((EditText) findViewById(R.id.login_password)).getText().toString());
            }
        });
        open(R.id.btn_goto_signup, SignUpActivity.class);
        open(R.id.btn_goto_forgot, ForgotActivity.class);
        open(R.id.btn_goto_quick_view, QuickViewBillActivity.class);
    }

    private void open(int buttonId, final Class<?> screen) {
        ((Button) findViewById(buttonId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, screen));
            }
        });
    }

    /**
     * The fields are checked in order, so at most one gets an error per call. A user id of only
     * spaces counts as empty, but a password of spaces does not.
     */
    public boolean validate() {
        boolean valid = false;
        if (((EditText) findViewById(R.id.login_user_id)).getText().toString().trim().isEmpty()) {
            ((EditText) findViewById(R.id.login_user_id)).setError("Please provide User Id");
        } else if (((EditText) findViewById(R.id.login_password)).getText().toString().isEmpty()) {
            ((EditText) findViewById(R.id.login_password)).setError("Please provide Password");
        } else {
            valid = true;
        }
        return valid;
    }

    // Returns "Success#<consumer id>" for a right pair, else "F".
    private String login(String[] cred) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(URLDetails.manageUser);
            httpPost.setHeader("Accept", "text/xml; charset=utf-8");
            httpPost.setHeader("Content-type", "text/xml; charset=utf-8");
            // htmlEncode escapes characters such as <, > and & in both values, so a password
            // containing them still yields a well-formed envelope.
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><yq1:loginUser xmlns:yq1=\"http://tsecl.in/appmanage/\"><userId>" + TextUtils.htmlEncode(cred[0]) + "</userId><password>" + TextUtils.htmlEncode(cred[1]) + "</password></yq1:loginUser></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            StringEntity stringEntity = new StringEntity(xml, HTTP.UTF_8);
            stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(stringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            String responseText = new Utils().readResponse(httpResponse);
            // This line removes every closing return tag and splits on the opening one. For
            // example, "...<return>Success#42</return></ns2:loginUserResponse>" becomes items[1] =
            // "Success#42</ns2:loginUserResponse>...", and the next line cuts that to
            // "Success#42".
            String[] items = responseText.replaceAll("</return>", "").split("<return>");
            // A reply with no <return> makes items[1] throw, and a missing end tag makes indexOf
            // give -1 so substring throws. Both cases fall into the catch and yield "F".
            return items[1].substring(0, items[1].indexOf("</ns2:loginUserResponse>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "F";
    }

    /**
     * Takes the credentials as its String params, leaves the Integer progress type unused, and
     * returns the status string that login produced.
     */
    class LoginTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The arguments make the dialog non-indeterminate and cancelable. The flag set next
            // stops its window from receiving touch events.
            progressDialog = ProgressDialog.show(LoginActivity.this, "Logging in...", "Please wait...", false, true);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... cred) {
            // Runs off the main thread because login performs a blocking HTTP call.
            return login(cred);
        }

        @Override
        protected void onPostExecute(String status) {
            // If the activity was destroyed while the call ran, nothing is shown or started.
            if (LoginActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            // "Success#42" splits into two parts and passes the check. "F", or a status with no
            // '#', gives one part and shows the error dialog. The match on "Success" ignores case.
            String[] parts = status.split("#");
            if (parts.length == 2 && parts[0].equalsIgnoreCase("Success")) {
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                intent.putExtra("ConsumerId", parts[1]);
                startActivity(intent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.this, R.style.AppTheme));
                builder.setTitle("Login");
                builder.setMessage("Invalid User Id or Password");
                // With cancel disabled, only the Ok button closes the error dialog.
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
