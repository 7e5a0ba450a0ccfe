/*
 * form for sending a question to a speaker of an event. The event spinner is filled from the names
 * in Depo.etkinlikler; choosing one stores its id and fetches that event's speakers from the
 * question server, which refills the speaker spinner and the konusmacis list that speaker choices
 * are matched against. Sending checks that the text is not empty and a speaker id is set, asks for
 * confirmation, posts the question as JSON and, from the plain true or false reply, opens the
 * completion screen or shows an error. The mail and kod extras from the opening intent go into
 * every question sent
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.model.Etkinlik;
import etkinlik.btk.org.btketkinlik.model.Konusmaci;
import etkinlik.btk.org.btketkinlik.model.SorulanSoru;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivitySoruSorSorum extends AppCompatActivity {

    private Spinner spinner_etkinliksec, spinner_katilimcisec;
    private Button button_gonder;
    private EditText editText_soru;
    private TextView textView_karakter;

    /**
     * 0 means nothing chosen yet; alanlarEksikmi treats a konusmaciId of 0 as a missing speaker
     */
    private Long etkinlikId = 0L, konusmaciId = 0L;
    /**
     * speakers of the current event, replaced on each successful fetch and searched by full name
     * when a speaker is picked
     */
    private ArrayList<Konusmaci> konusmacis = new ArrayList<>();

    /**
     * kept as a field so the network callback can dismiss the same confirmation dialog it was
     * started from
     */
    SweetAlertDialog alertgondersor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soru_sor_sorum);
        LinearLayout lt = (LinearLayout) findViewById(R.id.lytfind);
        // puts the first focus on the layout rather than on an input field
        lt.requestFocus();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Intent intent = getIntent();

        // the login values come only from the intent; they are not reread from preferences here
        final String mail = intent.getStringExtra("mail");
        final String kod = intent.getStringExtra("kod");

        new BottomController(this).control(2);


        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spinner_etkinliksec = (Spinner) findViewById(R.id.spinner_etkinliksec);
        spinner_katilimcisec = (Spinner) findViewById(R.id.spinner_katilimcisec);
        button_gonder = (Button) findViewById(R.id.button_gonder);
        editText_soru = (EditText) findViewById(R.id.editText_soru);
        textView_karakter = (TextView) findViewById(R.id.textView_karakter);

        new FontFamily().fontChange(this, "HelveticaNeueLTCom-Bd.ttf"
                , (TextView) findViewById(R.id.textView_baslik)
                , (TextView) findViewById(R.id.textView_sorunuz)
                , (TextView) findViewById(R.id.textView_konusmaci)
                , (TextView) findViewById(R.id.textView_etkinliksec)
                , button_gonder);
        new FontFamily().fontChange(this, "HelveticaNeueLTCom-Roman.ttf"
                , (TextView) findViewById(R.id.textView_aciklama)
                , editText_soru);

        List<String> list = new ArrayList<String>();
        // spinner items are event names, so selections are mapped back to events by name, not by
        // position
        for (Etkinlik etkinlik : Depo.etkinlikler) {
            list.add(etkinlik.getAd());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivitySoruSorSorum.this, R.layout.xspinner_custom, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_etkinliksec.setAdapter(dataAdapter);


        spinner_etkinliksec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the loop does not stop at the first match: with two events of the same name each
                // match starts a fetch and the last one sets etkinlikId, while the speaker list
                // ends as whichever reply arrives last
                for (Etkinlik etkinlik : Depo.etkinlikler) {
                    if (etkinlik.getAd().equals("" + spinner_etkinliksec.getSelectedItem())) {
                        ActivitySoruSorSorum.this.etkinlikId = etkinlik.getId();
                        konusmacilariGetir(etkinlik.getId());
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_katilimcisec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // matches the shown "ad soyad" text against each speaker, so the last speaker with
                // the same full name wins; if nothing matches, konusmaciId keeps its earlier value
                for (Konusmaci konusmaci : konusmacis) {
                    if (spinner_katilimcisec.getSelectedItem().equals(konusmaci.getAd() + " " + konusmaci.getSoyad()))
                        konusmaciId = konusmaci.getId();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        button_gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // missing fields only show an error; nothing is sent
                if (alanlarEksikmi()) {
                    SweetAlertDialog alert = new SweetAlertDialog(ActivitySoruSorSorum.this, SweetAlertDialog.ERROR_TYPE);
                    alert.setTitleText("Hata");
                    alert.setConfirmText("Kapat");
                    alert.setContentText("Lütfen alanları eksiksiz giriniz.");
                    alert.show();
                } else {
                    // kod is sent as the question's pass and mail as the asker's address
                    SorulanSoru soru = new SorulanSoru();
                    soru.setEtkinlikId(etkinlikId);
                    soru.setPass(kod);
                    soru.setSoruyusoran_mail(mail);
                    soru.setSorulankonusmaci_id(konusmaciId);
                    soru.setSoru(editText_soru.getText().toString());
                    mesajGonder(soru);
                }
            }
        });

        editText_soru.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // shows the current length against 500, e.g. 42 characters give 42/500; the text
                // itself is not cut here
                textView_karakter.setText(editText_soru.getText().length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private boolean alanlarEksikmi() {
        // only an exactly empty text counts as missing, so text of just spaces passes
        return editText_soru.getText().toString().equals("") || konusmaciId.equals(0L);
    }

    /**
     * posts the event id as a plain text body, e.g. id 15 is sent as the string 15, and expects a
     * JSON array of speakers. A non-empty array becomes Konusmaci objects shown as ad soyad items;
     * a failed call with a null result or an empty array resets konusmaciId to 0 and clears the
     * spinner, so the form cannot be sent for an event without speakers
     */
    private void konusmacilariGetir(Long etkinlikId) {
        Ion.with(getApplicationContext())
                .load("POST", "http://" + Depo.sorusor_address + "/rest/konusmacilar")
                .addHeader("Content-Type", "text/plain; charset=utf-8")
                .setStringBody("" + etkinlikId)
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        if (result != null && result.size() > 0) {
                            Type type = new TypeToken<List<Konusmaci>>() {
                            }.getType();
                            Gson gson = new Gson();

                            konusmacis = gson.fromJson(result, type);

                            List<String> list = new ArrayList<String>();
                            for (Konusmaci konusmaci : konusmacis) {
                                list.add(konusmaci.getAd() + " " + konusmaci.getSoyad());
                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivitySoruSorSorum.this, R.layout.xspinner_custom, list);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_katilimcisec.setAdapter(dataAdapter);
                        } else {
                            konusmaciId = 0L;
                            spinner_katilimcisec.setAdapter(null);
                        }
                    }
                });
    }

    /**
     * shows a yes/no dialog first; the request is only sent from its confirm handler, built from
     * the five SorulanSoru values as a JSON object
     */
    public void mesajGonder(final SorulanSoru soru) {
        System.out.println(soru.toString());

        alertgondersor = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        alertgondersor.setTitleText("Gönder?");
        alertgondersor.setConfirmText("Evet");
        alertgondersor.setCancelText("Hayır");
        alertgondersor.setContentText("Girmiş olduğunuz soruyu göndermek istiyor musunuz?");
        alertgondersor.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                JsonObject data = new JsonObject();
                data.addProperty("pass", soru.getPass());
                data.addProperty("soruyusoran_mail", soru.getSoruyusoran_mail());
                data.addProperty("sorulankonusmaci_id", soru.getSorulankonusmaci_id());
                data.addProperty("soru", soru.getSoru());
                data.addProperty("etkinlikId", soru.getEtkinlikId());
                // the reply is read as a plain string, not as JSON
                Ion.with(getApplicationContext())
                        .load("POST", "http://" + Depo.sorusor_address + "/rest/konusmaci/sorusor/add")
                        .setJsonObjectBody(data)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                // the dialog is closed on every outcome before the result is
                                // handled
                                alertgondersor.dismiss();
                                try {
                                    // Boolean.parseBoolean is true only for true in any letter
                                    // case: true or TRUE open the completion screen, while 1, an
                                    // error text or a null result from a failed call give false.
                                    // An exception thrown inside sonuc(true) also ends in the
                                    // error dialog
                                    sonuc(Boolean.parseBoolean(result));
                                } catch (Exception e1) {
                                    sonuc(false);
                                }
                            }
                        });
            }
        });
        alertgondersor.show();

    }


    private void sonuc(boolean sonuc) {
        if (sonuc) {
            // clears only the question text; the chosen event and speaker stay set for a further
            // question
            editText_soru.setText("");
            Intent myIntent = new Intent(ActivitySoruSorSorum.this, ActivitySoruSorSorumTamamlandi.class);
            startActivity(myIntent);
        } else {
            // the reply does not say what went wrong, so one retry message covers network failures
            // and a false answer
            SweetAlertDialog alert = new SweetAlertDialog(ActivitySoruSorSorum.this, SweetAlertDialog.ERROR_TYPE);
            alert.setTitleText("Hata");
            alert.setConfirmText("Kapat");
            alert.setContentText("Bir problem ile karşılaşıldı. Lütfen tekrar deneyiniz");
            alert.show();

        }
    }

}
