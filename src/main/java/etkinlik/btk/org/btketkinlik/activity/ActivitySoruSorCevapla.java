/*
 * Lets a participant answer a poll question for an event. The first spinner lists the names from
 * Depo.etkinlikler. Choosing an event posts its id to the sorusor service and fills the second
 * spinner with the returned question titles. Choosing a question builds one radio button per
 * option, each using the option id as its view id. The answer button posts the checked option with
 * the mail and kod from the launching intent. A reply of "0" opens the completion screen. soruSors
 * and secenekler hold the current question list and the current options between these steps.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.model.Etkinlik;
import etkinlik.btk.org.btketkinlik.model.SoruSor;
import etkinlik.btk.org.btketkinlik.model.SoruSorSecenek;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;
import etkinlik.btk.org.btketkinlik.tools.Loading;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivitySoruSorCevapla extends AppCompatActivity {

    private Spinner spinner_etkinliksec,
            spinner_sorusec;
    private Button button_cevapla;
    /**
     * Replaced on each non-empty fetch. Its indices match positions in the question spinner.
     */
    private ArrayList<SoruSor> soruSors= new ArrayList<>();
    /**
     * Taken from the "mail" and "kod" intent extras and sent as katilimci_mail and pass.
     */
    private String mail,kod;
    private Loading loading;
    /**
     * Options of the question shown in radiogroup; cevapla looks up the checked id here.
     */
    private List<SoruSorSecenek> secenekler= new ArrayList<>();

    private RadioGroup radiogroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soru_sor_cevapla);
        loading=new Loading(this);

        Intent intent = getIntent();
        mail = intent.getStringExtra("mail");
        kod = intent.getStringExtra("kod");

        new BottomController(this).control(2);
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Bd.ttf",(TextView) findViewById(R.id.textView_guncel),
                button_cevapla,(TextView) findViewById(R.id.textView_etkinliksec),(TextView) findViewById(R.id.textView_konusmaci),
                (TextView) findViewById(R.id.textView_sorunuz),(TextView) findViewById(R.id.spinnertext));
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Roman.ttf",(TextView) findViewById(R.id.textView_aciklama));

        Window w = getWindow();
        // Lets the window extend beyond the normal screen bounds, for example under the system
        // bars.
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        spinner_etkinliksec = (Spinner) findViewById(R.id.spinner_etkinliksec);
        spinner_sorusec = (Spinner) findViewById(R.id.spinner_sorusec);

        button_cevapla = (Button)findViewById(R.id.button_cevapla);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);

        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<String> list = new ArrayList<String>();
        // Spinner positions follow the order of Depo.etkinlikler. The selection is mapped back to
        // an event by name.
        for (Etkinlik etkinlik: Depo.etkinlikler){list.add(etkinlik.getAd());}

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.xspinner_custom, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_etkinliksec.setAdapter(dataAdapter);

        // A spinner reports its initial selection, so the questions for the first event load
        // without user action.
        spinner_etkinliksec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try
                {
                    // Clears the old questions and options before the new fetch, so nothing from
                    // the previous event can be answered.
                    spinner_sorusec.setAdapter(null);
                    radiogroup.removeAllViews();
                }
                catch (UnsupportedOperationException e)
                {
                    System.out.println(e.getMessage());
                }
                for (Etkinlik etkinlik: Depo.etkinlikler)
                {
                    // Matches by display name; each event with that name triggers its own fetch.
                    if(etkinlik.getAd().equals(spinner_etkinliksec.getSelectedItem()+""))
                    {
                        soruGetir(etkinlik.getId());
                    }
                }
            }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    }
        });

        button_cevapla.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns -1 when nothing is checked. Only positive ids count as an
                            // answer, so an option whose id is 0 or less also triggers the prompt.
                            int selectedId = radiogroup.getCheckedRadioButtonId();
                            System.out.println("--> "+selectedId);
                            if(selectedId>0)cevapla((long) selectedId);
                            else Toast.makeText(ActivitySoruSorCevapla.this,"Lütfen soruyu cevaplayınız.", Toast.LENGTH_LONG).show();
                        }
        });

    }
    private void soruGetir(Long etkinlikId) {
        // Sends the event id as a plain-text POST body and expects a JSON array of questions back.
        Ion.with(getApplicationContext())
                .load("POST", "http://"+Depo.sorusor_address+"/rest/sorusor/all")
                .addHeader("Content-Type", "text/plain; charset=utf-8")
                .setStringBody(""+etkinlikId)
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        // A non-null empty array changes nothing, so the question spinner stays
                        // cleared. A null result, meaning the request failed, shows a
                        // connection-error toast.
                        if(result!=null && result.size()>0) {
                            Type type = new TypeToken<List<SoruSor>>(){}.getType();
                            Gson gson = new Gson();
                            soruSors = gson.fromJson(result, type);

                            List<String> list = new ArrayList<String>();
                            for (SoruSor sorusor: soruSors) {list.add(sorusor.getBaslik());}
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivitySoruSorCevapla.this, R.layout.xspinner_custom, list);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_sorusec.setAdapter(dataAdapter);
                            spinner_sorusec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                  // Each question selection rebuilds the option radios from that
                                  // question's option list.
                                  secenekleriGetir(soruSors.get(position));
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        }else if(result==null){
                            Toast.makeText(ActivitySoruSorCevapla.this,"Bağlantı Hatası", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    private void secenekleriGetir(SoruSor soru){
        radiogroup.removeAllViews();
        secenekler= soru.getSorusorseceneks();
        for (SoruSorSecenek secenek:soru.getSorusorseceneks())
        {
            RadioButton rdbtn = new RadioButton(this);
            // The option id becomes the view id so that cevapla can find it again. An id outside
            // int range makes parseInt throw.
            rdbtn.setId(Integer.parseInt(secenek.getId()+""));
            rdbtn.setTextColor(Color.BLACK);
            rdbtn.setButtonDrawable(R.drawable.radio_style_min);
            rdbtn.setText(secenek.getIcerik());
            new FontFamily().fontChange(this,"HelveticaNeueLTCom-Roman.ttf",rdbtn);

            // Converts 40dp to pixels; on a display with density 2.0 this gives 80px.
            int heightInDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, this.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heightInDp,1);
            rdbtn.setLayoutParams(params);

            radiogroup.addView(rdbtn);
        }
    }
    private void cevapla(Long secenekId){
        SoruSorSecenek secilenSecenek = null;
        // Keeps the last option whose id equals the checked radio id.
        for (SoruSorSecenek secenek:secenekler)
        {
            if(secenek.getId().equals(secenekId))
            {
                secilenSecenek=secenek;
            }
        }
        loading.start();

        JsonObject data = new JsonObject();
        data.addProperty("soru_id", secilenSecenek.getSorusor_id());
        data.addProperty("secenek_id", secilenSecenek.getId());
        data.addProperty("katilimci_mail", mail);
        data.addProperty("pass", kod);
        // The participant id is always sent as 1; the participant is identified here by mail and
        // pass.
        data.addProperty("katilimci_id", 1);

        Ion.with(getApplicationContext())
                .load("http://"+Depo.sorusor_address+"/rest/sorusor/cevap")
                .setTimeout(120000)
                .setJsonObjectBody(data)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String sonuc) {
                        // Reply codes: "0" is success, "1" means already answered, and "2" is a
                        // user error. Any other reply, or none at all, is treated as a connection
                        // error. Only success stops the loading view here; the other cases go
                        // through loading.error.
                        if(sonuc != null){

                            if (sonuc.equals("0")) {
                                loading.stop();
                                Intent myIntent = new Intent(ActivitySoruSorCevapla.this, ActivitySoruSorCevaplaTamamlandi.class);
                                startActivity(myIntent);
                            }else if (sonuc.equals("1")){
                                loading.error("Hata","Daha önce bu soruyu cevapladınız");
                            }else if (sonuc.equals("2")){
                                loading.error("Hata","Kullanıcı Hatası");
                            }else {
                                loading.error("Hata","Bağlantı Hatası");
                            }
                        }else{
                            loading.error("Hata","Bağlantı Hatası");
                        }
                    }
                });
    }


}
