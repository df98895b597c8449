/*
 * Takes a consumer id typed by the user and, once it passes QuickPayActivity's validate check,
 * opens ViewBillActivity with it.
 */
package tripura.tcs.com.tripuraapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class QuickViewBillActivity extends AppCompatActivity{
    Button submit_button;
    EditText conId;

    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_view_bill);

        conId = (EditText) findViewById(R.id.con_id);
        submit_button = (Button) findViewById(R.id.btn_submit);
        submit_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validate is called with the EditText on a newly constructed QuickPayActivity; on
                // false nothing happens and the screen stays as it is.
                if (!new QuickPayActivity().validate(conId))
                    return;
                else {
                    try {
                        Intent i = new Intent(QuickViewBillActivity.this, ViewBillActivity.class);
                        // The typed id is passed as entered, untrimmed, under the ConsumerId key.
                        i.putExtra("ConsumerId", conId.getText().toString());
                        startActivity(i);
                    }catch (Exception e){
                       e.printStackTrace();
                    }

                }
            }
        });
    }

}
