/*
 * Wires the eight home buttons so that each one starts a single consumer screen. The helper open
 * attaches a click listener to a button. When the button is clicked, the listener builds an intent
 * for the given screen and copies in the "ConsumerId" string from the intent that started this
 * activity. Every screen therefore receives the consumer id that LoginActivity passed in.
 */
package tripura.tcs.com.tripuraapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The screen after login: one button a consumer screen, each started with the "ConsumerId" extra
 * this screen was given.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        open(R.id.btn_view_bills, ViewBillActivity.class);
        open(R.id.btn_pay_online, OnlinePaymentActivity.class);
        open(R.id.btn_consumption, ConsumptionActivity.class);
        open(R.id.btn_payment_history, PaymentHistoryActivity.class);
        open(R.id.btn_new_complaint, RaisecomplaintActivity.class);
        open(R.id.btn_complaint_status, ComplaintDetailsActivity.class);
        open(R.id.btn_my_details, UserinfoActivity.class);
        open(R.id.btn_update_profile, UpdateprofileActivity.class);
    }

    /**
     * The class is captured as a final parameter, so each listener keeps its own target screen
     * even though all eight share this one helper.
     */
    private void open(int buttonId, final Class<?> screen) {
        ((Button) findViewById(buttonId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, screen);
                // The id is read from Home's starting intent each time a button is clicked, not
                // once in onCreate. It is stored under the same "ConsumerId" key, which the target
                // screens read back.
                intent.putExtra("ConsumerId", getIntent().getExtras().getString("ConsumerId"));
                startActivity(intent);
            }
        });
    }
}
