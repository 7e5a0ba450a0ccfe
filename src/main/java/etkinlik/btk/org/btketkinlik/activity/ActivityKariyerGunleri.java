/*
 * Shows a server page inside the app, under a title bar whose back arrow closes the screen. The
 * identity number and mail from the intent are added as query values to the CV form address, and
 * that page is loaded into a WebView with JavaScript turned on.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

/**
 * Opened after a career-days registration (status 11): the server's CV entry page for the person
 * given by the extras "tc" and "mail".
 */
public class ActivityKariyerGunleri extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kariyer_gunleri);

        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView_guncel = (TextView) findViewById(R.id.textView_guncel);
        textView_guncel.setText("Kariyer Günleri");
        new FontFamily().fontChange(this, "HelveticaNeueLTCom-Bd.ttf", textView_guncel);

        String tc = getIntent().getStringExtra("tc");
        String mail = getIntent().getStringExtra("mail");

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // keeps the form's answer page inside the app
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://" + Depo.address + "/etkinlik/kariyergunleri/cv?tc=" + Uri.encode(tc) + "&mail=" + Uri.encode(mail));
    }
}
