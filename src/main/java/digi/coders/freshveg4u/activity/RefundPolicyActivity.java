/*
 * Shows a web page in a JavaScript-enabled WebView behind a progress bar. If a network is
 * available, the view swaps to the page after a fixed three-second delay; otherwise the progress
 * bar stays and a toast reports that there is no internet. Back always goes to the home screen.
 */
package digi.coders.freshveg4u.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import digi.coders.freshveg4u.R;

public class RefundPolicyActivity extends AppCompatActivity {
WebView webView;
ProgressBar progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_policy);
        progressbar=findViewById(R.id.progressbar);
        webView=findViewById(R.id.webview);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The load starts before the network check, so it is sent in both cases.
        webView.loadUrl("http://store.example/Refend_policy.php");
        progressbar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        if (isNetworkAvailable() == false) {
            progressbar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Toast.makeText(this, "Internet Not Available", Toast.LENGTH_SHORT).show();
        } else {
            // The swap is timed at 3000 ms and does not wait for the page to finish loading.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressbar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            },3000);
        }
    }
    @Override
    public void onBackPressed() {
        // Back starts a new HomeActivity and finishes this one instead of returning to the
        // previous screen.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
