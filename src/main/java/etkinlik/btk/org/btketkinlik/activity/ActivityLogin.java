/*
 * Asks for an email address and requests a code for it. onCreate makes the window full screen,
 * sets the fonts, fills the email from the stored Profil and keeps the incoming "secim" extra. The
 * send button trims the address and rejects an empty one; otherwise baglan posts {"email": ...} as
 * JSON to /rest/katilimci/add through Ion. A response body is forwarded, with the mail and secim,
 * to ActivityLoginOK, which replaces this screen.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;
import etkinlik.btk.org.btketkinlik.tools.Loading;
import etkinlik.btk.org.btketkinlik.tools.Profil;

public class ActivityLogin extends AppCompatActivity {

    private Loading loading;


    private EditText editText_mail;
    private Button button_gonder;
    /**
     * Passed through unchanged to ActivityLoginOK, which uses it to choose the next screen
     * ("sorusor" or "cevapla").
     */
    private String secim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Window w = getWindow();
        // Lets the window lay out beyond the screen decorations, under the system bars.
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        new BottomController(this).control(2);

        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loading = new Loading(this);

        editText_mail= (EditText)findViewById(R.id.editText_mail);
        button_gonder = (Button)findViewById(R.id.button_gonder);

        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Bd.ttf",(TextView)findViewById(R.id.textView_guncel),(TextView)findViewById(R.id.textView2_asama),(TextView)findViewById(R.id.textView_bas_eposta),button_gonder);
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Roman.ttf",(TextView)findViewById(R.id.textView_kaydi),(TextView)findViewById(R.id.textView_aciklama),editText_mail);

        secim = getIntent().getStringExtra("secim");

        Profil profil = new Profil().get(this);

        editText_mail.setText(profil.getEposta());


        button_gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the trimmed text back so the field and the sent address match; input made
                // only of whitespace counts as empty.
                editText_mail.setText(editText_mail.getText().toString().trim());

                if(editText_mail.getText().toString().equals(""))
                {
                    Toast.makeText(ActivityLogin.this,"Lütfen E-Posta adresinizi giriniz.",Toast.LENGTH_LONG).show();
                }else
                {
                    baglan(editText_mail.getText().toString());
                }
            }
        });

    }


    /**
     * Ion sends the request asynchronously and calls back later. A null result means the request
     * failed: a connection error is shown and the user stays here. Any non-null body, whatever it
     * contains, is treated as the code.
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
                        if(result == null){
                            loading.error("Hata","Bağlantı Hatası");
                            return;
                        }
                        Intent myIntent = new Intent(ActivityLogin.this, ActivityLoginOK.class);
                        myIntent.putExtra("secim",secim);
                        // This whole response string is what ActivityLoginOK compares the typed
                        // code with.
                        myIntent.putExtra("kod",result);
                        myIntent.putExtra("mail",mail);

                        startActivity(myIntent);
                        finish();
                    }
                });
    }
}
