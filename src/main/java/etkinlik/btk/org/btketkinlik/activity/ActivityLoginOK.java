/*
 * Checks the code the user types against the code received from the server. onCreate reads the
 * secim, mail and kod extras and puts the address into the instruction text. On a match, the
 * verify button stores mail and kod in shared preferences and opens ActivitySoruSorSorum for
 * "sorusor" or ActivitySoruSorCevapla for "cevapla", passing both values. The resend text calls
 * baglan, which posts the same request as the login screen and replaces kod with the new response,
 * so only the latest code is accepted.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;
import etkinlik.btk.org.btketkinlik.tools.Loading;

public class ActivityLoginOK extends AppCompatActivity {

    private Loading loading;

    private EditText editText_kod;
    private Button button_dogrula;
    private TextView textView_tekrar, textView_aciklama;

    /**
     * kod starts as the login screen's response and is replaced by each successful resend. mail is
     * used both for resending and for the stored preferences.
     */
    private String kod, mail, secim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_ok);
        final Window w = getWindow();
        // Lets the window lay out beyond the screen decorations, under the system bars.
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        Intent intent = getIntent();

        secim = intent.getStringExtra("secim");
        mail = intent.getStringExtra("mail");
        kod = intent.getStringExtra("kod");


        editText_kod = (EditText) findViewById(R.id.editText_kod);
        button_dogrula = (Button) findViewById(R.id.button_dogrula);
        textView_tekrar = (TextView) findViewById(R.id.textView_tekrar);
        textView_aciklama = (TextView) findViewById(R.id.textView_aciklama);
        textView_aciklama.setText(mail + " e-posta adresinize gönderilen 8 haneli kodu aşağıdaki alana giriniz.");



        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Bd.ttf",(TextView)findViewById(R.id.textView_guncel),(TextView)findViewById(R.id.textView2_asama),(TextView)findViewById(R.id.textView_bas_eposta),button_dogrula);
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Roman.ttf",(TextView)findViewById(R.id.textView_kaydi),(TextView)findViewById(R.id.textView_aciklama),(TextView)findViewById(R.id.textView_tekrar),editText_kod);


        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        loading = new Loading(this);

        button_dogrula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loading.start is called before the check; a mismatch ends with loading.error
                // showing the message.
                loading.start();
                // The comparison is exact with no trimming, so "12345678 " with a trailing space
                // does not match "12345678".
                if(editText_kod.getText().toString().equals(kod))
                {

                    // Stores the verified pair under Depo.preferencesName in private mode.
                    SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(Depo.preferencesName, Context.MODE_PRIVATE);

                    SharedPreferences.Editor ed = sharedPref.edit();

                    ed.putString("mail", mail);
                    ed.putString("kod", kod);



                    // commit writes synchronously, so the values are saved before the next screen
                    // starts.
                    ed.commit();

                    // For secim values other than "sorusor" or "cevapla", the pair is saved but
                    // this screen stays open.
                    if(secim.equals("sorusor")) {

                        Intent myIntent = new Intent(ActivityLoginOK.this, ActivitySoruSorSorum.class);
                        myIntent.putExtra("kod", kod);
                        myIntent.putExtra("mail", mail);
                        startActivity(myIntent);
                        finish();
                    }else if(secim.equals("cevapla")) {

                        Intent myIntent = new Intent(ActivityLoginOK.this, ActivitySoruSorCevapla.class);
                        myIntent.putExtra("kod", kod);
                        myIntent.putExtra("mail", mail);
                        startActivity(myIntent);
                        finish();
                    }

                }else
                {
                    loading.error("Hata","Girmiş olduğunuz kod hatalı lütfen tekrar deneyiniz.");
                }
            }
        });


        textView_tekrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends to the address received in the intent; the user cannot change it here.
                baglan(mail);


            }
        });



    }
    /**
     * Posts the same request as the login screen. On success the response replaces kod, so a code
     * sent earlier no longer matches; a null result reports a connection error and leaves kod
     * unchanged.
     */
    private void baglan(final String mail)
    {
        loading.start();



        JsonObject data = new JsonObject();
        data.addProperty("email", mail);


        Ion.with(getApplicationContext())
                .load("POST", "http://" + Depo.sorusor_address + "/rest/katilimci/add")
                .setJsonObjectBody(data)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if(result != null){
                            kod = result;
                            loading.success("Başarılı", "Kod tekrar gönderildi");
                        }else{
                            loading.error("Hata","Bağlantı Hatası");
                        }
                    }
                });
    }

}
