/*
 * Lets the user choose sessions of one event and go on to participant details. The event id
 * arrives as the String extra "id"; the matching entry in Depo.etkinlikler becomes
 * Depo.secilenEtkinlik, and its deadline decides whether the register button proceeds or only
 * shows an error. Sessions are fetched asynchronously by posting the id to the subetkinlik REST
 * endpoint, parsed with Gson and shown through SubEtkinlikSecAdapter. On register, the selection
 * values of the chosen sessions are joined with commas and passed, with the event id and the
 * kariyergunleri flag, to ActivityKatilimciBilgileri.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.SubEtkinlikSecAdapter;
import etkinlik.btk.org.btketkinlik.model.Etkinlik;
import etkinlik.btk.org.btketkinlik.model.SubEtkinlik;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.Loading;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityKatil extends AppCompatActivity {
    private ListView listView;
    private ArrayAdapter<SubEtkinlik> adapter;
    private Button button_kayit;
    private ArrayList<SubEtkinlik> subEtkinliks;
    private  Loading loading;
    /**
     * Set when the deadline has passed; it keeps the normal register listener from replacing the
     * error listener.
     */
    private boolean  devamEtKilit=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_katil);
        Window w = getWindow();
        // Lets the window lay out beyond the screen's decor limits.
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        loading = new Loading(ActivityKatil.this);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        final String id = intent.getStringExtra("id");
        final Boolean kariyergunleri = intent.getBooleanExtra("kariyergunleri",false);
        listView = (ListView) findViewById(R.id.listView);
        button_kayit = (Button) findViewById(R.id.button_kayit);
        // Placeholder with no list; it is not attached to the ListView and is replaced once the
        // sessions arrive.
        adapter = new SubEtkinlikSecAdapter(this, null);
        for (Etkinlik etkinlik : Depo.etkinlikler)
        {
            // Long.parseLong throws NumberFormatException if the "id" extra is missing or not
            // numeric. The loop does not stop at a match, so with duplicate ids the last match
            // wins.
            if (etkinlik.getId().equals(Long.parseLong(id)))
            {
                Depo.secilenEtkinlik = etkinlik;
                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
                try
                {

                    // Same end-of-day deadline as on the event screen; the trailing ".0" is
                    // ignored by parse(String).
                    Date date = dt.parse(etkinlik.getTarih()+" 23:59:00.0");
                    System.out.println(date);
                    if (new Date().before(date))
                    {
                        // Only enables the button; its click listener is attached after the
                        // request is started.
                        button_kayit.setEnabled(true);
                    }
                    else
                    {
                        // Because the flag is already set, the later listener block is skipped and
                        // this error listener remains.
                        devamEtKilit=true;
                        button_kayit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loading.start();
                                loading.error("Hata","Bu Etkinliğin Katılım Tarihi Geçtiği İçin Katılım Yapamazsınız.");
                            }
                        });
                        // Gray only marks the closed state; the button still receives clicks and
                        // shows the error.
                        button_kayit.setBackgroundColor(Color.GRAY);
                    }

                }
                catch (ParseException e)
                {
                    // On a parse failure neither branch runs, so the lock stays false and the
                    // normal register listener is attached.
                    e.printStackTrace();
                }

            }
        }
        // The loading indicator stays up until the callback stops it, on success or failure.
        loading.start();
        Ion.with(getApplicationContext())
                .load("http://"+Depo.address+"/etkinlik/rest/etkinlik/subetkinlik")
                .setBodyParameter("q",id).asJsonArray().setCallback(new FutureCallback<JsonArray>() {
            @Override
            public void onCompleted(Exception e, JsonArray result) {

                // A null result means the request or JSON parsing failed.
                if (result!=null)
                {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Date fields in SubEtkinlik must arrive as yyyy-MM-dd, e.g. "2017-11-05".
                    gsonBuilder.setDateFormat("yyyy-MM-dd");
                    Gson gson = gsonBuilder.create();
                    Type listType = new TypeToken<List<SubEtkinlik>>() {}.getType();
                    subEtkinliks = gson.fromJson( result, listType );
                    adapter = new SubEtkinlikSecAdapter(ActivityKatil.this, subEtkinliks);
                    listView.setAdapter(adapter);
                    listView.setClickable(false);
                }else {
                    // Without sessions there is nothing to choose, so the screen closes.
                    Toast.makeText(ActivityKatil.this, "Bağlantı Hatası", Toast.LENGTH_LONG).show();
                    finish();

                }
                loading.stop();

            }
        });
        // Attached before the response arrives, which is why the click handler checks for a null
        // list.
        if(!devamEtKilit) {
            button_kayit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nothing to choose until the sessions have come
                    if (subEtkinliks == null) {
                        return;
                    }

                    String data = "";

                    for (SubEtkinlik subEtkinlik : subEtkinliks) {
                        // A non-null getSecildimi marks a chosen session, and that value itself is
                        // sent. E.g. values 3, null, 7 build "3,7," and then "3,7" after trimming;
                        // no selection sends "".
                        if (subEtkinlik.getSecildimi() != null) {
                            data = data + subEtkinlik.getSecildimi() + ",";
                        }
                    }

                    // drop the trailing comma
                    if (data.length() > 0) {
                        data = data.substring(0, data.length() - 1);
                    }
                    Intent myIntent = new Intent(ActivityKatil.this, ActivityKatilimciBilgileri.class);
                    myIntent.putExtra("data", data);
                    // The original String id is forwarded unchanged, not the parsed Long.
                    myIntent.putExtra("etkinlikid", id);
                    myIntent.putExtra("kariyergunleri", kariyergunleri);
                    startActivity(myIntent);

                }
            });
        }
    }
}
