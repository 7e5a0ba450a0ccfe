/*
 * Lets the user edit the profile kept on the device. onCreate wires the views and listeners, then
 * getData fills the fields from the stored Profil and decodes its Base64 picture if there is one.
 * Tapping the profile image opens the gallery. onActivityResult shrinks the chosen image, turns
 * landscape images upright, shows it and keeps it as a Base64 PNG in img_str. Tapping the date
 * opens a spinner date picker, and onDateSet writes the chosen date as dd/MM/yyyy. Saving builds a
 * new Profil from the fields, erkekmi and img_str, stores it and replaces this screen with
 * MainActivity; the continue text goes there without saving.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import etkinlik.btk.org.btketkinlik.MainActivity;
import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;
import etkinlik.btk.org.btketkinlik.tools.Profil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ActivityKullaniciBilgileri extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    private CircleImageView imageView_profil;
    private EditText editText_adiniz, editText_soyadiniz, editText_eposta;
    private ImageView imageView_foto2, imageView_foto3;
    private TextView dateTextView;
    private Bitmap bitmap;
    /**
     * Gender flag, true when the male radio button is checked. getData overwrites it from the
     * stored profile, and the radio group listener keeps it in step with the buttons after that.
     */
    private boolean erkekmi = true;
    private Button button_bilgi_kaydet;
    private SimpleDateFormat simpleDateFormat;
    private RadioGroup radioCinsiyet;
    private RadioButton radioMale, radioFemale;

    /**
     * Base64 text of the profile picture, empty when there is none. getData loads the stored value
     * and onActivityResult replaces it after a pick. Saving without picking a new image therefore
     * keeps the stored picture.
     */
    String img_str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kullanici_bilgileri);

        final LinearLayout lt = (LinearLayout) findViewById(R.id.lytfind);
        // Gives initial focus to the container instead of to one of the text fields.
        lt.requestFocus();

        imageView_profil = (CircleImageView) findViewById(R.id.imageView_profil);
        editText_adiniz = (EditText) findViewById(R.id.editText_adiniz);
        editText_soyadiniz = (EditText) findViewById(R.id.editText_soyadiniz);
        editText_eposta = (EditText) findViewById(R.id.editText_eposta);
        imageView_foto2 = (ImageView)findViewById(R.id.imageView_foto2);
        imageView_foto3 = (ImageView)findViewById(R.id.imageView_foto3);
        dateTextView = (TextView) findViewById(R.id.dateTextView);
        button_bilgi_kaydet = (Button) findViewById(R.id.button_bilgi_kaydet);

        radioCinsiyet = (RadioGroup) findViewById(R.id.radioCinsiyet);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);

        // Both extra photo views start hidden; onActivityResult makes imageView_foto2 visible once
        // a picture has been chosen.
        imageView_foto2.setVisibility(View.INVISIBLE);
        imageView_foto3.setVisibility(View.INVISIBLE);

        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Bd.ttf",(TextView)findViewById(R.id.textView_kullanicibilgileri),button_bilgi_kaydet);
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Roman.ttf",editText_adiniz,editText_soyadiniz,editText_eposta,dateTextView);

        button_bilgi_kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the date text exactly as shown: dd/MM/yyyy after a pick, otherwise
                // whatever getData loaded. After saving, this screen is swapped for MainActivity.
                Profil profil = new Profil(editText_adiniz.getText().toString(),editText_soyadiniz.getText().toString(),editText_eposta.getText().toString(),erkekmi,dateTextView.getText().toString(),img_str);
                profil.save(ActivityKullaniciBilgileri.this);


                Intent myIntent = new Intent(ActivityKullaniciBilgileri.this, MainActivity.class);

                startActivity(myIntent);
                finish();
            }
        });

        // The fixed-width pattern always puts the day, month and year at the same offsets, so
        // onDateSet can cut them out by index.
        simpleDateFormat = new SimpleDateFormat("dd MM yyyy", Locale.US);

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at 1 January 1980 (the month is 0-based), whatever date
                // is currently shown.
                showDate(1980, 0, 1, R.style.DatePickerSpinner);
            }
        });

        TextView textView_devamet = (TextView)findViewById(R.id.textView_devamet);
        textView_devamet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ActivityKullaniciBilgileri.this, MainActivity.class);
                startActivity(myIntent);
                finish();
            }
        });

        imageView_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 matches the case in onActivityResult that reads the picked image
                // and reports read failures.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(photoPickerIntent, 1);
            }
        });

        radioCinsiyet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // checkedId is ignored. The flag is read straight from radioMale, so any change in
                // the group sets it to whether male is checked.
                if(radioMale.isChecked())
                {
                    erkekmi = true;
                }else
                {
                    erkekmi = false;
                }
            }
        });

        // Runs after the listeners are registered, so its setChecked calls also fire the radio
        // group listener, which sets erkekmi to the value just loaded.
        getData();
    }


    /**
     * Copies the stored profile into the fields, the gender flag and img_str. It is the only place
     * this screen reads saved data.
     */
    private void getData()
    {
        Profil profil = new Profil().get(this);
        erkekmi = profil.isCinsiyet();
        editText_adiniz.setText(profil.getAd());
        editText_soyadiniz.setText(profil.getSoyad());
        editText_eposta.setText(profil.getEposta());
        dateTextView.setText(profil.getDogumtarihi());
        img_str = profil.getResim();



        // An empty string means no stored picture; any other value is decoded back into a bitmap
        // for display.
        if(!profil.getResim().equals("")) {
            byte[] decodedByteArray = Base64.decode(profil.getResim(),
                    Base64.NO_WRAP);

            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedByteArray,
                    0, decodedByteArray.length);
            imageView_profil.setImageBitmap(decodedBitmap);
        }

        // Restores the radio selection from the stored flag.
        if(erkekmi)
         radioMale.setChecked(true);
        else
         radioFemale.setChecked(true);

    }


    ////////////////////////////////////////////////////IMAGE RESIM/////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();

                    try
                    {
                        // Loads the full-size image through the content resolver. A read failure
                        // throws IOException, which is caught below.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                        float w = bitmap.getWidth();
                        float h = bitmap.getHeight();

                        // shrink until the width is at most 400 px, keeping the aspect ratio
                        while(w>400)
                        {
                            // Each pass divides both sides by 1.2, which keeps the ratio. For
                            // example, a width of 1000 goes to 833.3, 694.4, 578.7, 482.3, 401.9
                            // and then 334.9, where the loop stops. Widths of 400 or less are left
                            // unchanged.
                            w /= 1.2;
                            h /= 1.2;
                        }
                        System.out.println("w:"+w+" - h:"+h);

                        // The casts truncate, so 334.9 becomes 334. A false filter means the
                        // scaling does no bilinear filtering.
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int)w, (int)h, false);

                        ////////////////////////////////////// dogru resim ///////////////////////
                        if(bitmap.getHeight()<bitmap.getWidth())
                        {
                            Matrix matrix = new Matrix();

                            matrix.postRotate(90);

                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }




                        if(bitmap!=null) {


                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument has no effect.
                            // Base64.DEFAULT output may contain line breaks.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] imageBytes = baos.toByteArray();
                                    img_str = Base64.encodeToString(imageBytes,Base64.DEFAULT);

                        }

                    }catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    imageView_profil.setImageBitmap(bitmap);

                    // Shows the first extra photo view once an image has been handled.
                    imageView_foto2.setVisibility(View.VISIBLE);
                }
                break;

            // The same steps as the case above, except that a read failure shows a toast and
            // leaves the switch without touching the image views.
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();

                    try
                    {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                        float w = bitmap.getWidth();
                        float h = bitmap.getHeight();

                        // shrink until the width is at most 400 px, keeping the aspect ratio
                        while(w>400)
                        {
                            w /= 1.2;
                            h /= 1.2;
                        }
                        System.out.println("w:"+w+" - h:"+h);

                        bitmap = Bitmap.createScaledBitmap(bitmap, (int)w, (int)h, false);

                        ////////////////////////////////////// dogru resim ///////////////////////
                        if(bitmap.getHeight()<bitmap.getWidth())
                        {
                            Matrix matrix = new Matrix();

                            matrix.postRotate(90);

                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }

                        if(bitmap!=null) {


                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] imageBytes = baos.toByteArray();
                            img_str = Base64.encodeToString(imageBytes,Base64.DEFAULT);

                        }

                    }catch (IOException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(this, "Fotoğraf okunamadı.", Toast.LENGTH_LONG).show();
                        // Leaves the switch, so the old picture stays on screen and
                        // imageView_foto2 stays as it was.
                        break;
                    }

                    imageView_profil.setImageBitmap(bitmap);

                    imageView_foto2.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    //////////////////////////////////////// tarih dialog ////////////////////////////////////////

    public void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        // Builds the spinner dialog with this activity as its callback, so onDateSet receives the
        // chosen date. No date after 1 January 2012 can be chosen.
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
        // GregorianCalendar takes a 0-based month, the same as the picker delivers.
        Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        // Formats the date as "dd MM yyyy" and joins the slices [0,2), [3,5) and [6,10) with
        // slashes. For example, 5 March 1990 (month 2) gives "05 03 1990" and then "05/03/1990".
        dateTextView.setText(simpleDateFormat.format(calendar.getTime()).substring(0,2) + "/" + simpleDateFormat.format(calendar.getTime()).substring(3,5) + "/" + simpleDateFormat.format(calendar.getTime()).substring(6,10));


    }
}
