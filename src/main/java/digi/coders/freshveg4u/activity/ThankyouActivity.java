/*
 * Shows the order confirmation: the order id held statically by PaymentActivity appears with a
 * leading "#", and two buttons both open HomeActivity and close this screen. The manage button
 * also sets Constaints.ManageOrder before the switch. Back presses only show a Snackbar, so the
 * user leaves through one of the buttons.
 */
package digi.coders.freshveg4u.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.helper.Constaints;

public class ThankyouActivity extends AppCompatActivity {
    TextView Orderid;
    Button Manage,Continue;
    private View parent_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        Orderid=findViewById(R.id.orderid);
        Manage=findViewById(R.id.manage);
        Continue=findViewById(R.id.continue_buy);
        parent_view=findViewById(android.R.id.content);
        // PaymentActivity.OrderId must be set before this screen opens; a null value would show as
        // "#null".
        Orderid.setText("#"+PaymentActivity.OrderId);

        Manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before startActivity, so the value is already in place when HomeActivity is
                // created.
                Constaints.ManageOrder="ManageOrder";
                Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
                startActivity(intent);
                // finish() takes this screen off the back stack, so back from HomeActivity does
                // not return here.
                finish();

            }
        });
        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen.
        Snackbar.make(parent_view, "Press ok to continue", Snackbar.LENGTH_SHORT).show();

    }
}
