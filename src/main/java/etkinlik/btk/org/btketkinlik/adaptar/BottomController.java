/*
 * Wires the four icons of a shared bottom tab bar so that tapping one replaces the current screen
 * with that tab's activity. The constructor looks up the icons in the given activity's layout.
 * control is then told which tab is showing and attaches listeners only to the other three. Each
 * listener calls startAct, which starts the target, picks a slide direction and clears the current
 * screen together with those below it.
 */
package etkinlik.btk.org.btketkinlik.adaptar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import etkinlik.btk.org.btketkinlik.MainActivity;
import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.activity.ActivityHakkinda;
import etkinlik.btk.org.btketkinlik.activity.ActivityProfil;
import etkinlik.btk.org.btketkinlik.activity.ActivitySoruSorSecim;

public class BottomController {
    /**
     * Icons in tab order 1 to 4: etkinlik, sorusor, profil, hakkimizda; control's argument refers
     * to this order.
     */
    private ImageView imageView_etkinlik;
    private ImageView imageView_sorusor;
    private ImageView imageView_profil;
    private ImageView imageView_hakkimizda;
    /**
     * Hosting activity, used both to find the icons and to start and finish screens.
     */
    private Activity activity;
    /**
     * The activity must already have set a content view holding imageView8 to imageView11, because
     * findViewById returns null otherwise and control would then fail on the first listener.
     */
    public BottomController(Activity activity){
        this.activity=activity;
        this.imageView_etkinlik=(ImageView) activity.findViewById(R.id.imageView8);
        this.imageView_sorusor=(ImageView) activity.findViewById(R.id.imageView9);
        this.imageView_profil=(ImageView) activity.findViewById(R.id.imageView10);
        this.imageView_hakkimizda=(ImageView) activity.findViewById(R.id.imageView11);
    }

    /**
     * i is the number of the tab currently shown; its own icon gets no listener, so tapping it
     * does nothing, and any value outside 1 to 4 wires no icon at all.
     */
    public void control(int i){
        if(i==1){
            imageView_sorusor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(ActivitySoruSorSecim.class,2);
                }
            });
            imageView_profil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(ActivityProfil.class,2);
                }
            });
            imageView_hakkimizda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(ActivityHakkinda.class,2);
                }
            });
        }
        if(i==2){
            imageView_etkinlik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(MainActivity.class,1);
                }
            });
            imageView_profil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(ActivityProfil.class,2);
                }
            });
            imageView_hakkimizda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(ActivityHakkinda.class,2);
                }
            });
        }
        if(i==3){
            imageView_etkinlik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(MainActivity.class,1);
                }
            });
            imageView_sorusor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From tab 3 the sorusor tab lies to the left, so direction 1 is passed here,
                    // unlike the 2 used from tab 1.
                    startAct(ActivitySoruSorSecim.class,1);
                }
            });
            imageView_hakkimizda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(ActivityHakkinda.class,2);
                }
            });
        }
        if(i==4){
            imageView_etkinlik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(MainActivity.class,1);
                }
            });
            imageView_sorusor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(ActivitySoruSorSecim.class,1);
                }
            });
            imageView_profil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAct(ActivityProfil.class,1);
                }
            });
        }
    }


    /**
     * yon==1 plays the anim_out_sol/anim_in_sol pair, and any other value plays anim_in/anim_out.
     * Callers pass 1 when the target tab sits to the left of the current one in the order above,
     * for example 3 to 2.
     */
    private void startAct(Class<?> activityClass,int yon){
        // Starting the target before overridePendingTransition matters, since the override applies
        // to the transition just requested.
        Intent myIntent = new Intent(activity, activityClass);
        activity.startActivity(myIntent);
        if(yon==1){
            activity.overridePendingTransition(R.anim.anim_out_sol, R.anim.anim_in_sol);
        }else {
            activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }

        // finishAffinity removes this activity and the ones below it with the same affinity, so
        // the new tab becomes the bottom of the stack and Back leaves the app rather than
        // returning to the previous tab.
        activity.finishAffinity();
    }

}
