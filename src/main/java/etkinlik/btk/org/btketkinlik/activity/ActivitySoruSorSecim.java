/*
 * menu screen with two choices, asking a question or answering one, each gated on a stored login.
 * Both click handlers read mail and kod from the shared preferences named by Depo.preferencesName
 * at click time, so a login finished after this screen opened is seen on the next tap. With both
 * values present the user goes straight to the asking or answering screen with them as extras; if
 * either is missing the login screen opens instead, told through secim which screen was wanted
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

public class ActivitySoruSorSecim extends AppCompatActivity {

    private ImageView button_sor,button_cevapla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soru_sor_secim);
        Window w = getWindow();
        // lets the window lay out past the screen's normal bounds, under the system bars
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        new BottomController(this).control(2);

        new FontFamily().fontChange(this, "HelveticaNeueLTCom-Bd.ttf"
                , (TextView) findViewById(R.id.textView_baslik));
        new FontFamily().fontChange(this, "HelveticaNeueLTCom-Roman.ttf"
                , (TextView) findViewById(R.id.textView_aciklama));

        button_sor = (ImageView) findViewById(R.id.button_sor);
        button_cevapla = (ImageView) findViewById(R.id.button_cevapla);



        // ask path: a missing mail or kod, even just one of them, sends the user to ActivityLogin
        // with secim set to sorusor; the extras are passed as read, so one of them can arrive
        // there as null
        button_sor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(Depo.preferencesName, Context.MODE_PRIVATE);
                String mail= sharedPref.getString("mail",null);
                String kod = sharedPref.getString("kod",null);
                if (mail==null || kod==null) {
                    Intent myIntent = new Intent(ActivitySoruSorSecim.this, ActivityLogin.class);
                    myIntent.putExtra("secim", "sorusor");
                    myIntent.putExtra("kod",kod);
                    myIntent.putExtra("mail",mail);
                    startActivity(myIntent);
                } else {
                    Intent myIntent = new Intent(ActivitySoruSorSecim.this, ActivitySoruSorSorum.class);
                    myIntent.putExtra("kod",kod);
                    myIntent.putExtra("mail",mail);
                    startActivity(myIntent);
                }
            }
        });
        // same check as the ask button, but the login screen gets secim cevapla and a logged-in
        // user goes to ActivitySoruSorCevapla
        button_cevapla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(Depo.preferencesName, Context.MODE_PRIVATE);
                String mail= sharedPref.getString("mail",null);
                String kod = sharedPref.getString("kod",null);
                if (mail==null || kod==null) {
                    Intent myIntent = new Intent(ActivitySoruSorSecim.this, ActivityLogin.class);
                    myIntent.putExtra("secim", "cevapla");
                    myIntent.putExtra("kod",kod);
                    myIntent.putExtra("mail",mail);
                    startActivity(myIntent);
                } else {
                    Intent myIntent = new Intent(ActivitySoruSorSecim.this, ActivitySoruSorCevapla.class);
                    myIntent.putExtra("kod",kod);
                    myIntent.putExtra("mail",mail);
                    startActivity(myIntent);
                }
            }
        });
    }
}
