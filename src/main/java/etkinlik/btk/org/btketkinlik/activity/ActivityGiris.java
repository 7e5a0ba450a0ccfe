/*
 * Welcome screen with two choices: enter user details in ActivityKauniciBilgileri or continue
 * straight to MainActivity; either choice finishes this screen. A "girdi" boolean in the app's
 * private preferences marks that the screen has been shown once. On every later creation the
 * continue action is triggered automatically, so the user lands on MainActivity without seeing
 * these choices.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import etkinlik.btk.org.btketkinlik.MainActivity;
import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

public class ActivityGiris extends AppCompatActivity {
    private Button button_bilgi_gir;
    private TextView textView_devamet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giris);
        button_bilgi_gir = (Button) findViewById(R.id.button_bilgi_gir);
        textView_devamet = (TextView) findViewById(R.id.textView_devamet);
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Bd.ttf",(TextView)findViewById(R.id.textView_hosgeldin),button_bilgi_gir);
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Roman.ttf",(TextView)findViewById(R.id.textView_aciklama),textView_devamet);

        textView_devamet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ActivityGiris.this,MainActivity.class);
                startActivity(myIntent);
                // Finished so that Back from the next screen does not return here.
                finish();

            }
        });
        button_bilgi_gir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ActivityGiris.this,ActivityKullaniciBilgileri.class);
                startActivity(myIntent);
                finish();

            }
        });

        /// tek seferlik
        final SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(Depo.preferencesName, Context.MODE_PRIVATE);
        // False on the first run because the key is not yet stored.
        boolean girdi = sharedPref.getBoolean("girdi", false);
        if(girdi)
        {
            // performClick runs the listener at once, starting MainActivity and finishing this
            // one; onCreate still runs to its end.
            textView_devamet.performClick();
        }
        // Written on every creation; commit writes synchronously, so the flag is stored before the
        // user can leave.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("girdi",true);
        editor.commit();



    }
}
