/*
 * Collects a participant's registration details for the event held in Depo.secilenEtkinlik and
 * sends them to the server. onCreate binds the views, sets fonts and wires the listeners, then
 * pre-fills name, e-mail and birth date from the stored profile through getData. Tapping the
 * submit button runs validationControl first. That call uppercases the names and builds the
 * formatted phone string in the shared phone field, so the request body is read only after it
 * passes. The Ion POST callback parses a KayitSonuc and, by its status code, shows a dialog, opens
 * the barcode or CV screen, or reports an error. The birth date comes from a spinner picker, whose
 * onDateSet writes it as dd/MM/yyyy into the text view that is submitted.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.model.Etkinlik;
import etkinlik.btk.org.btketkinlik.model.Kayit;
import etkinlik.btk.org.btketkinlik.model.KayitSonuc;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;
import etkinlik.btk.org.btketkinlik.tools.Loading;
import etkinlik.btk.org.btketkinlik.tools.Profil;
import etkinlik.btk.org.btketkinlik.tools.TCControl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Implements OnDateSetListener so that showDate can hand the activity itself to the picker builder
 * as its callback.
 */
public class ActivityKatilimciBilgileri extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Read from Depo.secilenEtkinlik in onCreate and used there at once through getId, so an event
     * must be selected before this screen starts; isBarkodsuz later picks the success path.
     */
    private Etkinlik etkinlik;
    private TextView textView_bas_ad, textView_bas_soyad,
            textView_bas_dogum, textView_bas_eposta,
            textView_bas_telefon, textView_bas_kurum,
            textView_bas_tc, textView_doksan, dateTextView;
    private EditText editText_ad, editText_soyad, editText_email, editText_kurum, editText_tc;
    private RelativeLayout relative_date;
    /**
     * Pattern "dd MM yyyy" gives fixed character positions, which onDateSet relies on when it
     * slices out day, month and year.
     */
    private SimpleDateFormat simpleDateFormat;
    private Button button_tamamla;
    private MaskedEditText phone_input;
    /**
     * Written only by validationControl and read by the submit handler, so it holds a usable value
     * only after validation has run on the same tap.
     */
    private String phone;
    private Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_katilimci_bilgileri);
        etkinlik = Depo.secilenEtkinlik;
        Window w = getWindow();
        // FLAG_LAYOUT_NO_LIMITS lets the window's layout extend past the screen's normal bounds.
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        findViewById(R.id.imageView_back  ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayout lt = (LinearLayout) findViewById(R.id.lytfind);
        // Asks the container for focus so that initial focus can rest on it rather than on the
        // first input field, provided the layout makes it focusable.
        lt.requestFocus();
        new BottomController(this).control(1);
        loading = new Loading(this);
        // Sub-event id passed by the caller under "data"; it is null if the extra is missing, and
        // it is sent unchanged as the "sub" property.
        String subetkinlik = getIntent().getStringExtra("data");
        System.out.println(subetkinlik+" --- "+etkinlik.getId());
        editText_tc = (EditText) findViewById(R.id.editText_tc);
        editText_ad = (EditText) findViewById(R.id.editText_ad);
        editText_soyad = (EditText) findViewById(R.id.editText_soyad);
        editText_email = (EditText) findViewById(R.id.editText_email);
        editText_kurum = (EditText) findViewById(R.id.editText_kurum);
        phone_input = (MaskedEditText) findViewById(R.id.phone_input);
        dateTextView = (TextView) findViewById(R.id.date_textview);
        button_tamamla = (Button) findViewById(R.id.button_tamamla);


        textView_bas_tc = (TextView) findViewById(R.id.textView_bas_tc);
        textView_bas_ad = (TextView) findViewById(R.id.textView_bas_ad);
        textView_bas_soyad = (TextView) findViewById(R.id.textView_bas_soyad);
        textView_bas_dogum = (TextView) findViewById(R.id.textView_bas_dogum);
        textView_bas_eposta = (TextView) findViewById(R.id.textView_bas_eposta);
        textView_bas_telefon = (TextView) findViewById(R.id.textView_bas_telefon);
        textView_bas_kurum = (TextView) findViewById(R.id.textView_bas_kurum);
        textView_doksan = (TextView) findViewById(R.id.textView_doksan);

        relative_date = (RelativeLayout) findViewById(R.id.relative_date);

        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Bd.ttf",
                (TextView) findViewById(R.id.textView_guncel),
                button_tamamla);

        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Roman.ttf",
                (TextView) findViewById(R.id.textView_aciklama),
                textView_bas_tc,
                phone_input,
                textView_bas_ad,
                textView_bas_soyad,
                textView_bas_dogum,
                textView_bas_eposta,
                textView_bas_telefon,
                textView_bas_kurum,
                textView_doksan,
                dateTextView,
                editText_tc,
                editText_ad,
                editText_soyad,
                editText_email,
                editText_kurum);

        // Locale.US keeps the formatted digits ASCII, so the substring positions in onDateSet hold
        // whatever the device locale is.
        simpleDateFormat = new SimpleDateFormat("dd MM yyyy", Locale.US);

        relative_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at 1 January 1980 (month is zero-based), not at the date
                // already shown.
                showDate(1980, 0, 1, R.style.DatePickerSpinner);
            }
        });

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(1980, 0, 1, R.style.DatePickerSpinner);
            }
        });
        button_tamamla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator starts before validation. The failure branches below, both
                // in validationControl and in the network callback, report through this same
                // Loading object via error.
                loading.start();
                // validationControl returns true when any check fails, so the request is built
                // only on false. It must run first because it uppercases the names and sets phone.
                if(!validationControl()){
                    // The Kayit is filled from the fields, then copied property by property into a
                    // JsonObject, whose keys are the names the server endpoint receives.
                    Kayit kayit = new Kayit();
                    kayit.setAd(editText_ad.getText().toString());
                    kayit.setDogum(dateTextView.getText().toString());
                    kayit.setEmail(editText_email.getText().toString());
                    kayit.setKurum(editText_kurum.getText().toString());
                    kayit.setSoyad(editText_soyad.getText().toString());
                    kayit.setTc(editText_tc.getText().toString());
                    kayit.setTelefon(phone);
                    kayit.setEtkinlikId(etkinlik.getId());
                    kayit.setSub(subetkinlik);
                    JsonObject data = new JsonObject();
                    data.addProperty("etkinlikId", kayit.getEtkinlikId());
                    data.addProperty("tc",kayit.getTc());
                    data.addProperty("ad",kayit.getAd());
                    data.addProperty("soyad",kayit.getSoyad());
                    data.addProperty("dogum",kayit.getDogum());
                    data.addProperty("email",kayit.getEmail());
                    data.addProperty("telefon",kayit.getTelefon());
                    data.addProperty("kurum",kayit.getKurum());
                    data.addProperty("sub",kayit.getSub());
                    // POSTs the JSON to the add endpoint on Depo.address with a 120000 ms
                    // (two-minute) timeout.
                    Ion.with(getApplicationContext())
                            .load("http://"+ Depo.address+"/etkinlik/rest/etkinlik/add")
                            .setTimeout(120000)
                            .setJsonObjectBody(data)
                            .asJsonObject()
                            .setCallback(new FutureCallback<JsonObject>() {
                                @Override
                                public void onCompleted(Exception e, JsonObject result) {

                                    // The yyyy-MM-dd date format applies to any Date fields Gson
                                    // fills in KayitSonuc.
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setDateFormat("yyyy-MM-dd");
                                    Gson gson = gsonBuilder.create();
                                    // The Exception argument is never examined. On a failed
                                    // request result is null, Gson returns null for a null
                                    // element, and the else branch shows the connection error.
                                    KayitSonuc sonuc = gson.fromJson(result, KayitSonuc.class);
                                    if(sonuc!=null){
                                        System.out.println(sonuc.toString());
                                        // Status 0 is a completed registration. Events without a
                                        // barcode only get a confirmation dialog; the others open
                                        // ActivityBarkod with the whole KayitSonuc as the "data"
                                        // extra.
                                        if(sonuc.getStatus()==0){
                                            if(etkinlik.isBarkodsuz()){
                                                SweetAlertDialog alert = new SweetAlertDialog(ActivityKatilimciBilgileri.this, SweetAlertDialog.SUCCESS_TYPE);
                                                alert.setTitleText("Başarılı");
                                                alert.setConfirmText("Kapat");
                                                alert.setContentText("Ön kaydınız alınmıştır. Başvurunuz onaylandığında size mail ile bildirim yapacağız.");
                                                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        // Set in the dismiss listener, so the static flag is
                                                        // raised and the screen closes however the dialog is
                                                        // dismissed, not only through the Kapat button.
                                                        ActivitySubEtkinlikSec.barkodOK=true;
                                                        finish();
                                                    }
                                                });
                                                alert.show();
                                            }else{
                                                Intent myIntent = new Intent(ActivityKatilimciBilgileri.this, ActivityBarkod.class);
                                                // Passing the KayitSonuc as an extra compiles only
                                                // because it is Serializable or Parcelable.
                                                myIntent.putExtra("data", sonuc);
                                                startActivity(myIntent);
                                                finish();
                                            }
                                        }
                                        else if(sonuc.getStatus()==11){
                                            SweetAlertDialog alert = new SweetAlertDialog(ActivityKatilimciBilgileri.this, SweetAlertDialog.SUCCESS_TYPE);
                                            alert.setTitleText("Başarılı");
                                            alert.setConfirmText("CV giriş");
                                            alert.setContentText("Ön kaydınızın tamamlanması için CV giriniz.");
                                            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    ActivitySubEtkinlikSec.barkodOK=true;
                                                    Intent myIntent = new Intent(ActivityKatilimciBilgileri.this, ActivityKariyerGunleri.class);
                                                    myIntent.putExtra("tc", editText_tc.getText().toString());
                                                    myIntent.putExtra("mail", editText_email.getText().toString());
                                                    startActivity(myIntent);
                                                    finish();
                                                }
                                            });
                                            alert.show();
                                        }
                                        else if(sonuc.getStatus()==12){
                                            SweetAlertDialog alert = new SweetAlertDialog(ActivityKatilimciBilgileri.this, SweetAlertDialog.SUCCESS_TYPE);
                                            alert.setTitleText("Başarılı");
                                            alert.setConfirmText("Kapat");
                                            alert.setContentText("Ön kaydınızın alınmıştır. Mail adresinize gerekli bilgiler gönderildi. CV'nizi güncellemek isterseniz kariyergunleri.btk.gov.tr adresini ziyaret edebilirsiniz.");
                                            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    ActivitySubEtkinlikSec.barkodOK=true;
                                                    finish();
                                                }
                                            });
                                            alert.show();
                                        }
                                        else if(sonuc.getStatus()==1){
                                            loading.error("Hata","Daha önce bu etkinliğe kayıt yaptırdınız");
                                        }else if(sonuc.getStatus()==2){
                                            loading.error("Hata","Kontenjan hatası");
                                        }else if(sonuc.getStatus()==3){
                                            loading.error("Hata","Bilgi girişleri hatalı");
                                        }else if(sonuc.getStatus()==5){
                                            loading.error("Hata","TC Kimlik bilgileri uyuşmuyor");
                                        }
                                    }else{
                                        loading.error("Hata","Bağlantı Hatası");
                                    }
                                }
                            });
                }
            }
        });

        getData();

    }

    /**
     * Pre-fills only name, surname, e-mail and birth date from the stored Profil; TC, organisation
     * and phone always start empty. It runs at the end of onCreate, after every view is bound.
     */
    private void getData() {
        Profil profil = new Profil().get(this);

        editText_ad.setText(profil.getAd());
        editText_soyad.setText(profil.getSoyad());
        editText_email.setText(profil.getEposta());
        dateTextView.setText(profil.getDogumtarihi());
    }

    /**
     * Runs every check rather than stopping at the first failure, so each field label is coloured
     * red or black. Each failing check calls loading.error, so one tap can issue several messages.
     * The checks run in this order: organisation, phone, e-mail, date, surname, name, TC. Returns
     * true if any failed.
     */
    public boolean validationControl(){
        // Writes the uppercased names back into the fields, so the values submitted afterwards are
        // uppercase; toUpperCase uses the device's default locale.
        editText_ad.setText(editText_ad.getText().toString().toUpperCase());
        editText_soyad.setText(editText_soyad.getText().toString().toUpperCase());
        phone = "";
        // Masked input "555 555-5555" becomes "(555) 555-5555"
        if(!phone_input.getText().toString().equals("")){
            // replace changes every space, so a complete mask with exactly one space yields the
            // 14-character form that the length check below expects.
            phone = "("+phone_input.getText().toString();
            phone = phone.replace(" ",") ");
        }
        boolean hataVar = false;
        try{

            // Organisation is optional; its only rule is a 50-character cap.
            if(editText_kurum.getText().toString().length()>50){
                System.out.println("Kurum Hatalı");
                loading.error("Hata", "Kurum/Şirket bilgisi 50 karakterden fazla olamaz");
                hataVar = true;
            }

            // A length of exactly 14 matches only a complete "(ddd) ddd-dddd", so an empty or
            // partly typed number fails here.
            if(phone==null || phone.length()!=14){
                System.out.println("Telefon Hatalı");
                textView_bas_telefon.setTextColor(Color.RED);
                loading.error("Hata", "Telefon bilginizi giriniz");
                hataVar = true;
            }
            else if(phone.equals("") || phone.equals("(599) 999-9999")){
                System.out.println("Telefon Hatalı");
                textView_bas_telefon.setTextColor(Color.RED);
                loading.error("Hata", "Telefon bilginizi giriniz");
                hataVar = true;
            }else{
                textView_bas_telefon.setTextColor(Color.BLACK);
            }

            // E-mail must be non-empty and then match isEmailValid; both failures show the same
            // message.
            if(editText_email.getText().toString().equals("")){
                System.out.println("Mail Hatalı");
                textView_bas_eposta.setTextColor(Color.RED);
                loading.error("Hata", "Mail adresinizi giriniz");
                hataVar = true;
            }
            else  if(!isEmailValid(editText_email.getText().toString())){
                System.out.println("Mail Hatalı");
                textView_bas_eposta.setTextColor(Color.RED);
                loading.error("Hata", "Mail adresinizi giriniz");
                hataVar = true;
            }
            else   {
                textView_bas_eposta.setTextColor(Color.BLACK);
            }
            // Only emptiness is checked; the text may come from the profile or the picker in
            // whatever form they produced.
            if(dateTextView.getText().toString().equals("")){
                System.out.println("Doğum tarihinizi seçiniz.");
                textView_bas_dogum.setTextColor(Color.RED);
                loading.error("Hata", "Doğum tarihini seçiniz");
                hataVar = true;
            }
            else {
                textView_bas_dogum.setTextColor(Color.BLACK);
            }
            if(editText_soyad.getText().toString().equals("")){
                System.out.println("Soyad boş bırakılamaz.");
                textView_bas_soyad.setTextColor(Color.RED);
                loading.error("Hata", "Soyad kısmını boş bırakamazsınız");
                hataVar = true;
            }
            else if(editText_soyad.getText().toString().length()<2){
                System.out.println("Soyad bir karakterden fazla olmalı.");
                textView_bas_soyad.setTextColor(Color.RED);
                loading.error("Hata", "Soyad kısmı bir karakterden fazla olmalıdır");
                hataVar = true;
            }
            else {
                textView_bas_soyad.setTextColor(Color.BLACK);
            }
            if(editText_ad.getText().toString().equals("")){
                System.out.println("Ad boş bırakılamaz.");
                textView_bas_ad.setTextColor(Color.RED);
                loading.error("Hata", "Ad kısmını boş bırakamazsınız");
                hataVar = true;
            }
            else if(editText_ad.getText().toString().length()<3){
                System.out.println("Ad iki karakterden fazla olmalı.");
                loading.error("Hata", "Ad kısmı iki karakterden fazla olmalıdır");
                textView_bas_ad.setTextColor(Color.RED);
                hataVar = true;
            }
            else {
                textView_bas_ad.setTextColor(Color.BLACK);
            }
            // The TC must be exactly 11 characters before TCControl.isValidTckn checks it.
            // Non-digit input makes Long.parseLong throw NumberFormatException, which the outer
            // catch turns into the general error.
            if(!editText_tc.getText().toString().equals("") && editText_tc.getText().toString().length()==11){
                if(!TCControl.isValidTckn(Long.parseLong(editText_tc.getText().toString()))){
                    System.out.println("TC kimlik Hatası");
                    textView_bas_tc.setTextColor(Color.RED);
                    loading.error("Hata", "TC kimlik hatası");
                    hataVar = true;
                }
                else{
                    textView_bas_tc.setTextColor(Color.BLACK);
                }
            }
            else {
                System.out.println("TC kimlik Hatası");
                textView_bas_tc.setTextColor(Color.RED);
                loading.error("Hata", "TC kimlik hatası");
                hataVar = true;
            }
        }catch (Exception e){
            System.out.println("Bir hata oluştu");
            loading.error("Hata", "Bir hata oluştu");
            hataVar = true;
        }
        return hataVar;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, as Calendar expects. For example, 5 March 1990 arrives as
        // (1990, 2, 5), formats to "05 03 1990", and is sliced at 0–2, 3–5 and 6–10 into
        // "05/03/1990".
        Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        dateTextView.setText(simpleDateFormat.format(calendar.getTime()).substring(0, 2) + "/" +
                simpleDateFormat.format(calendar.getTime()).substring(3, 5) + "/" +
                simpleDateFormat.format(calendar.getTime()).substring(6, 10));
    }
    /**
     * Requires a non-empty string that matches Android's Patterns.EMAIL_ADDRESS in full.
     */
    private boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The arguments set the date shown when the picker opens, and the maximum is fixed at 1
     * January 2012, so later dates can't be chosen. The chosen date reaches onDateSet through
     * callback(this).
     */
    public void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, monthOfYear, dayOfMonth)
                .maxDate(2012, 0, 1)
                .build()
                .show();
    }
}
