/*
 * The host's part of the start command (README): Robolectric stands in for the phone. It starts the
 * server stand-in, points Depo at it, launches the manifest's launcher activity, goes on to the
 * main screen, waits for the events, prints the texts on screen and saves target/ana-ekran.png.
 */
package sunucu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.tools.Depo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric run of the app against the in-process EtkinlikSunucusu; Depo's addresses must be set
 * before the first activity is built, so that its requests reach that server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-hdpi")
public class Baslat {

    @Test
    public void uygulama() throws Exception {
        EtkinlikSunucusu sunucu = EtkinlikSunucusu.baslat();
        Depo.address = sunucu.adres();
        Depo.sorusor_address = sunucu.adres() + "/SoruSor";
        Depo.image_address = sunucu.adres();
        System.out.println("Sunucu: http://" + sunucu.adres());

        String paket = RuntimeEnvironment.getApplication().getPackageName();
        Intent baslangic = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(paket);
        Activity giris = Robolectric.buildActivity(Class.forName(baslangic.getComponent().getClassName()).asSubclass(Activity.class), baslangic).setup().get();
        giris.findViewById(R.id.textView_devamet).performClick();
        Intent ana = shadowOf(giris).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(ana.getComponent().getClassName()).asSubclass(Activity.class), ana).setup().get();

        ViewPager slider = (ViewPager) main.findViewById(R.id.viewPager);
        ViewGroup gecmis = (ViewGroup) main.findViewById(R.id.fragmentContainer);
        // Waits up to 500 rounds of idling the main looper plus 20 ms, about 10 s, for the
        // slider's adapter and a child in the history container.
        for (int i = 0; i < 500 && (slider.getAdapter() == null || gecmis.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Ekrandaki yazılar:");
        yazilar(main.getWindow().getDecorView());

        View ekran = main.getWindow().getDecorView();
        Bitmap resim = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
        ekran.draw(new Canvas(resim));
        try (OutputStream os = new FileOutputStream("target/ana-ekran.png")) {
            resim.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Ekran görüntüsü: target/ana-ekran.png");
    }

    private static void yazilar(View v) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                yazilar(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
