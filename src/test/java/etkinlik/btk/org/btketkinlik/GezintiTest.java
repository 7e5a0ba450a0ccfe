/*
 * Checks the bottom tab bar. A tap on a tab starts the target screen, sets the enter and exit
 * animations for the direction of travel, and finishes the current screen. The tab of the current
 * screen has no click listener.
 */
package etkinlik.btk.org.btketkinlik;

import android.app.Activity;

import org.junit.Test;

import etkinlik.btk.org.btketkinlik.activity.ActivityHakkinda;
import etkinlik.btk.org.btketkinlik.activity.ActivityProfil;
import etkinlik.btk.org.btketkinlik.activity.ActivitySoruSorSecim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The About tab and the bottom bar. */
public class GezintiTest extends UygulamaTesti {

    /**
     * Taps one tab and then checks the started screen, the enter and exit animation ids, and that
     * the source screen is finishing.
     */
    private static void sekme(Activity a, int id, Class<?> hedef, int giris, int cikis) {
        a.findViewById(id).performClick();
        sonraki(a, hedef);
        assertEquals(giris, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(cikis, shadowOf(a).getPendingTransitionExitAnimationResourceId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void hakkindaSekmesi() {
        ActivityHakkinda hakkinda = ac(ActivityHakkinda.class, null);
        assertFalse(hakkinda.findViewById(R.id.imageView11).hasOnClickListeners());
        // imageView10 lies before imageView11, so going from About to ActivityProfil uses the
        // anim_out_sol and anim_in_sol pair.
        sekme(hakkinda, R.id.imageView10, ActivityProfil.class, R.anim.anim_out_sol, R.anim.anim_in_sol);
    }

    @Test
    public void altCubukSekmeleriYonuneGoreGecer() {
        MainActivity main = ac(MainActivity.class, null);
        assertFalse(main.findViewById(R.id.imageView8).hasOnClickListeners());
        // The tabs go imageView8, 9, 10, 11. Moving to a higher id uses anim_in and anim_out, and
        // moving to a lower one uses the _sol pair, as the last line shows going from imageView10
        // back to imageView8.
        sekme(main, R.id.imageView9, ActivitySoruSorSecim.class, R.anim.anim_in, R.anim.anim_out);
        sekme(ac(ActivitySoruSorSecim.class, null), R.id.imageView11, ActivityHakkinda.class, R.anim.anim_in, R.anim.anim_out);
        sekme(ac(ActivityProfil.class, null), R.id.imageView8, MainActivity.class, R.anim.anim_out_sol, R.anim.anim_in_sol);
    }
}
