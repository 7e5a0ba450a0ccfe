package etkinlik.btk.org.btketkinlik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import etkinlik.btk.org.btketkinlik.activity.ActivityKullaniciBilgileri;
import etkinlik.btk.org.btketkinlik.activity.ActivityProfil;
import etkinlik.btk.org.btketkinlik.tools.Profil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run user info and the profile screen. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ProfilTest extends UygulamaTesti {

    @Test
    public void ilkBilgilerFotografVeTarihleKaydedilir() throws Exception {
        ActivityKullaniciBilgileri bilgi = ac(ActivityKullaniciBilgileri.class, null);
        yaz(bilgi, R.id.editText_adiniz, "Ayşe");
        yaz(bilgi, R.id.editText_soyadiniz, "Kaya");
        yaz(bilgi, R.id.editText_eposta, "ayse@example.com");
        bilgi.findViewById(R.id.radioFemale).performClick();

        // Tapping the date field opens the spinner date picker dialog, which ShadowDialog then
        // returns as the latest dialog.
        bilgi.findViewById(R.id.dateTextView).performClick();
        DatePickerDialog tarih = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based here, so 2 is March; the field later reads "15/03/1990".
        tarih.getDatePicker().updateDate(1990, 2, 15);
        tarih.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        final TextView gun = (TextView) bilgi.findViewById(R.id.dateTextView);
        // The date text is filled in after the dialog's callback, so the main looper is run until
        // the field is no longer empty.
        bekle(() -> gun.getText().length() > 0);
        assertEquals("15/03/1990", metin(bilgi, R.id.dateTextView));

        bilgi.findViewById(R.id.imageView_profil).performClick();
        // Tapping the photo must start an ACTION_PICK activity for a result; its intent is reused
        // below to send that result back.
        Intent sec = shadowOf(bilgi).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, sec.getAction());
        Uri foto = Uri.parse("content://media/external/images/media/7");
        // The picked Uri decodes as an 800x400 picture, which is wider than it is tall.
        ShadowBitmapFactory.provideWidthAndHeightHints(foto, 800, 400);
        // Returns the picked Uri to the activity as though the gallery had answered RESULT_OK.
        shadowOf(bilgi).receiveResult(sec, Activity.RESULT_OK, new Intent().setData(foto));

        bilgi.findViewById(R.id.button_bilgi_kaydet).performClick();
        sonraki(bilgi, MainActivity.class);
        Profil profil = new Profil().get(bilgi);
        assertEquals("Ayşe", profil.getAd());
        assertEquals("ayse@example.com", profil.getEposta());
        // isCinsiyet is false after the female radio button was chosen.
        assertFalse(profil.isCinsiyet());
        assertEquals("15/03/1990", profil.getDogumtarihi());
        // The picture is stored as a Base64 string in the profile, so it is decoded back to bytes
        // and then to a Bitmap.
        byte[] resim = Base64.decode(profil.getResim(), Base64.DEFAULT);
        Bitmap kayitli = BitmapFactory.decodeByteArray(resim, 0, resim.length);
        // The stored picture is at most 400 px wide and taller than it is wide, so it is not the
        // 800x400 source as given.
        assertTrue(kayitli.getWidth() <= 400);
        assertTrue(kayitli.getHeight() > kayitli.getWidth());

        // Reopening the screen after the save prefills the stored name, and the "continue" link
        // goes on to MainActivity without a new save.
        bilgi = ac(ActivityKullaniciBilgileri.class, null);
        assertEquals("Ayşe", metin(bilgi, R.id.editText_adiniz));
        bilgi.findViewById(R.id.textView_devamet).performClick();
        sonraki(bilgi, MainActivity.class);
    }

    /**
     * The fields start disabled and are enabled by tapping "düzenle"; saving disables them again
     * and stores the values. Tapping "düzenle" a second time while editing puts back the stored
     * name "Ali" in place of the typed "Mehmet", and the stored profile keeps "Ali".
     */
    @Test
    public void profilDuzenlenirKaydedilirVazgecinceGeriGelir() {
        ActivityProfil profil = ac(ActivityProfil.class, null);
        assertFalse(profil.findViewById(R.id.editText_adiniz).isEnabled());
        profil.findViewById(R.id.textView_duzenle).performClick();
        assertTrue(profil.findViewById(R.id.editText_adiniz).isEnabled());
        yaz(profil, R.id.editText_adiniz, "Ali");
        yaz(profil, R.id.editText_soyadiniz, "Kaya");
        yaz(profil, R.id.editText_eposta, "ali@example.com");
        profil.findViewById(R.id.button_bilgi_kaydet).performClick();
        assertFalse(profil.findViewById(R.id.editText_adiniz).isEnabled());

        profil = ac(ActivityProfil.class, null);
        assertEquals("Ali", metin(profil, R.id.editText_adiniz));
        assertEquals("ali@example.com", metin(profil, R.id.editText_eposta));
        profil.findViewById(R.id.textView_duzenle).performClick();
        yaz(profil, R.id.editText_adiniz, "Mehmet");
        profil.findViewById(R.id.textView_duzenle).performClick();
        assertEquals("Ali", metin(profil, R.id.editText_adiniz));
        assertEquals("Ali", new Profil().get(profil).getAd());
    }
}
