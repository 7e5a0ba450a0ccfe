/*
 * Shows the event held in Depo.secilenEtkinlik and wires its back, map, join and detail buttons.
 * It fills the image, title, time range, long-form date, short description and application
 * deadline. The join button is hidden, and the map and detail buttons get wide images, when the
 * deadline has passed or the event is flagged as past. Depo.secilenEtkinlik must be set before
 * this screen opens, because every field is read from it in onCreate. The static barkodOK flag
 * lets another screen close this one: onResume finishes the activity when it finds the flag true.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.model.Etkinlik;
import etkinlik.btk.org.btketkinlik.tools.DateFormat;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityEtkinlik extends AppCompatActivity {
    private ImageView imageView_back,imageView_etkinlik,imageView_harita,imageView_detay,imageView_katil;
    private TextView textview_etlinlikbaslik,textView_tarih,textView_zaman,textView_konum,textView_aciklama,textView_sonbasvuru,textView_sonbasvuru_tarihi;
    private Etkinlik etkinlik;
    /**
     * Shared across all instances; only read and cleared here in onResume, so setting it true
     * closes this screen the next time it resumes.
     */
    public  static  boolean  barkodOK=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etkinlik);
        // A null selection would fail at the first getter call below.
        etkinlik = Depo.secilenEtkinlik;
        new BottomController(this).control(1);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        imageView_etkinlik = (ImageView) findViewById(R.id.imageView_etkinlik);
        textview_etlinlikbaslik = (TextView) findViewById(R.id.textview_etlinlikbaslik);
        textView_tarih = (TextView) findViewById(R.id.textView_tarih);
        textView_zaman = (TextView) findViewById(R.id.textView_zaman);
        textView_konum = (TextView) findViewById(R.id.textView_konum);
        textView_aciklama = (TextView) findViewById(R.id.textView_aciklama);
        imageView_harita = (ImageView) findViewById(R.id.imageView_harita);
        imageView_katil = (ImageView) findViewById(R.id.imageView_katil);
        imageView_detay = (ImageView) findViewById(R.id.imageView_detay);
        textView_sonbasvuru = (TextView) findViewById(R.id.textView_sonbasvuru);
        textView_sonbasvuru_tarihi = (TextView) findViewById(R.id.textView_sonbasvuru_tarihi);
        new FontFamily().fontChange(this, "HelveticaNeueLTCom-Bd.ttf", (TextView) findViewById(R.id.textView_guncel), textview_etlinlikbaslik, textView_sonbasvuru);
        new FontFamily().fontChange(this, "HelveticaNeueLTCom-Roman.ttf", textView_tarih, textView_zaman, textView_konum, textView_aciklama, textView_sonbasvuru_tarihi);

        imageView_etkinlik.setImageBitmap(etkinlik.getImage());
        textview_etlinlikbaslik.setText(etkinlik.getAd());
        textView_zaman.setText(etkinlik.getBaslamaSaati()+" - "+etkinlik.getBitisSaati());
        // Expects getEtkinliktarihi in dd/MM/yyyy form, e.g. "05/11/2017" gives "05", then
        // DateFormat.dateLong("11"), then "2017"; a string shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        textView_tarih.setText(etkinlik.getEtkinliktarihi().substring(0,2)+" "+new DateFormat().dateLong(etkinlik.getEtkinliktarihi().substring(3,5))+" "+etkinlik.getEtkinliktarihi().substring(6,10));
        // The trailing blank lines add empty space below the description text.
        textView_aciklama.setText(etkinlik.getKisaAciklama()+"\n\n\n\n\n");
        textView_sonbasvuru_tarihi.setText(etkinlik.getTarih());

        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}
        });

        // The deadline is the date from getTarih at 23:59.
        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        try
        {

            // parse(String) only needs a leading match, so the ".0" left over after the ss field
            // is ignored.
            Date date = dt.parse(etkinlik.getTarih()+" 23:59:00.0");
            System.out.println(date);
            // True when now is at or after the deadline, i.e. registration is closed.
            if (!new Date().before(date))
            {
                imageView_katil.setVisibility(View.GONE);
                imageView_detay.setImageResource(R.drawable.detay_btn_genis);
                imageView_harita.setImageResource(R.drawable.harita_btn_genis);

            }

        }
        catch (ParseException e)
        {
            // If the deadline cannot be parsed, the buttons keep their default look and only the
            // past-event check below can hide the join button.
            e.printStackTrace();
        }

        imageView_harita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location is a fixed coordinate with a name query, not taken from the event.
                Uri gmmIntentUri = Uri.parse("geo:39.907979,32.751863?q="+ Uri.encode("Bilgi Teknolojileri ve İletişim Kurumu Başkanlığı (BTK)"));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        imageView_katil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens session selection without extras.
                Intent myIntent = new Intent(ActivityEtkinlik.this,ActivitySubEtkinlikSec.class);
                startActivity(myIntent);
            }
        });
        imageView_detay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ActivityEtkinlik.this,ActivityDetay.class);
                // The id is sent as a String; "gecmis" is only added for past events, so its
                // absence means a current one.
                myIntent.putExtra("key",etkinlik.getId()+"");
                myIntent.putExtra("status","etkinlik");
                myIntent.putExtra("tarih", etkinlik.getTarih());
                if (etkinlik.isGecmisEtkinlikmi())
                {
                    myIntent.putExtra("gecmis","1");
                }
                startActivity(myIntent);
            }
        });
        // Checked separately from the deadline, so a past event hides the join button even if its
        // date failed to parse.
        if (etkinlik.isGecmisEtkinlikmi())
        {
            imageView_katil.setVisibility(View.GONE);
            imageView_detay.setImageResource(R.drawable.detay_btn_genis);
            imageView_harita.setImageResource(R.drawable.harita_btn_genis);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before finishing so the flag closes only one screen.
        if (barkodOK)
        {
            barkodOK =false;
            finish();
        }

    }
}
