package etkinlik.btk.org.btketkinlik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import etkinlik.btk.org.btketkinlik.activity.ActivityEtkinlik;
import etkinlik.btk.org.btketkinlik.activity.ActivitySubEtkinlikSec;
import etkinlik.btk.org.btketkinlik.model.Etkinlik;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import sunucu.EtkinlikSunucusu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs every test against the server stand-in of stubs/server, with Depo pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {

    protected EtkinlikSunucusu sunucu;

    @Before
    public void sunucuyaBagla() throws Exception {
        sunucu = EtkinlikSunucusu.baslat();
        Depo.address = sunucu.adres();
        Depo.sorusor_address = sunucu.adres() + "/SoruSor";
        Depo.image_address = sunucu.adres();
        Depo.etkinlikler = new ArrayList<>();
        Depo.gecmisEtkinlikler = new ArrayList<>();
        Depo.secilenEtkinlik = null;
        ActivitySubEtkinlikSec.barkodOK = false;
        ActivityEtkinlik.barkodOK = false;
    }

    /** Runs the main looper until kosul holds, for 10 s at most. */
    protected static void bekle(Callable<Boolean> kosul) throws Exception {
        long son = System.nanoTime() + 10_000_000_000L;
        while (!kosul.call()) {
            assertTrue("timed out", System.nanoTime() < son);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T ac(Class<T> sinif, Intent intent) {
        return Robolectric.buildActivity(sinif, intent).setup().get();
    }

    protected static void yaz(Activity a, int id, String metin) {
        ((TextView) a.findViewById(id)).setText(metin);
    }

    protected static String metin(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Checks that a started the activity sinif and returns its intent. */
    protected static Intent sonraki(Activity a, Class<?> sinif) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(sinif.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The current events as MainActivity loads them into Depo. */
    protected static Etkinlik etkinlik(long id) throws Exception {
        if (Depo.etkinlikler.isEmpty()) {
            final MainActivity main = ac(MainActivity.class, null);
            bekle(() -> !Depo.gecmisEtkinlikler.isEmpty() && !Depo.etkinlikler.isEmpty());
            main.finish();
        }
        for (Etkinlik e : Depo.etkinlikler) {
            if (e.getId() == id) {
                return e;
            }
        }
        for (Etkinlik e : Depo.gecmisEtkinlikler) {
            if (e.getId() == id) {
                return e;
            }
        }
        throw new AssertionError("no event " + id);
    }

    /** The text of the dialog shown last (a SweetAlertDialog's content). */
    protected static String dialogMetni() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /** Taps the confirm button of the dialog shown last. */
    protected static void onayla() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** A valid T.C. number that starts with the 9 digits given. */
    protected static String tc(String dokuz) {
        int[] d = new int[9];
        int tek = 0, cift = 0, toplam = 0;
        for (int i = 0; i < 9; i++) {
            d[i] = dokuz.charAt(i) - '0';
            toplam += d[i];
            if (i % 2 == 0) tek += d[i]; else cift += d[i];
        }
        int onuncu = ((tek * 7 - cift) % 10 + 10) % 10;
        return dokuz + onuncu + (toplam + onuncu) % 10;
    }

    /** An address on this machine where nothing listens, as when the server can't be reached. */
    protected static String kapaliAdres() throws Exception {
        try (ServerSocket soket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "127.0.0.1:" + soket.getLocalPort();
        }
    }

    /** Posts a body to the stand-in directly, to set up state the way another user would. */
    protected String gonder(String yol, String govde) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + sunucu.adres() + yol).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(govde.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
