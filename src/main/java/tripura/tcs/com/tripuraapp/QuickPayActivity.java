package tripura.tcs.com.tripuraapp;

import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

/**
 * Holds the consumer-id check that QuickViewBillActivity applies before it opens the bills.
 */
public class QuickPayActivity extends AppCompatActivity {

    // The same rule SignUpActivity applies on its validate button.
    public boolean validate(EditText conId) {
        if (conId.getText().toString().isEmpty()) {
            conId.setError("Please provide Consumer Id");
            return false;
        } else if (conId.getText().toString().trim().length() > 12) {
            conId.setError("Consumer Id is In Valid");
            return false;
        }
        return true;
    }
}
