/*
 * Drives the main screen, the event screen and the detail screen under Robolectric. Assertions are
 * made on views, on the shared Depo fields and on the intent each screen starts next. Data comes
 * from the server object sunucu inherited from UygulamaTesti. Tests that need other server
 * behaviour start a JDK HttpServer on a free loopback port and point Depo.address or
 * Depo.image_address at it. Waits go through bekle, and sonraki returns the intent a screen
 * started so that it can be inspected or opened.
 */
package etkinlik.btk.org.btketkinlik;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import etkinlik.btk.org.btketkinlik.activity.ActivityDetay;
import etkinlik.btk.org.btketkinlik.activity.ActivityEtkinlik;
import etkinlik.btk.org.btketkinlik.activity.ActivitySubEtkinlikSec;
import etkinlik.btk.org.btketkinlik.slider.Slider;
import etkinlik.btk.org.btketkinlik.slider.SliderObject;
import etkinlik.btk.org.btketkinlik.tools.Depo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's current and past events, an event's page and its detail page. */
public class EtkinliklerTest extends UygulamaTesti {

    @Test
    public void guncelEtkinliklerSlidereGelirVeDokununcaAcilir() throws Exception {
        final MainActivity main = ac(MainActivity.class, null);
        final ViewPager slider = (ViewPager) main.findViewById(R.id.viewPager);
        // A non-null adapter is the sign that the slider was built, so counting pages before it
        // appears would fail.
        bekle(() -> slider.getAdapter() != null);

        // The server data holds five current events, so five slides.
        assertEquals(5, slider.getAdapter().getCount());
        // The first event's picture must already be downloaded and decoded, 400 pixels wide, by
        // the time the slider exists.
        assertEquals(400, Depo.etkinlikler.get(0).getImage().getWidth());
        // The last child of the ViewPager is the page under test; the tap below shows it belongs
        // to event 4.
        View sayfa = slider.getChildAt(slider.getChildCount() - 1);
        assertEquals("Dijital Dönüşüm Konferansı", ((TextView) sayfa.findViewById(R.id.textview_etlinlikbaslik)).getText());
        // The server data puts this event one day after today, so the expected dd/MM/yyyy text is
        // computed and not fixed.
        assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                ((TextView) sayfa.findViewById(R.id.textView_tarih)).getText());
        assertEquals("13:00 - 18:00", ((TextView) sayfa.findViewById(R.id.textView_zaman)).getText());
        assertEquals("Btk", ((TextView) sayfa.findViewById(R.id.textView_konum)).getText());

        // The tap goes to the slide's image view, which is the view that opens the event and
        // stores it in Depo.secilenEtkinlik.
        sayfa.findViewById(R.id.image).performClick();
        sonraki(main, ActivityEtkinlik.class);
        assertEquals(4L, (long) Depo.secilenEtkinlik.getId());
    }

    @Test
    public void resimlerInerkenEkranDonmazVeYuklemeKapanir() throws Exception {
        // The latch holds every image response until the test releases it. A handler that waits
        // the full 3 seconds counts one delay, and any delay fails the test.
        final CountDownLatch kapi = new CountDownLatch(1);
        final AtomicInteger istek = new AtomicInteger(), gecikme = new AtomicInteger();
        final byte[] png = Files.readAllBytes(Paths.get("stubs/server/resim/1.png"));
        // Port 0 asks the OS for a free port, which is read back later through getAddress.
        HttpServer resimler = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets several held requests wait at the same time instead of queueing
        // behind the first one.
        resimler.setExecutor(Executors.newCachedThreadPool());
        resimler.createContext("/", ex -> {
            istek.incrementAndGet();
            try {
                if (!kapi.await(3, TimeUnit.SECONDS)) {
                    gecikme.incrementAndGet();
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Every path gets the same PNG; its length is known in advance, so sendResponseHeaders
            // is given a fixed content length.
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        resimler.start();
        try {
            // Only image downloads move to this server; event data still comes from Depo.address.
            Depo.image_address = "127.0.0.1:" + resimler.getAddress().getPort();
            MainActivity main = ac(MainActivity.class, null);
            final ViewPager slider = (ViewPager) main.findViewById(R.id.viewPager);
            // The latch is released only after a request has arrived, so a download is already
            // pending while the activity is running.
            bekle(() -> istek.get() > 0);
            kapi.countDown();
            bekle(() -> slider.getAdapter() != null && !Depo.gecmisEtkinlikler.isEmpty());
            // Zero shows that the release came within 3 seconds of the first request reaching the
            // handler.
            assertEquals(0, gecikme.get());
        } finally {
            resimler.stop(0);
            // Put back so later tests load images from sunucu again.
            Depo.image_address = sunucu.adres();
        }

        // the past events are loaded, the current ones came to nothing the last time
        Depo.etkinlikler = new ArrayList<>();
        MainActivity main = ac(MainActivity.class, null);
        final ViewPager slider = (ViewPager) main.findViewById(R.id.viewPager);
        bekle(() -> slider.getAdapter() != null);
        // Even with Depo.etkinlikler emptied before the start, the latest dialog must not still be
        // showing once the slider is built.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otomatikKayanSliderYenidenKurulunVeEkranKapaninDurur() throws Exception {
        MainActivity main = ac(MainActivity.class, null);
        // Counted after the main screen is up, so only the timers created by the builds below
        // change the number.
        final int once = zamanlayicilar();
        Slider slider = new Slider(main, (ViewPager) main.findViewById(R.id.viewPager), (CirclePageIndicator) main.findViewById(R.id.indicator));
        slider.build(new ArrayList<SliderObject>(), true, 10);
        slider.build(new ArrayList<SliderObject>(), true, 10);
        // once + 1 and not + 2: the second build must replace the first build's timer instead of
        // adding another.
        bekle(() -> zamanlayicilar() == once + 1);
        main.finish();
        // After finish() the count must drop back to its starting value.
        bekle(() -> zamanlayicilar() == once);
    }

    /** The java.util.Timer threads running now. */
    private static int zamanlayicilar() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread "Timer-" plus a serial number when no name is
            // given, so only such unnamed timers are counted.
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void bosCevaptaTekBosSlaytGosterilirVeHicbirSeyAcmaz() throws Exception {
        // Every path gets an empty JSON array, so each list request returns no events.
        HttpServer bos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bos.createContext("/", ex -> {
            // The length 2 is the two bytes of "[]".
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("[]".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        bos.start();
        try {
            // Every data request made in this test goes to the empty server.
            Depo.address = "127.0.0.1:" + bos.getAddress().getPort();
            final MainActivity main = ac(MainActivity.class, null);
            final ViewPager slider = (ViewPager) main.findViewById(R.id.viewPager);
            bekle(() -> slider.getAdapter() != null);

            // An empty answer still gives one slide, an event whose isEtkinlikBosmu flag is set.
            assertEquals(1, slider.getAdapter().getCount());
            assertTrue(Depo.etkinlikler.get(0).isEtkinlikBosmu());
            slider.getChildAt(0).findViewById(R.id.image).performClick();
            // Tapping that slide starts no activity.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            bos.stop(0);
        }
    }

    @Test
    public void gecmisEtkinliklerYatayListedeGelirVeKatilimGizlidir() throws Exception {
        final MainActivity main = ac(MainActivity.class, null);
        final ViewGroup kutu = (ViewGroup) main.findViewById(R.id.fragmentContainer);
        // Waits until the fragment container holds the strip's R.id.liste view.
        bekle(() -> kutu.findViewById(R.id.liste) != null);

        ViewGroup liste = (ViewGroup) kutu.findViewById(R.id.liste);
        // The server data holds three past events, so three rows.
        assertEquals(3, liste.getChildCount());
        View ilk = liste.getChildAt(0);
        assertEquals("5G ve Ötesi Çalıştayı", ((TextView) ilk.findViewById(R.id.textview_etlinlikbaslik)).getText());
        // The first past event lies 30 days before today in the server data. Only the day part and
        // the space are checked, because the month that follows is DateFormat's text.
        String gun = LocalDate.now().minusDays(30).format(DateTimeFormatter.ofPattern("dd"));
        assertTrue(((TextView) ilk.findViewById(R.id.textView_tarih)).getText().toString().startsWith(gun + " "));

        ilk.performClick();
        // The started intent is used to open the event screen so that it can be inspected.
        ActivityEtkinlik etkinlik = ac(ActivityEtkinlik.class, sonraki(main, ActivityEtkinlik.class));
        assertEquals(5L, (long) Depo.secilenEtkinlik.getId());
        // For a past event the join button is hidden.
        assertEquals(View.GONE, etkinlik.findViewById(R.id.imageView_katil).getVisibility());
    }

    @Test
    public void etkinlikSayfasiHaritaDetayVeKatilim() throws Exception {
        Depo.secilenEtkinlik = etkinlik(1);
        ActivityEtkinlik sayfa = ac(ActivityEtkinlik.class, null);

        assertEquals("Siber Güvenlik Zirvesi", ((TextView) sayfa.findViewById(R.id.textview_etlinlikbaslik)).getText());
        String tarih = Depo.secilenEtkinlik.getEtkinliktarihi();
        // The long date is the day, then DateFormat.dateLong of characters 3-4, then the year from
        // character 6 onward.
        assertEquals(tarih.substring(0, 2) + " " + new etkinlik.btk.org.btketkinlik.tools.DateFormat().dateLong(tarih.substring(3, 5))
                + " " + tarih.substring(6), ((TextView) sayfa.findViewById(R.id.textView_tarih)).getText());
        // The application deadline is shown exactly as getTarih returns it.
        assertEquals(Depo.secilenEtkinlik.getTarih(), ((TextView) sayfa.findViewById(R.id.textView_sonbasvuru_tarihi)).getText());

        sayfa.findViewById(R.id.imageView_harita).performClick();
        // The map button starts an intent whose data uses the geo scheme.
        assertEquals("geo", shadowOf(sayfa).getNextStartedActivity().getData().getScheme());
        sayfa.findViewById(R.id.imageView_detay).performClick();
        Intent detay = sonraki(sayfa, ActivityDetay.class);
        // ActivityDetay gets the event id as a string under "key" and the kind "etkinlik" under
        // "status".
        assertEquals("1", detay.getStringExtra("key"));
        assertEquals("etkinlik", detay.getStringExtra("status"));
        sayfa.findViewById(R.id.imageView_katil).performClick();
        sonraki(sayfa, ActivitySubEtkinlikSec.class);

        Depo.secilenEtkinlik = etkinlik(4);
        sayfa = ac(ActivityEtkinlik.class, null);
        // Event 4 hides the join button on its own page as well.
        assertEquals(View.GONE, sayfa.findViewById(R.id.imageView_katil).getVisibility());
    }

    @Test
    public void detaySayfasiSunucununSayfasiniAcar() throws Exception {
        Depo.secilenEtkinlik = etkinlik(1);
        // The "tarih" extra carries the application deadline; the last case below shows that it
        // decides whether the join button appears.
        Intent intent = new Intent().putExtra("key", "1").putExtra("status", "etkinlik").putExtra("tarih", Depo.secilenEtkinlik.getTarih());
        ActivityDetay detay = ac(ActivityDetay.class, intent);

        String adres = shadowOf((WebView) detay.findViewById(R.id.webview)).getLastLoadedUrl();
        // An event's detail address is /etkinlik/onlydetay/ followed by the key.
        assertEquals("http://" + Depo.address + "/etkinlik/onlydetay/1", adres);
        // The page is also fetched directly, to show that the server really serves the session
        // list it is expected to contain.
        assertTrue(new String(new URL(adres).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Kriptografi Paneli"));
        assertEquals(View.VISIBLE, detay.findViewById(R.id.button_etkinlige_katil).getVisibility());
        detay.findViewById(R.id.button_etkinlige_katil).performClick();
        sonraki(detay, ActivitySubEtkinlikSec.class);

        // With status "subetkinlik" the address switches to /subonlydetay/, and the join button is
        // hidden for a session.
        detay = ac(ActivityDetay.class, new Intent().putExtra("key", "12").putExtra("status", "subetkinlik"));
        assertEquals("http://" + Depo.address + "/etkinlik/subonlydetay/12", shadowOf((WebView) detay.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, detay.findViewById(R.id.button_etkinlige_katil).getVisibility());

        // Same event, but with event 4's deadline, which KayitTest shows has passed, so the button
        // is hidden.
        detay = ac(ActivityDetay.class, intent.putExtra("tarih", etkinlik(4).getTarih()));
        assertEquals(View.GONE, detay.findViewById(R.id.button_etkinlige_katil).getVisibility());
    }
}
