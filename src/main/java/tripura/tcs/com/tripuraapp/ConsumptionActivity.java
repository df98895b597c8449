/*
 * Fetches one consumer's monthly consumption and draws it as a bar chart. onCreate reads the
 * "ConsumerId" extra and starts OnlineConsumptionTask, which shows a progress dialog and runs
 * fetchconsumptiondetails on a worker thread. That method posts a SOAP getConsumption request to
 * the billing service and flattens the text of every return element into one '#'-joined string, or
 * "F" on any exception. onPostExecute either shows an alert that closes the activity, or splits
 * the string into 7-field records and plots the first field of each as a bar and the second as its
 * x-axis label through IndexAxisValueFormatter.
 */
package tripura.tcs.com.tripuraapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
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
import org.apache.http.protocol.HTTP;

import tripura.tcs.com.customlogic.Utils;
import tripura.tcs.com.staticrefrence.URLDetails;

/**
 * Class which show the consumption details of a particular user in the graphical way.
 *This class make a Asynchronous call which hit the server to get Usage information of a user.
 * @param : Consumer ID of a particular user.
 * @output: array of units consumed and month and year based on the {@param conId}
 */
public class ConsumptionActivity extends AppCompatActivity {
    TextView textView;
    /**
     * Looked up from the layout only in onPostExecute, so it stays null until data has arrived.
     */
    BarChart consumptionChart;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras() is null when the starting intent carries no extras, so the caller must put a
        // "ConsumerId" string in it.
        final String conId = getIntent().getExtras().getString("ConsumerId");
        // The consumer ID becomes params[0] of doInBackground, which passes the whole array on to
        // fetchconsumptiondetails.
        new OnlineConsumptionTask().execute(conId);
    }
    //Handle back button action
    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity acts as the up action; returning true marks the navigation as
        // handled.
        finish();
        return true;
    }
    //Method will hit the webservice for the fetching the details.
    public String fetchconsumptiondetails(final String[] params) {
        // Any exception below, including a response with no return element, lands in the catch
        // block and yields "F".
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(URLDetails.billingService);
            httppost.setHeader("Accept", "text/xml; charset=utf-8");
            httppost.setHeader("Content-type", "text/xml; charset=utf-8");
            StringBuilder inputStringBuilder = new StringBuilder();
            inputStringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                    "<SOAP-ENV:Body>" +
                    "<yq1:getConsumption xmlns:yq1=\"http://power-utility.example/mapp/Billing/\">" +
                    "<conId>" + params[0] + "</conId>" +
                    "</yq1:getConsumption>" +
                    "</SOAP-ENV:Body>" +
                    "</SOAP-ENV:Envelope>");
            StringEntity entity = new StringEntity(inputStringBuilder.toString());
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost);
            String message = new Utils().readResponse(response);
            System.out.println(message);
            // Cuts from the first "<return" to the start of the last "</return>", so the final
            // closing tag is already gone. If either tag is missing, indexOf gives -1, substring
            // throws and the result is "F". Example:
            // "<return>12</return><return>Jan,2017</return>" becomes
            // "<return>12</return><return>Jan,2017", which splits into "<return>12" and
            // "<return>Jan,2017".
            message = message.substring(message.indexOf("<return"), message.lastIndexOf("</return>"));
            String[] splitResponse = message.split("</return>");
            String outputString = "";

            // Keep only the text after each <return> tag, joined with '#'
            for (String eachValue : splitResponse) {
                // "<return" was matched without its '>', so cutting after the first '>' also drops
                // any attributes on the tag; "<return>12" gives "12".
                eachValue = eachValue.substring(eachValue.indexOf('>') + 1);
                outputString += eachValue.trim() + "#";
            }
            System.out.println(outputString);
            // Drops the trailing separator, so the example gives "12#Jan,2017". split always
            // yields at least one piece, so the string is never empty here.
            return outputString.substring(0, outputString.length() - 1);

        } catch (final Exception e) {
            e.printStackTrace();
            // "F" is the failure sentinel that onPostExecute checks for.
            return "F";
        }
    }
    /**
     * Async thread call which get the details of the consumption from the server and continuously keeps the user updated
     * of the status of request sent.
     */
    class OnlineConsumptionTask extends AsyncTask<String, Integer, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The arguments are title, message, indeterminate = false and cancelable = true.
            progressDialog = ProgressDialog.show(ConsumptionActivity.this, "Fetching Consumption details...", "Please wait...", false, true);
            // FLAG_NOT_TOUCHABLE makes the dialog window ignore touch events while the request
            // runs.
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread, so it only returns the string and leaves all view work to
            // onPostExecute.
            return fetchconsumptiondetails(params);

        }

        @Override
        protected void onPostExecute(String details) {
            // Once the activity is destroyed, the dialog and views must not be touched, so the
            // result is dropped.
            if (ConsumptionActivity.this.isDestroyed()) return;
            progressDialog.dismiss();
            System.out.println("consumptionInformation" + details);
            // Both sentinels are compared trimmed and case-insensitively. A server
            // "NO_CONSUMPTION" and a local "F" lead to the same alert.
            if(details.trim().equalsIgnoreCase("NO_CONSUMPTION") || details.trim().equalsIgnoreCase("F")){
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ConsumptionActivity.this, R.style.AppTheme));
                builder.setTitle("Consumption History");
                builder.setMessage("No consumption details found in the System");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // With nothing to chart, OK closes the whole screen.
                        finish();
                    }
                });

                builder.show();
            }else {
                // Limit -1 keeps trailing empty fields, so record boundaries stay at multiples of
                // 7.
                String[] output = details.split("#", -1);
                consumptionChart = (BarChart) findViewById(R.id.consumptionChart);
                consumptionChart.animateY(2000);
                int color = Color.rgb(70,130,180);

                ArrayList<BarEntry> values = new ArrayList<>();

                ArrayList<String> xValues = new ArrayList<String>();
                // Integer division: if the field count is not a multiple of 7, the last partial
                // record gets no label slot, and the loop below skips it.
                String[] labels = new String[output.length / 7];
                // Serves as both the bar's x position and its label index, which is how the
                // formatter maps bars to labels.
                int increment = 0;
                // Each record has 7 fields: units consumed first, then the month
                for (int i = 0; i + 6 < output.length; i = i + 7) {
                    // Parsed as a double, then truncated, so "12.8" plots as 12.
                    values.add(new BarEntry(increment, (int) Double.parseDouble(output[i].trim())));
                    xValues.add(output[i + 1]);
                    labels[increment] = output[i + 1].trim();
                    ++increment;
                    // The short month form is only logged; labels keep the raw text from the
                    // response.
                    System.out.println(output[i] + " " + new Utils().modifiedMonth(output[i + 1]));
                }
                Description description = new Description();
                description.setText("");
                consumptionChart.setDrawBarShadow(false);
                consumptionChart.setDrawValueAboveBar(true);
                consumptionChart.setDescription(description);
                consumptionChart.setPinchZoom(false);
                consumptionChart.setDrawGridBackground(false);
                BarDataSet barDataSet = new BarDataSet(values, "Unit Consumed");
                barDataSet.setColors(new int[]{color});

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(barDataSet);
                BarData data = new BarData(dataSets);
                data.setDrawValues(true);
                data.setValueTextSize(10);
                data.setBarWidth(0.9f);
                XAxis xl = consumptionChart.getXAxis();
                xl.setGranularity(1f); // one label per bar
                xl.setCenterAxisLabels(true);
                xl.setDrawGridLines(true);
                xl.setPosition(XAxisPosition.BOTTOM);
                xl.setCenterAxisLabels(false);
                // Bars are 0.9 wide and centred on whole x values, so 0.45 of padding at each end
                // keeps the first and last bars inside the axis.
                xl.setSpaceMin(data.getBarWidth() / 2f);
                xl.setSpaceMax(data.getBarWidth() / 2f);
                IndexAxisValueFormatter formatter = new IndexAxisValueFormatter();
                formatter.setValues(labels);
                xl.setValueFormatter(formatter);
                // With touch off, the chart cannot be zoomed or dragged.
                consumptionChart.setTouchEnabled(false);
                consumptionChart.setFitBars(true);
                consumptionChart.setData(data);
            }
        }
    }
    /**
     * This class is used for to manage the month and year labels of the bar chart graph
     * by mapping each bar index to its label.
     */
     public class IndexAxisValueFormatter implements IAxisValueFormatter {

        /**
         * Label i belongs to the bar at x = i; set only through setValues.
         */
        private String[] mValues = new String[] {};
        /**
         * Kept equal to mValues.length by setValues and used as the upper bound in
         * getFormattedValue.
         */
        private int mValueCount = 0;

        public IndexAxisValueFormatter() {

        }

        /**
         * The collection is turned into an array of the same size before being stored.
         */
        public IndexAxisValueFormatter(Collection<String> values) {
            if (values != null)
                setValues(values.toArray(new String[values.size()]));
        }

        public IndexAxisValueFormatter(String[] values) {
            if (values != null)
                setValues(values);
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // Axis positions arrive as floats, so the value is rounded to the nearest index.
            int index = Math.round(value);

            // Requiring round(value) == (int) value limits labels to values in [n, n + 0.5). For
            // example, 1.4 gives index 1 and its label, while 1.6 rounds to 2 but truncates to 1
            // and gets "".
            if (index < 0 || index >= mValueCount || index != (int)value)
                return "";

            return mValues[index];
        }

        public String[] getValues() {
            // Returns the stored array itself, not a copy.
            return mValues;
        }

        public void setValues(String[] values) {

            // A null array is treated as empty, so the count becomes 0 and every lookup returns
            // "".
            if (values == null)
                values = new String[]{};

            this.mValues = values;
            this.mValueCount = values.length;
        }
    }
}
