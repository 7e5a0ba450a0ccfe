/*
 * On a first launch ActivityGiris waits for a choice, and its info button leads to
 * ActivityKullaniciBilgileri. When opened again it finishes at once and starts MainActivity.
 */
package etkinlik.btk.org.btketkinlik;

import org.junit.Test;

import etkinlik.btk.org.btketkinlik.activity.ActivityGiris;
import etkinlik.btk.org.btketkinlik.activity.ActivityKullaniciBilgileri;

import static org.junit.Assert.assertTrue;

/** The launcher's two buttons, and the second launch going straight on. */
public class HosgeldinTest extends UygulamaTesti {

    @Test
    public void ilkAcilistaIkiYolSonrakindeDogrudanAnaEkran() {
        ActivityGiris giris = ac(ActivityGiris.class, null);
        giris.findViewById(R.id.button_bilgi_gir).performClick();
        sonraki(giris, ActivityKullaniciBilgileri.class);
        assertTrue(giris.isFinishing());

        giris = ac(ActivityGiris.class, null);
        assertTrue(giris.isFinishing());
        sonraki(giris, MainActivity.class);
    }
}
