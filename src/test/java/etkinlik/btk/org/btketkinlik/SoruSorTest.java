package etkinlik.btk.org.btketkinlik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import etkinlik.btk.org.btketkinlik.activity.ActivityLogin;
import etkinlik.btk.org.btketkinlik.activity.ActivityLoginOK;
import etkinlik.btk.org.btketkinlik.activity.ActivitySoruSorCevapla;
import etkinlik.btk.org.btketkinlik.activity.ActivitySoruSorCevaplaTamamlandi;
import etkinlik.btk.org.btketkinlik.activity.ActivitySoruSorSecim;
import etkinlik.btk.org.btketkinlik.activity.ActivitySoruSorSorum;
import etkinlik.btk.org.btketkinlik.activity.ActivitySoruSorSorumTamamlandi;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.Profil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing ask or answer, the e-mail login, a question to a speaker, a poll. */
public class SoruSorTest extends UygulamaTesti {

    private static final String MAIL = "katilimci@example.com";

    /**
     * Opens the same preferences file the app names in Depo.preferencesName; mode 0 is
     * MODE_PRIVATE.
     */
    private static SharedPreferences tercihler() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Depo.preferencesName, 0);
    }

    /** Logs a mail in on the server as ActivityLogin does, and returns the code. */
    private String giris(String mail) throws Exception {
        // The mail goes unescaped into the JSON body, so it must not contain quotes or
        // backslashes; the whole response body is returned as the code.
        return gonder("/SoruSor/rest/katilimci/add", "{\"email\":\"" + mail + "\"}");
    }

    /** Picks the event with that id in a screen's event spinner. */
    private static void etkinlikSec(Spinner spinner, long id) throws Exception {
        // The position is looked up in Depo.etkinlikler, so the spinner's items must follow that
        // list's order; etkinlik(id) first loads the events through MainActivity if the list is
        // empty.
        spinner.setSelection(Depo.etkinlikler.indexOf(etkinlik(id)));
    }

    /**
     * With no stored login, both buttons open ActivityLogin, carrying which choice was made in
     * "secim". Once "mail" and "kod" are in the preferences, "sor" goes straight to the question
     * screen with the mail, and "cevapla" goes to the poll screen with the code.
     */
    @Test
    public void secimGirisYoksaGiriseVarsaDogrudanEkranaGider() {
        ActivitySoruSorSecim secim = ac(ActivitySoruSorSecim.class, null);
        secim.findViewById(R.id.button_sor).performClick();
        assertEquals("sorusor", sonraki(secim, ActivityLogin.class).getStringExtra("secim"));
        secim.findViewById(R.id.button_cevapla).performClick();
        assertEquals("cevapla", sonraki(secim, ActivityLogin.class).getStringExtra("secim"));

        // commit() writes at once, so the next click already sees the stored login.
        tercihler().edit().putString("mail", MAIL).putString("kod", "12345678").commit();
        secim.findViewById(R.id.button_sor).performClick();
        assertEquals(MAIL, sonraki(secim, ActivitySoruSorSorum.class).getStringExtra("mail"));
        secim.findViewById(R.id.button_cevapla).performClick();
        assertEquals("12345678", sonraki(secim, ActivitySoruSorCevapla.class).getStringExtra("kod"));
    }

    @Test
    public void epostaIleGirisKodlaDogrulanir() throws Exception {
        final ActivityLogin bos = ac(ActivityLogin.class, new Intent().putExtra("secim", "cevapla"));
        // An empty mail field is rejected with a toast before anything is sent.
        bos.findViewById(R.id.button_gonder).performClick();
        assertEquals("Lütfen E-Posta adresinizi giriniz.", ShadowToast.getTextOfLatestToast());

        // A saved profile makes the login screen prefill its mail field.
        new Profil("Ayşe", "Kaya", MAIL, false, "", "").save(bos);
        final ActivityLogin login = ac(ActivityLogin.class, new Intent().putExtra("secim", "sorusor"));
        assertEquals(MAIL, metin(login, R.id.editText_mail));
        String adres = Depo.sorusor_address;
        // kapaliAdres gives a local port where nothing listens, so the send fails with a "Bağlantı
        // Hatası" dialog and no activity starts; the real address is put back before the retry.
        Depo.sorusor_address = kapaliAdres();
        login.findViewById(R.id.button_gonder).performClick();
        bekle(() -> "Bağlantı Hatası".equals(dialogMetni()));
        assertNull(shadowOf(login).getNextStartedActivity());
        Depo.sorusor_address = adres;
        login.findViewById(R.id.button_gonder).performClick();
        bekle(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent ok = sonraki(login, ActivityLoginOK.class);
        String ilkKod = ok.getStringExtra("kod");
        assertEquals(sunucu.kodlar.get(MAIL), ilkKod);

        final ActivityLoginOK dogrula = ac(ActivityLoginOK.class, ok);
        yaz(dogrula, R.id.editText_kod, "00000000");
        dogrula.findViewById(R.id.button_dogrula).performClick();
        // The wrong-code dialog is up without running the looper.
        assertEquals("Girmiş olduğunuz kod hatalı lütfen tekrar deneyiniz.", dialogMetni());
        // Resending while the server cannot be reached shows the connection error too.
        Depo.sorusor_address = kapaliAdres();
        dogrula.findViewById(R.id.textView_tekrar).performClick();
        bekle(() -> "Bağlantı Hatası".equals(dialogMetni()));
        Depo.sorusor_address = adres;

        dogrula.findViewById(R.id.textView_tekrar).performClick();
        bekle(() -> "Kod tekrar gönderildi".equals(dialogMetni()));
        String yeniKod = sunucu.kodlar.get(MAIL);
        assertNotEquals(ilkKod, yeniKod);
        yaz(dogrula, R.id.editText_kod, yeniKod);
        dogrula.findViewById(R.id.button_dogrula).performClick();
        // The accepted code is passed on to the question screen and stored with the mail; these
        // are the preferences the choice-screen test relies on.
        assertEquals(yeniKod, sonraki(dogrula, ActivitySoruSorSorum.class).getStringExtra("kod"));
        assertEquals(MAIL, tercihler().getString("mail", null));
        assertEquals(yeniKod, tercihler().getString("kod", null));
    }

    @Test
    public void konusmaciyaSoruGonderilir() throws Exception {
        String kod = giris(MAIL);
        // Loads the events into Depo before the screen opens, so its event spinner has items.
        etkinlik(1);
        final ActivitySoruSorSorum sorum = ac(ActivitySoruSorSorum.class, new Intent().putExtra("mail", MAIL).putExtra("kod", kod));
        sorum.findViewById(R.id.button_gonder).performClick();
        // With no event, speaker or question chosen, sending is refused at once with a dialog.
        assertEquals("Lütfen alanları eksiksiz giriniz.", dialogMetni());

        etkinlikSec((Spinner) sorum.findViewById(R.id.spinner_etkinliksec), 1);
        final Spinner konusmaci = (Spinner) sorum.findViewById(R.id.spinner_katilimcisec);
        // The speaker list is loaded only after an event is picked, so the test waits until its
        // adapter holds two entries and then takes the one at index 1.
        bekle(() -> konusmaci.getAdapter() != null && konusmaci.getAdapter().getCount() == 2);
        konusmaci.setSelection(1);
        yaz(sorum, R.id.editText_soru, "Kuantum sonrası şifreleme ne zaman yaygınlaşır?");
        // The counter reads length/500; the question is 47 characters long.
        assertEquals("47/500", ((TextView) sorum.findViewById(R.id.textView_karakter)).getText());

        sorum.findViewById(R.id.button_gonder).performClick();
        // Sending first asks for confirmation; this taps its confirm button.
        onayla();
        bekle(() -> shadowOf(sorum).peekNextStartedActivity() != null);
        // The completion screen is built from the started intent so its buttons can be tried at
        // the end.
        ActivitySoruSorSorumTamamlandi tamam = ac(ActivitySoruSorSorumTamamlandi.class, sonraki(sorum, ActivitySoruSorSorumTamamlandi.class));
        assertEquals(102L, sunucu.sorular.get(sunucu.sorular.size() - 1).get("sorulankonusmaci_id").getAsLong());
        assertEquals(1L, sunucu.sorular.get(sunucu.sorular.size() - 1).get("etkinlikId").getAsLong());

        etkinlikSec((Spinner) sorum.findViewById(R.id.spinner_etkinliksec), 8);
        // Picking event 8 leaves the speaker spinner without an adapter, so a question with no
        // speaker is refused again.
        bekle(() -> konusmaci.getAdapter() == null);
        yaz(sorum, R.id.editText_soru, "Staj başvuruları ne zaman açılır?");
        sorum.findViewById(R.id.button_gonder).performClick();
        assertEquals("Lütfen alanları eksiksiz giriniz.", dialogMetni());

        // "anasayfa" opens MainActivity, and "başka soru" only finishes the completion screen.
        tamam.findViewById(R.id.textView_anasayfa).performClick();
        sonraki(tamam, MainActivity.class);
        tamam.findViewById(R.id.button_baskasoru).performClick();
        assertTrue(tamam.isFinishing());
    }

    /** Opens the poll screen on event 1's first poll, with its options shown. */
    private ActivitySoruSorCevapla anket(String mail, String kod) throws Exception {
        etkinlik(1);
        ActivitySoruSorCevapla cevapla = ac(ActivitySoruSorCevapla.class, new Intent().putExtra("mail", mail).putExtra("kod", kod));
        etkinlikSec((Spinner) cevapla.findViewById(R.id.spinner_etkinliksec), 1);
        final RadioGroup secenekler = (RadioGroup) cevapla.findViewById(R.id.radiogroup);
        // Options arrive from the server, so the test waits for three radio buttons.
        bekle(() -> secenekler.getChildCount() == 3);
        return cevapla;
    }

    @Test
    public void anketCevaplanir() throws Exception {
        final ActivitySoruSorCevapla cevapla = anket("anket1@example.com", giris("anket1@example.com"));
        RadioGroup secenekler = (RadioGroup) cevapla.findViewById(R.id.radiogroup);
        assertEquals("İyi", ((TextView) secenekler.getChildAt(1)).getText());
        cevapla.findViewById(R.id.button_cevapla).performClick();
        // Answering with no option checked is refused with a toast.
        assertEquals("Lütfen soruyu cevaplayınız.", ShadowToast.getTextOfLatestToast());

        secenekler.check(2);
        cevapla.findViewById(R.id.button_cevapla).performClick();
        bekle(() -> shadowOf(cevapla).peekNextStartedActivity() != null);
        ActivitySoruSorCevaplaTamamlandi tamam = ac(ActivitySoruSorCevaplaTamamlandi.class, sonraki(cevapla, ActivitySoruSorCevaplaTamamlandi.class));
        assertEquals(2L, (long) sunucu.cevaplar.get("anket1@example.com/1001"));
        tamam.findViewById(R.id.textView_anasayfa).performClick();
        sonraki(tamam, MainActivity.class);
    }

    @Test
    public void ikinciCevapVeYanlisKodReddedilir() throws Exception {
        String kod = giris("anket2@example.com");
        final ActivitySoruSorCevapla ilk = anket("anket2@example.com", kod);
        ((RadioGroup) ilk.findViewById(R.id.radiogroup)).check(1);
        ilk.findViewById(R.id.button_cevapla).performClick();
        // Waits for the completion screen, so the first answer has been stored before the same
        // mail answers again.
        bekle(() -> shadowOf(ilk).peekNextStartedActivity() != null);
        final ActivitySoruSorCevapla cevapla = anket("anket2@example.com", kod);
        ((RadioGroup) cevapla.findViewById(R.id.radiogroup)).check(3);
        cevapla.findViewById(R.id.button_cevapla).performClick();
        // A second answer from the same mail and code is refused by the server with this dialog.
        bekle(() -> "Daha önce bu soruyu cevapladınız".equals(dialogMetni()));

        // Appending a digit gives a code the server does not accept for this mail, which brings up
        // "Kullanıcı Hatası".
        ActivitySoruSorCevapla yanlis = anket("anket2@example.com", kod + "9");
        ((RadioGroup) yanlis.findViewById(R.id.radiogroup)).check(3);
        yanlis.findViewById(R.id.button_cevapla).performClick();
        bekle(() -> "Kullanıcı Hatası".equals(dialogMetni()));
    }
}
