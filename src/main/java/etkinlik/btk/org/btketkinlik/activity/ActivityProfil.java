/*
 * Shows the user's stored profile and lets them edit and save it. The profile comes from
 * Profil.get and goes back through Profil.save. The screen starts read-only: duzenleme(false)
 * locks the fields and then getData fills them. The edit link switches between edit mode and
 * read-only mode, and leaving edit mode reloads the stored values. Two fields hold state shared
 * between the handlers and the save button. erkekmi holds gender, written by getData and the radio
 * listener. img_str holds the photo as Base64, written by getData and by a gallery pick, which is
 * downscaled, turned to portrait and encoded as PNG. The birth date comes from a spinner dialog
 * and is written into dateTextView as dd/MM/yyyy.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;
import etkinlik.btk.org.btketkinlik.tools.Profil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Implements OnDateSetListener so that showDate can pass this activity as the dialog callback and
 * onDateSet receives the chosen date.
 */
public class ActivityProfil extends AppCompatActivity implements DatePickerDialog.OnDateSetListener  {

    private ImageView imageView_foto2,imageView_foto3;
    private SimpleDateFormat simpleDateFormat;
    private Bitmap bitmap;
    private TextView textView_duzenle,dateTextView;
    private Button button_bilgi_kaydet;
    private CircleImageView imageView_profil;
    private EditText editText_adiniz,editText_soyadiniz,editText_eposta;
    /**
     * Gender flag, where true selects radioMale. It defaults to true and is overwritten by getData
     * and the radio listener; duzenleme and getData check the matching radio from it.
     */
    private boolean erkekmi=true;
    /**
     * Base64 of the current photo; an empty string means no photo. It is saved exactly as it is
     * held, whether it was loaded or picked.
     */
    String img_str="";
    private RadioGroup radioCinsiyet;
    private RadioButton radioMale;
    private RadioButton radioFemale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);

        LinearLayout lt=(LinearLayout)findViewById(R.id.lytfind);
        // Moves initial focus to the layout container rather than to one of the fields.
        lt.requestFocus();

        textView_duzenle=(TextView)findViewById(R.id.textView_duzenle);
        imageView_profil=(CircleImageView) findViewById(R.id.imageView_profil);

        editText_adiniz=(EditText)findViewById(R.id.editText_adiniz);
        editText_soyadiniz=(EditText)findViewById(R.id.editText_soyadiniz);
        editText_eposta=(EditText)findViewById(R.id.editText_eposta);
        imageView_foto2 =(ImageView)findViewById(R.id.imageView_foto2);
        imageView_foto3 =(ImageView)findViewById(R.id.imageView_foto3);
        dateTextView = (TextView) findViewById(R.id.dateTextView);
        button_bilgi_kaydet =(Button)findViewById(R.id.button_bilgi_kaydet);
        radioCinsiyet=(RadioGroup)findViewById(R.id.radioCinsiyet);
        radioMale=(RadioButton)findViewById(R.id.radioMale);
        radioFemale=(RadioButton)findViewById(R.id.radioFemale);
        // Both marker images start hidden; duzenleme then sets which one is visible.
        imageView_foto2.setVisibility(View.INVISIBLE);
        imageView_foto3.setVisibility(View.INVISIBLE);


        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Bd.ttf",(TextView)findViewById(R.id.textView_kullanicibilgileri));
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Roman.ttf",
                textView_duzenle,editText_adiniz,editText_soyadiniz,editText_eposta,dateTextView);
        new BottomController(this).control(3);

        duzenleme(false);

        button_bilgi_kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes a snapshot of the form as it is now. The date is whatever text getData or
                // onDateSet last put in dateTextView.
                Profil profil=new Profil(editText_adiniz.getText().toString(),
                        editText_soyadiniz.getText().toString(),
                        editText_eposta.getText().toString(),
                        erkekmi,
                        dateTextView.getText().toString(),img_str);
                profil.save(ActivityProfil.this);
                // Returns to read-only mode after saving, which hides the save button again.
                duzenleme(false);
            }
        });

        // Gives fixed character positions that onDateSet slices: day at 0–2, month at 3–5, year at
        // 6–10. Locale.US keeps the digits ASCII.
        simpleDateFormat = new SimpleDateFormat("dd MM yyyy", Locale.US);
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens at 1 January 1980 (months are zero-based), not at the
                // stored date.
                showDate(1980, 0, 1, R.style.DatePickerSpinner);
            }
        });
        textView_duzenle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enabled state of the name field serves as the edit-mode flag. Leaving edit
                // mode without saving throws away the edits, because getData reloads the stored
                // profile.
                if(!editText_adiniz.isEnabled()){
                    duzenleme(true);
                }else {
                    duzenleme(false);
                    getData();
                }
            }
        });

        imageView_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is matched by onActivityResult.
                startActivityForResult(pickPhoto , 1);
            }
        });
        radioCinsiyet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Reads radioMale directly instead of checkedId, so any other checked button means
                // false.
                if(radioMale.isChecked()){
                    erkekmi=true;
                } else {
                    erkekmi=false;
                }
                System.out.println("secilen : "+erkekmi);
            }
        });

        // Runs after duzenleme(false), so the loaded values appear in read-only mode.
        getData();
    }

   private void getData(){
       // Reads the persisted profile through a fresh Profil, then copies each value into its view.
       Profil profil = new Profil().get(this);

       erkekmi = profil.isCinsiyet();
       editText_adiniz.setText(profil.getAd());
       editText_soyadiniz.setText(profil.getSoyad());
       editText_eposta.setText(profil.getEposta());
       dateTextView.setText(profil.getDogumtarihi());
       img_str = profil.getResim();
       // An empty image string leaves the profile view's current drawable unchanged. Otherwise the
       // stored Base64 is decoded back into a bitmap.
       if(!profil.getResim().equals("")) {
           byte[] decodedByteArray = Base64.decode(profil.getResim(), Base64.NO_WRAP);
           Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.length);
           imageView_profil.setImageBitmap(decodedBitmap);
       }else{
           imageView_foto3.setVisibility(View.INVISIBLE);
       }

       // Checking a radio fires the change listener, which writes the same value back into
       // erkekmi.
       if(erkekmi) radioMale.setChecked(true);
       else radioFemale.setChecked(true);
   }
    /**
     * Switches between edit mode (status true) and read-only mode. It sets which fields are
     * enabled, the edit link colour, whether the save button shows, and which of the two marker
     * images is visible.
     */
    private void duzenleme(boolean status){
        editText_adiniz.setEnabled(status);
        editText_soyadiniz.setEnabled(status);
        editText_eposta.setEnabled(status);
        dateTextView.setEnabled(status);
        radioCinsiyet.setEnabled(status);
        radioMale.setEnabled(status);
        radioFemale.setEnabled(status);

        // A disabled view does not perform clicks, so tapping the photo only opens the gallery in
        // edit mode.
        imageView_profil.setEnabled(status);

        if (status){
            textView_duzenle.setTextColor(Color.BLUE);
            editText_adiniz.setBackgroundResource(R.drawable.edittext_focus);
            editText_adiniz.requestFocus();
            button_bilgi_kaydet.setVisibility(View.VISIBLE);
            imageView_foto3.setVisibility(View.INVISIBLE);
            imageView_foto2.setVisibility(View.VISIBLE);
        }else {
            textView_duzenle.setTextColor(Color.WHITE);
            editText_adiniz.setBackgroundResource(R.drawable.input);
            button_bilgi_kaydet.setVisibility(View.GONE);
            imageView_foto3.setVisibility(View.VISIBLE);
            imageView_foto2.setVisibility(View.INVISIBLE);
        }

        // Reapplies erkekmi to the radios, so they match the flag after every mode change.
        if(erkekmi)radioMale.setChecked(true);
        else radioFemale.setChecked(true);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Both request codes run the same processing. Code 1, the one the gallery pick uses, also
        // shows a toast on a read failure and then leaves without updating the view.
        switch(requestCode) {
            case 0:
                if(resultCode == RESULT_OK){
                    Uri selectedImage = imageReturnedIntent.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        float w=bitmap.getWidth();
                        float h=bitmap.getHeight();
                        // Shrinks width and height by the same 1.2 factor until the width is 400
                        // or less, which keeps the aspect ratio. For example, 1000×750 becomes
                        // 334.9×251.2 after six steps and is then truncated to 334×251. A width
                        // already at 400 or less stays as it is.
                        while (w>400){

                            w=(float)(w / 1.2);
                            h=(float)(h / 1.2);
                        }
                        System.out.println("w:" + w + " - h:" + h);
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int)w, (int)h, false);
                        // Landscape results are turned 90°, so 334×251 becomes 251×334 and the
                        // stored photo is always portrait or square.
                        if (bitmap.getHeight() < bitmap.getWidth()){
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        if(bitmap != null)
                        {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument has no effect.
                            // Base64.DEFAULT output includes line breaks, and getData decodes it
                            // back.
                            bitmap.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            img_str = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    imageView_profil.setImageBitmap(bitmap);
                    imageView_foto2.setVisibility(View.VISIBLE);

                }

                break;
            case 1:
                if(resultCode == RESULT_OK){
                    Uri selectedImage = imageReturnedIntent.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        float w=bitmap.getWidth();
                        float h=bitmap.getHeight();
                        while (w>400){
                            // Same 1.2-step downscale as request code 0: the width ends at 400 or
                            // less and the height keeps the ratio.
                            w=(float)(w / 1.2);
                            h=(float)(h / 1.2);
                        }
                        System.out.println("w:" + w + " - h:" + h);
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int)w, (int)h, false);
                        if (bitmap.getHeight() < bitmap.getWidth()){
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        if(bitmap != null)
                        {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            img_str = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Fotoğraf okunamadı.", Toast.LENGTH_LONG).show();
                        // Leaves the switch, so the profile view and marker are not updated after
                        // a failed read.
                        break;
                    }

                    // Shows the new photo right away. It is only persisted when the save button is
                    // pressed.
                    imageView_profil.setImageBitmap(bitmap);
                    imageView_foto2.setVisibility(View.VISIBLE);

                }


                break;
        }
    }
    /**
     * Opens a spinner date dialog that reports to onDateSet. maxDate stops selection at 1 January
     * 2012, and months are zero-based.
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
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, which is what GregorianCalendar expects. For example, 1990,
        // 4, 7 formats as "07 05 1990" and is rebuilt as "07/05/1990".
        Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        dateTextView.setText(simpleDateFormat.format(calendar.getTime()).substring(0,2) +"/"
                +simpleDateFormat.format(calendar.getTime()).substring(3,5)+"/"
                +simpleDateFormat.format(calendar.getTime()).substring(6,10));
    }

}
