/*
 * Runs the registration path end to end: choosing sessions, joining by event number, filling in
 * and sending the form, then the barcode and CV screens. Registrations really reach sunucu, whose
 * kayitlar list and cvler map are read back. Each registration therefore needs a fresh identity
 * number, or the server would give its duplicate answer. Server refusals are checked through the
 * text of the dialog the form ends with.
 */
package etkinlik.btk.org.btketkinlik;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;
import etkinlik.btk.org.btketkinlik.activity.ActivityBarkod;
import etkinlik.btk.org.btketkinlik.activity.ActivityDetay;
import etkinlik.btk.org.btketkinlik.activity.ActivityEtkinlik;
import etkinlik.btk.org.btketkinlik.activity.ActivityKariyerGunleri;
import etkinlik.btk.org.btketkinlik.activity.ActivityKatil;
import etkinlik.btk.org.btketkinlik.activity.ActivityKatilimciBilgileri;
import etkinlik.btk.org.btketkinlik.activity.ActivitySubEtkinlikSec;
import etkinlik.btk.org.btketkinlik.model.Etkinlik;
import etkinlik.btk.org.btketkinlik.model.KayitSonuc;
import etkinlik.btk.org.btketkinlik.model.SubEtkinlik;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.Profil;
import sunucu.EtkinlikSunucusu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing sessions, joining by event id, the registration form, barcode and CV. */
public class KayitTest extends UygulamaTesti {

    /**
     * Static, so the numbers keep rising across every test in the same JVM.
     */
    private static int sira = 100000000;

    /** A T.C. number no other registration of this JVM uses. */
    private static String yeniTc() {
        // Pre-increment, so the first call passes "100000001".
        return tc("" + (++sira));
    }

    /**
     * Waits for the adapter and then has Robolectric create the row views, since getChildAt
     * returns null for rows that were never laid out.
     */
    private ListView yuklenmisListe(android.app.Activity a) throws Exception {
        final ListView liste = (ListView) a.findViewById(R.id.listView);
        bekle(() -> liste.getAdapter() != null);
        shadowOf(liste).populateItems();
        return liste;
    }

    /** The registration form for an event, filled with valid values. */
    private ActivityKatilimciBilgileri form(Etkinlik etkinlik, String sub, String tc, String ad) {
        Depo.secilenEtkinlik = etkinlik;
        // The chosen session ids go under "data", in the same comma-joined form
        // ActivitySubEtkinlikSec passes on.
        ActivityKatilimciBilgileri f = ac(ActivityKatilimciBilgileri.class, new Intent().putExtra("data", sub));
        yaz(f, R.id.editText_tc, tc);
        yaz(f, R.id.editText_ad, ad);
        yaz(f, R.id.editText_soyad, "Yıldız");
        // The mail contains the identity number, so every form also has its own address.
        yaz(f, R.id.editText_email, "kisi" + tc + "@example.com");
        yaz(f, R.id.editText_kurum, "BTK");
        yaz(f, R.id.phone_input, "5551234567");
        yaz(f, R.id.date_textview, "01/02/1990");
        return f;
    }

    /** Sends the form and returns the dialog text it ends with, or null when it went on. */
    private String gonder(final ActivityKatilimciBilgileri f) throws Exception {
        f.findViewById(R.id.button_tamamla).performClick();
        // The click either finishes the form, meaning it moved on, or ends in a dialog that is no
        // longer the PROGRESS_TYPE shown while the server answers.
        bekle(() -> f.isFinishing() || ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
        return f.isFinishing() ? null : dialogMetni();
    }

    /**
     * Posts one registration for session 13 of event 1 straight to the server. The tests below use
     * it to make that session reach its quota.
     */
    private void dolu13() throws Exception {
        gonder("/etkinlik/rest/etkinlik/add", "{\"etkinlikId\":1,\"tc\":\"" + yeniTc() + "\",\"ad\":\"A\",\"soyad\":\"B\",\"dogum\":\"01/01/1990\","
                + "\"email\":\"a@b.c\",\"telefon\":\"(555) 555-5555\",\"kurum\":\"\",\"sub\":\"13\"}");
    }

    @Test
    public void oturumSecimiZorunluDoluVeSecilenler() throws Exception {
        dolu13();
        Depo.secilenEtkinlik = etkinlik(1);
        ActivitySubEtkinlikSec sec;
        // A listening socket with backlog 1 that never accepts, so requests to it get no answer
        // and the session list never loads.
        try (ServerSocket sessiz = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String adres = Depo.address;
            Depo.address = "127.0.0.1:" + sessiz.getLocalPort();
            sec = ac(ActivitySubEtkinlikSec.class, null);
            // Restored right after the start, because only the first screen's load is meant to
            // hang.
            Depo.address = adres;
            sec.findViewById(R.id.button_bilgi_gir).performClick();
            // With no sessions loaded, the continue button starts nothing.
            assertNull(shadowOf(sec).getNextStartedActivity());
        }
        sec = ac(ActivitySubEtkinlikSec.class, null);
        ListView liste = yuklenmisListe(sec);

        // Rows 0, 1 and 2 are event 1's mandatory session, optional session and full session.
        View zorunlu = liste.getChildAt(0), serbest = liste.getChildAt(1), dolu = liste.getChildAt(2);
        assertEquals("Zorunlu Katılım", ((TextView) zorunlu.findViewById(R.id.textView_zorunlu)).getText());
        // A mandatory session cannot be toggled, because its row has no click listener.
        assertFalse(zorunlu.findViewById(R.id.linearlayout).hasOnClickListeners());
        assertEquals("Salon Dolu", ((TextView) dolu.findViewById(R.id.textView_zorunlu)).getText());
        // The full session's row is disabled; session 13 was filled by dolu13 at the start.
        assertFalse(dolu.findViewById(R.id.linearlayout).isEnabled());
        assertEquals(View.GONE, serbest.findViewById(R.id.textView_zorunlu).getVisibility());

        SubEtkinlik oturum = (SubEtkinlik) liste.getAdapter().getItem(1);
        serbest.performClick();
        // The first tap sets secildimi to the session's own id, 12, the second clears it to null,
        // and the third sets it again, so 12 is chosen at the end.
        assertEquals(12L, (long) oturum.getSecildimi());
        serbest.performClick();
        assertNull(oturum.getSecildimi());
        serbest.performClick();

        serbest.findViewById(R.id.imageView_info).performClick();
        Intent detay = sonraki(sec, ActivityDetay.class);
        assertEquals("12", detay.getStringExtra("key"));
        assertEquals("subetkinlik", detay.getStringExtra("status"));

        sec.findViewById(R.id.button_bilgi_gir).performClick();
        // Mandatory 11 and chosen 12 are passed on as "11,12", and full session 13 is left out.
        assertEquals("11,12", sonraki(sec, ActivityKatilimciBilgileri.class).getStringExtra("data"));
    }

    @Test
    public void olayNumarasiylaKatilimVeSonBasvuruTarihi() throws Exception {
        etkinlik(1);
        // ActivityKatil takes the event id as a string under "id".
        ActivityKatil katil = ac(ActivityKatil.class, new Intent().putExtra("id", "1").putExtra("kariyergunleri", false));
        yuklenmisListe(katil);
        katil.findViewById(R.id.button_kayit).performClick();
        Intent form = sonraki(katil, ActivityKatilimciBilgileri.class);
        // With no taps, event 1's mandatory session 11 is already in "data", and the event id goes
        // along as "etkinlikid".
        assertEquals("11", form.getStringExtra("data"));
        assertEquals("1", form.getStringExtra("etkinlikid"));
        ac(ActivityKatilimciBilgileri.class, form);
        // Opening the form with that intent puts event 1 into Depo.secilenEtkinlik.
        assertEquals(1L, (long) Depo.secilenEtkinlik.getId());

        // Event 4's application deadline has passed, so the join button ends in a dialog and
        // starts nothing.
        katil = ac(ActivityKatil.class, new Intent().putExtra("id", "4"));
        yuklenmisListe(katil);
        katil.findViewById(R.id.button_kayit).performClick();
        assertEquals("Bu Etkinliğin Katılım Tarihi Geçtiği İçin Katılım Yapamazsınız.", dialogMetni());
        assertNull(shadowOf(katil).getNextStartedActivity());
    }

    @Test
    public void kayitSunucudaSaklanirVeBarkodEkraniAcilir() throws Exception {
        String tc = yeniTc();
        ActivityKatilimciBilgileri f = form(etkinlik(1), "11,12", tc, "Ali");
        // null means the form finished instead of stopping at a dialog.
        assertNull(gonder(f));

        KayitSonuc sonuc = (KayitSonuc) sonraki(f, ActivityBarkod.class).getSerializableExtra("data");
        // Status 0 is the answer that leads to the barcode screen.
        assertEquals(0, sonuc.getStatus());
        EtkinlikSunucusu.Kayit kayit = sunucu.kayitlar.get(sunucu.kayitlar.size() - 1);
        assertEquals(tc, kayit.tc);
        // The server holds the name in upper case: "Ali" is stored as "ALI".
        assertEquals("ALI", kayit.ad);
        assertEquals(sonuc.getPnrcode(), kayit.pnr);
        // The session ids "11,12" are stored as a list of numbers.
        assertEquals(Arrays.asList(11L, 12L), kayit.oturumlar);
    }

    @Test
    public void barkodEkraniKopyalarKaydederVeAkisiKapatir() throws Exception {
        Depo.secilenEtkinlik = etkinlik(1);
        // The event and session screens are started first so that the end of the flow can be
        // checked to close them as well.
        ActivityController<ActivityEtkinlik> etkinlik = Robolectric.buildActivity(ActivityEtkinlik.class).setup();
        ActivityController<ActivitySubEtkinlikSec> sec = Robolectric.buildActivity(ActivitySubEtkinlikSec.class).setup();
        ActivityKatilimciBilgileri f = form(Depo.secilenEtkinlik, "11", yeniTc(), "Ayşe");
        gonder(f);
        ActivityBarkod barkod = ac(ActivityBarkod.class, sonraki(f, ActivityBarkod.class));

        String pnr = metin(barkod, R.id.textView_pnr);
        // The PNR shown is six characters long.
        assertEquals(6, pnr.length());
        ImageView resim = (ImageView) barkod.findViewById(R.id.imageView_barkod);
        // The barcode from the answer is decoded into a bitmap 200 pixels wide.
        assertEquals(200, ((BitmapDrawable) resim.getDrawable()).getBitmap().getWidth());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 22 (LOLLIPOP_MR1), below the level 23 at which runtime permissions
        // start, so saving goes ahead without a request. The finally block restores the real level
        // for the rest of the test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            resim.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("Barkod Picture Klasörüne Kayıt Edildi.", ShadowToast.getTextOfLatestToast());

        // Tapping the PNR text copies it to the clipboard.
        barkod.findViewById(R.id.textView_pnr).performClick();
        ClipboardManager pano = (ClipboardManager) barkod.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pnr, pano.getPrimaryClip().getItemAt(0).getText().toString());

        // At the real level the first save asks for WRITE_EXTERNAL_STORAGE, and after the grant
        // the same tap saves.
        resim.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(barkod).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        resim.performClick();
        assertEquals("Barkod Picture Klasörüne Kayıt Edildi.", ShadowToast.getTextOfLatestToast());

        barkod.findViewById(R.id.button_etkinlik).performClick();
        assertTrue(barkod.isFinishing());
        // Each earlier screen is paused and resumed, and must then be finishing.
        assertTrue(sec.pause().resume().get().isFinishing());
        assertTrue(etkinlik.pause().resume().get().isFinishing());
    }

    @Test
    public void formKontrolleriHerHatayiGosterir() throws Exception {
        // A saved Profil fills in the form's mail and birth date when the form opens with no
        // extras.
        new Profil("Ali", "Yıldız", "ali@example.com", true, "01/02/1990", "").save(form(etkinlik(1), "11", "", ""));
        Depo.secilenEtkinlik = etkinlik(1);
        ActivityKatilimciBilgileri profilden = ac(ActivityKatilimciBilgileri.class, new Intent());
        assertEquals("ali@example.com", metin(profilden, R.id.editText_email));
        assertEquals("01/02/1990", metin(profilden, R.id.date_textview));

        ActivityKatilimciBilgileri f = form(etkinlik(1), "11", yeniTc(), "Ali");
        int kayitSayisi = sunucu.kayitlar.size();
        // Each row holds a view id as text, a bad value and the expected dialog text. The kurum
        // value has 51 characters, one over the limit. 12345678901 breaks the T.C. rule: (25*7-20)
        // mod 10 is 5, but the tenth digit is 0.
        String[][] hatalar = {
                {"" + R.id.editText_kurum, "123456789012345678901234567890123456789012345678901", "Kurum/Şirket bilgisi 50 karakterden fazla olamaz"},
                {"" + R.id.phone_input, "555123", "Telefon bilginizi giriniz"},
                {"" + R.id.phone_input, "5999999999", "Telefon bilginizi giriniz"},
                {"" + R.id.editText_email, "kisi@", "Mail adresinizi giriniz"},
                {"" + R.id.date_textview, "", "Doğum tarihini seçiniz"},
                {"" + R.id.editText_soyad, "Y", "Soyad kısmı bir karakterden fazla olmalıdır"},
                {"" + R.id.editText_ad, "", "Ad kısmını boş bırakamazsınız"},
                {"" + R.id.editText_ad, "Al", "Ad kısmı iki karakterden fazla olmalıdır"},
                {"" + R.id.editText_tc, "12345678901", "TC kimlik hatası"},
                {"" + R.id.editText_tc, "1234", "TC kimlik hatası"},
        };
        for (String[] hata : hatalar) {
            TextView alan = (TextView) f.findViewById(Integer.parseInt(hata[0]));
            String dogru = alan.getText().toString();
            alan.setText(hata[1]);
            f.findViewById(R.id.button_tamamla).performClick();
            assertEquals(hata[2], dialogMetni());
            // Restoring the valid value keeps exactly one field wrong for each row.
            alan.setText(dogru);
        }
        // None of the refused forms reached the server.
        assertEquals(kayitSayisi, sunucu.kayitlar.size());
        // The phone field formats typed digits: 5551234567 is shown as 555 123-4567.
        assertEquals("555 123-4567", metin(f, R.id.phone_input));
    }

    @Test
    public void sunucununHataDurumlariFormdaGosterilir() throws Exception {
        String tc = yeniTc();
        assertNull(gonder(form(etkinlik(1), "11", tc, "Ali")));
        // The same number on the same event a second time gets the duplicate answer.
        assertEquals("Daha önce bu etkinliğe kayıt yaptırdınız", gonder(form(etkinlik(1), "11", tc, "Ali")));
        // The same number with a different name on event 3 gets the identity mismatch answer.
        assertEquals("TC Kimlik bilgileri uyuşmuyor", gonder(form(etkinlik(3), "31", tc, "Veli")));
        dolu13();
        // Session 13 is full after dolu13, so choosing it gets the quota answer.
        assertEquals("Kontenjan hatası", gonder(form(etkinlik(1), "11,13", yeniTc(), "Ali")));
        // An event id the server does not know, with no sessions, gets the bad-input answer.
        Etkinlik yok = new Gson().fromJson("{\"id\":99,\"ad\":\"Yok\"}", Etkinlik.class);
        assertEquals("Bilgi girişleri hatalı", gonder(form(yok, "", yeniTc(), "Ali")));

        ActivityKatilimciBilgileri f = form(etkinlik(2), "21", yeniTc(), "Ali");
        // Event 2 takes pre-registrations, so the form stops at a dialog about approval by mail.
        assertEquals("Ön kaydınız alınmıştır. Başvurunuz onaylandığında size mail ile bildirim yapacağız.", gonder(f));
        // After the dialog is confirmed, the form finishes and ActivitySubEtkinlikSec.barkodOK is
        // set.
        onayla();
        bekle(f::isFinishing);
        assertTrue(ActivitySubEtkinlikSec.barkodOK);

        // Port 1 on loopback refuses connections here, and the form reports that as a connection
        // error.
        Depo.address = "127.0.0.1:1";
        assertEquals("Bağlantı Hatası", gonder(form(etkinlik(2), "21", yeniTc(), "Ali")));
    }

    @Test
    public void kariyerGunleriCvIsterCvGirilinceTamamlanir() throws Exception {
        String tc = yeniTc();
        ActivityKatilimciBilgileri f = form(etkinlik(3), "31", tc, "Ali");
        // Event 3 asks for a CV before the pre-registration is complete.
        assertEquals("Ön kaydınızın tamamlanması için CV giriniz.", gonder(f));
        onayla();
        bekle(f::isFinishing);
        // After confirming, the form opens the CV screen with the identity number and mail as
        // extras.
        Intent cv = sonraki(f, ActivityKariyerGunleri.class);
        assertEquals(tc, cv.getStringExtra("tc"));

        ActivityKariyerGunleri kariyer = ac(ActivityKariyerGunleri.class, cv);
        String sayfa = shadowOf((WebView) kariyer.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded page holds the identity number as a field value, which shows that the query
        // carried it through.
        assertTrue(new String(new URL(sayfa).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("value=\"" + tc + "\""));
        // Posts the CV form directly. In the body "+" stands for a space and %C3%BC is the UTF-8
        // form of ü, so the server stores "Bilgisayar mühendisi".
        gonder("/etkinlik/kariyergunleri/cv", "tc=" + tc + "&mail=" + cv.getStringExtra("mail") + "&cv=Bilgisayar+m%C3%BChendisi");
        assertEquals("Bilgisayar mühendisi", sunucu.cvler.get(tc));

        // With a CV on file for this number, event 8 gives the plain confirmation instead of
        // asking for a CV.
        assertEquals("Ön kaydınızın alınmıştır. Mail adresinize gerekli bilgiler gönderildi. CV'nizi güncellemek isterseniz kariyergunleri.btk.gov.tr adresini ziyaret edebilirsiniz.",
                gonder(form(etkinlik(8), "81", tc, "Ali")));
    }
}
