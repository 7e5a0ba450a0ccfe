/*
 * Shows the result of an event registration, a Base64 barcode image and a participation code, read
 * from the KayitSonuc passed as the "data" extra. Tapping the code copies it to the clipboard.
 * Tapping the barcode saves the decoded bitmap to the device's image store, first asking for
 * WRITE_EXTERNAL_STORAGE on Android M and later under request code 112. onRequestPermissionsResult
 * then saves the image or shows a refusal toast. The button closes the screen, and onCreate also
 * sets the static ActivitySubEtkinlikSec.barkodOK flag to true.
 */
package etkinlik.btk.org.btketkinlik.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.model.KayitSonuc;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

import java.util.Date;

public class ActivityBarkod extends AppCompatActivity {

    private ImageView imageView_barkod;
    private TextView textView_pnr;
    private Button button_etkinlik;
    /**
     * Held in a field so the permission callback, which runs later, can save the same bitmap that
     * is on screen.
     */
    private Bitmap decodedByte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barkod);

        // FLAG_LAYOUT_NO_LIMITS lets the layout draw beyond the screen decorations, matching the
        // other screens.
        Window w = getWindow();
        w.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );

        imageView_barkod = (ImageView) findViewById(R.id.imageView_barkod);
        textView_pnr = (TextView) findViewById(R.id.textView_pnr);
        button_etkinlik = (Button) findViewById(R.id.button_etkinlik);

        //Yazı tipleri değiştiriliyor
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Bd.ttf",
                (TextView)findViewById(R.id.textView_baslik),
                (TextView)findViewById(R.id.textView_katilim),
                button_etkinlik);
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Roman.ttf",
                (TextView)findViewById(R.id.textView_aciklama),
                (TextView)findViewById(R.id.textView_qr),
                textView_pnr);

        ActivitySubEtkinlikSec.barkodOK = true;

        new BottomController(this).control(1);

        KayitSonuc sonuc = (KayitSonuc) getIntent().getSerializableExtra("data");


        // The barcode arrives as Base64 text; it is decoded to bytes and then to a bitmap that is
        // both shown and kept for saving.
        byte[] decodedString = Base64.decode(sonuc.getBarcode(), Base64.DEFAULT);
        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imageView_barkod.setImageBitmap(decodedByte);

        textView_pnr.setText(sonuc.getPnrcode());

        textView_pnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(textView_pnr.getText().toString());
            }
        });

        imageView_barkod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                izinTalepEt();
            }
        });

        button_etkinlik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * The title and description carry the current time in milliseconds, so each save gets its own
     * name.
     */
    private void imageSave(Bitmap bitmap){
        MediaStore.Images.Media.insertImage(
                getContentResolver(),bitmap,"barkod" + new Date().getTime(),"barcode"+new Date().getTime()
        );
        Toast.makeText(this,"Barkod Picture Klasörüne Kayıt Edildi.",Toast.LENGTH_LONG).show();
    }


    /**
     * From Android M on, the save waits for a runtime grant; the request result arrives in
     * onRequestPermissionsResult with code 112. Older versions save at once.
     */
    private void izinTalepEt(){

        //Android versionlarında bakılıyor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 112);
            } else {
                /**
                 * İzinler Verilmiş
                 */
                imageSave(decodedByte);

            }
        } else {
            imageSave(decodedByte);
        }
    }

    /**
     * Returns true below Android M or when context or permissions is null. Otherwise it returns
     * false at the first permission that is not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * İzin verilip verilmemesine göre işleme alma
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only one permission is requested, so only the first entry of grantResults is
            // checked. An empty array, given when the request is cancelled, counts as refused.
            case 112: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    /**
                     * İzinler Verilmiş
                     */
                    imageSave(decodedByte);

                } else {
                    Toast.makeText(this, "İzin Verilmediği İçin Barkod Kayıt Edilemedi", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The copied clip carries the label "url", though its text is the participation code.
     */
    public void copyToClipboard(String copyText){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("url",copyText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this,"Katılım Kodunuz Kopyalandı",Toast.LENGTH_SHORT).show();
    }

}
