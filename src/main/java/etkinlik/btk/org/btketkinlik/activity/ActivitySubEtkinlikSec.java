/*
 * lists the sessions of the event held in Depo.secilenEtkinlik and passes the chosen ones on to
 * the participant details screen. onCreate shows the event name and starts the session download;
 * the reply fills subEtkinliks and the list adapter, and goKatilim later reads the choices back
 * from those same objects. The static barkodOK flag links it to later screens: when it is found
 * set on resume, this screen hands it on to ActivityEtkinlik and closes
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.adaptar.SubEtkinlikSecAdapter;
import etkinlik.btk.org.btketkinlik.model.Etkinlik;
import etkinlik.btk.org.btketkinlik.model.SubEtkinlik;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;
import etkinlik.btk.org.btketkinlik.tools.Loading;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivitySubEtkinlikSec extends AppCompatActivity {

    private ListView listView;
    private Button button_bilgi_gir;
    /**
     * read and reset only in onResume; public and static so it can be set while this activity is
     * not in front
     */
    public static boolean barkodOK=false;

    private TextView textview_etlinlikbaslik, textView_aciklama;
    private Etkinlik etkinlik;
    private Loading loading;
    private ArrayAdapter<SubEtkinlik> adapter;

    /**
     * null until the download succeeds; goKatilim checks that before reading choices
     */
    private ArrayList<SubEtkinlik> subEtkinliks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_etkinlik_sec);
        loading = new Loading(this);
        // Depo.secilenEtkinlik must be set before this screen starts, since its name and id are
        // used at once
        etkinlik = Depo.secilenEtkinlik;

        new BottomController(this).control(1);

        listView = (ListView) findViewById(R.id.listView);
        textview_etlinlikbaslik = (TextView) findViewById(R.id.textview_etlinlikbaslik);
        textView_aciklama = (TextView) findViewById(R.id.textView_aciklama);
        button_bilgi_gir = (Button) findViewById(R.id.button_bilgi_gir);

        textview_etlinlikbaslik.setText(etkinlik.getAd());

        new FontFamily().fontChange(this,
                "HelveticaNeueLTCom-Bd.ttf",
                (TextView) findViewById(R.id.textView_guncel),
                textview_etlinlikbaslik,
                button_bilgi_gir);

        new FontFamily().fontChange(this,
                "HelveticaNeueLTCom-Roman.ttf",
                textView_aciklama);

        // started before the button listener is set, but the reply comes later, so a tap in
        // between finds subEtkinliks still null
        getDATA();

        button_bilgi_gir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goKatilim();
            }
        });

        ImageView imageView_back = (ImageView) findViewById(R.id.imageView_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySubEtkinlikSec.this.finish();
            }
        });
    }

    private void goKatilim() {
        // nothing to choose until the sessions have come
        if (subEtkinliks == null) {
            return;
        }
        // collects getSecildimi of every session that has one, joined with commas: values 3, null
        // and 7 give 3,7, and no choices give an empty string, which is still passed on
        String data = "";
        for (SubEtkinlik subEtkinlik : subEtkinliks) {
            if (subEtkinlik.getSecildimi() != null) {
                data += subEtkinlik.getSecildimi() + ",";
            }
        }
        // drop the trailing comma
        if (!data.isEmpty()) {
            data = data.substring(0, data.length() - 1);
        }

        Intent myIntent = new Intent(ActivitySubEtkinlikSec.this, ActivityKatilimciBilgileri.class);
        myIntent.putExtra("data", data);
        startActivity(myIntent);
    }

    private void getDATA() {
        // loading is stopped in both branches of the callback
        loading.start();
        Ion.with(getApplicationContext())
                .load("http://" + Depo.address + "/etkinlik/rest/etkinlik/subetkinlik")
                .setBodyParameter("q", "" + etkinlik.getId())
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        if (result != null) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // dates in the reply are read in yyyy-MM-dd form
                            gsonBuilder.setDateFormat("yyyy-MM-dd");
                            Gson gson = gsonBuilder.create();

                            Type type = new TypeToken<List<SubEtkinlik>>() {
                            }.getType();
                            subEtkinliks = gson.fromJson(result, type);

                            // the adapter gets the same list objects that goKatilim later reads
                            // the choices from
                            adapter = new SubEtkinlikSecAdapter(ActivitySubEtkinlikSec.this, subEtkinliks);
                            listView.setAdapter(adapter);
                            listView.setClickable(false);

                        } else {
                            // a failed request leaves result null, so the screen shows a
                            // connection error and closes
                            Toast.makeText(ActivitySubEtkinlikSec.this, "Bağlantı Hatası", Toast.LENGTH_LONG).show();
                            ActivitySubEtkinlikSec.this.finish();
                        }
                        loading.stop();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pass the finished barcode flow on to ActivityEtkinlik and close
        if (barkodOK){
            barkodOK = false;
            ActivityEtkinlik.barkodOK=true;
            finish();
        }
    }
}
