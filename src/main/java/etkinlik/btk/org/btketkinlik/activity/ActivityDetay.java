/*
 * Shows the web detail page of an event or sub-event whose id comes in the "key" extra, and
 * decides whether the join button is shown. A "status" of "etkinlik" loads the event page with the
 * button; any other status loads the sub-event page without it. The button is then hidden for past
 * events and after the application deadline in "tarih". Pressing it opens ActivitySubEtkinlikSec
 * and closes this screen.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.tools.Depo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityDetay extends AppCompatActivity {

    private Button button_etkinlige_katil;
    private TextView textView_guncel;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detay);


        Window w = getWindow();
        w.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );

        new BottomController(this).control(1);

        button_etkinlige_katil = (Button) findViewById(R.id.button_etkinlige_katil);
        textView_guncel = (TextView) findViewById(R.id.textView_guncel);

        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { finish(); } });


        Intent intent = getIntent();
        String value = intent.getStringExtra("key");
        String status = intent.getStringExtra("status");
        String gecmis = intent.getStringExtra("gecmis");
        String sonbasvuruTarihi = intent.getStringExtra("tarih");

        webView = (WebView) findViewById(R.id.webview);

        System.out.println(value);

        webView.getSettings().setJavaScriptEnabled(true);

        // status is read without a null check, so the caller must always pass the "status" extra.
        if(status.equals("etkinlik")){
            textView_guncel.setText("Etkinlik Detayı");
            webView.loadUrl("http://" + Depo.address + "/etkinlik/onlydetay/" + value);
            button_etkinlige_katil.setVisibility(View.VISIBLE);

        }else{
            webView.loadUrl("http://" + Depo.address + "/etkinlik/subonlydetay/" + value);
            textView_guncel.setText("Alt Etkinlik Detayı");
            button_etkinlige_katil.setVisibility(View.GONE);
        }


        // These checks run after the status branch and can only hide the button: a "gecmis" value
        // of "1" marks a past event.
        if(gecmis != null){
            if(gecmis.equals("1")){
                button_etkinlige_katil.setVisibility(View.GONE);
            }
        }

        if(sonbasvuruTarihi != null && !sonbasvuruTarihi.equals("")){

            SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");

            try {
                // Appending " 23:59:00.0" sets the deadline to the end of the given day; parse
                // stops where the pattern ends, so the trailing ".0" is left unread.
                Date date = dt.parse(sonbasvuruTarihi + " 23:59:00.0");
                Date today = new Date();
                // The button is hidden once now is at or after the deadline. If the date fails to
                // parse, the button keeps its earlier visibility.
                if(!today.before(date)){
                    button_etkinlige_katil.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }



        button_etkinlige_katil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ActivityDetay.this,ActivitySubEtkinlikSec.class);
                startActivity(myIntent);
                finish();
            }
        });


    }
}
