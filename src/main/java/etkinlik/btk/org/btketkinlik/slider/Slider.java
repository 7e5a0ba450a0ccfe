/*
 * Shows a list of SliderObject items as pages of a ViewPager through Sliding_Adapter, links a
 * circle page indicator to it, and can advance the pages on a timer. Both build overloads lead to
 * start, which sets the adapter, sizes the indicator and cancels any earlier timer before
 * scheduling a new one. currentPage and NUM_PAGES are static, so every Slider instance shares
 * them, and both the timer's runnable and the page-change listener write currentPage.
 */
package etkinlik.btk.org.btketkinlik.slider;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Slider {


    /**
     * Index that the next timer tick passes to setCurrentItem; the tick increments it after use
     * and onPageSelected overwrites it.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private Boolean autoNext = false;
    /**
     * Default of 5000 ms, used as both the first delay and the period when autoplay is on.
     */
    private Integer msTime = 5000;
    private Activity activity;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private Timer swipeTimer;

    public Slider(Activity activity, ViewPager viewPager, CirclePageIndicator indicator){
        this.activity = activity;
        this.viewPager = viewPager;
        this.indicator = indicator;
    }

    public void build(ArrayList<SliderObject> sliderObjects){
        start(sliderObjects);
    }

    /**
     * With ms = 3000, the first automatic move comes 3 s after the build and then every 3 s.
     */
    public void build(ArrayList<SliderObject> sliderObjects, Boolean automaticNext, Integer ms){
        autoNext = automaticNext;
        msTime = ms;
        start(sliderObjects);
    }

    private void start(ArrayList<SliderObject> sliderObjects){
        viewPager.setAdapter(new Sliding_Adapter(activity, sliderObjects));
        indicator.setViewPager(viewPager);
        final float density = activity.getResources().getDisplayMetrics().density;
        // The radius of 5 is scaled to pixels by screen density, so a density of 2.0 gives 10 px.
        indicator.setRadius(5 * density);
        NUM_PAGES = sliderObjects.size();
        // Cancelling the earlier timer keeps a second build from leaving two timers moving the
        // pages.
        if(swipeTimer != null){
            swipeTimer.cancel();
        }
        if(autoNext){
            // The Timer fires on its own thread, so each tick is posted to this Handler on the
            // calling UI thread, where the ViewPager may be changed. It stops when the activity
            // closes or the slider is built again.
            final Handler handler = new Handler();
            final Runnable update = new Runnable() {
                public void run() {
                    // Wraps to the first page: with NUM_PAGES = 3, ticks pass 0, 1 and 2, then
                    // currentPage reaches 3 and is reset to 0.
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    viewPager.setCurrentItem(currentPage++, true);
                }
            };
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The check runs on the timer thread, and once the activity is finishing no
                    // more updates are posted.
                    if(activity.isFinishing()){
                        swipeTimer.cancel();
                    }else{
                        handler.post(update);
                    }
                }
            }, msTime, msTime);

            // This listener is attached only when autoplay is on, and it copies each selected page
            // into currentPage for the next tick to read.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {

                }
                @Override
                public void onPageSelected(int pos) {
                    currentPage = pos;
                }
                @Override
                public void onPageScrollStateChanged(int pos) {

                }
            });

        }

    }





}
