/*
 * Shows the home screen: a slider of current events and a horizontal list of past events, both
 * read as JSON from the server in Depo.address and kept in Depo's static lists. onCreate prepares
 * the views and the Loading indicator, then startEtkinlik either reuses the cached lists or starts
 * two Ion requests. Each reply is parsed with Gson, and resimleriGetir downloads its images on a
 * worker thread. The finished list goes to etkinliklerGeldi or gecmisEtkinliklerGeldi on the UI
 * thread. Tapping a real slide stores the event in Depo.secilenEtkinlik and opens
 * ActivityEtkinlik.
 */
package etkinlik.btk.org.btketkinlik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.viewpagerindicator.CirclePageIndicator;

import etkinlik.btk.org.btketkinlik.activity.ActivityEtkinlik;
import etkinlik.btk.org.btketkinlik.adaptar.BottomController;
import etkinlik.btk.org.btketkinlik.adaptar.HorizontalListViewFragment;
import etkinlik.btk.org.btketkinlik.model.Etkinlik;
import etkinlik.btk.org.btketkinlik.slider.Slider;
import etkinlik.btk.org.btketkinlik.slider.SliderObject;
import etkinlik.btk.org.btketkinlik.tools.Depo;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;
import etkinlik.btk.org.btketkinlik.tools.Loading;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled by etkinliklerGeldi with one page per current event; the indicator below is driven by
     * hand from the pager's page listener.
     */
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Created in onCreate before startEtkinlik, because startEtkinlik calls start on it at once.
     */
    private Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // FLAG_LAYOUT_NO_LIMITS lets the window content extend past the screen decorations, so the
        // layout draws under the status bar.
        Window w = getWindow();
        w.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );


        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        new BottomController(this).control(1);

        //Yazı tipleri değiştiriliyor
        new FontFamily().fontChange(this,"HelveticaNeueLTCom-Bd.ttf",
                (TextView)findViewById(R.id.textView_guncel),
                (TextView)findViewById(R.id.textView_gecmis));

        // Must come before startEtkinlik, which uses loading straight away.
        loading = new Loading(this);
        startEtkinlik();


    }

    private void startEtkinlik(){

        loading.start();
        // Lets network access on the main thread run without StrictMode complaining; the same
        // policy is set again in getBitmap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Counts how many of the two lists came from the Depo cache; only when both did (2) is the
        // loading stopped at the end of this method.
        int hazir = 0;

        // A cached list that is empty counts as missing, so an earlier empty reply leads to a new
        // request instead of being reused.
        if(Depo.etkinlikler != null && Depo.etkinlikler.size() >= 1){
            etkinliklerGeldi(Depo.etkinlikler);
            hazir++;
        }else{


             Ion.with(getApplicationContext())
                    .load("http://" + Depo.address + "/etkinlik/rest/etkinlik/all")
                    .asJsonArray()
                    .setCallback(new FutureCallback<JsonArray>() {
                        @Override
                        public void onCompleted(Exception e, JsonArray result) {

                            // A failed request gives a null result; then no slider is built, but
                            // the check below can still stop the loading.
                            if(result != null){

                                ArrayList<Etkinlik> gsonResponse = new ArrayList<>();

                                // An empty array becomes a single placeholder event with its bosmu
                                // flag set and a bundled image, so the slider still shows one page
                                // that ignores taps.
                                if(result.size() < 1){
                                    Etkinlik etkinlik = new Etkinlik();
                                    etkinlik.setEtkinlikBosmu(true);
                                    etkinlik.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.bos_gorsel_2));
                                    gsonResponse.add(etkinlik);
                                }else{
                                    // The TypeToken keeps the generic List<Etkinlik> type for
                                    // Gson, and the date format makes date fields parse from
                                    // yyyy-MM-dd strings.
                                    Type type = new TypeToken<List<Etkinlik>>() {
                                    }.getType();

                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setDateFormat("yyyy-MM-dd");
                                    Gson gson = gsonBuilder.create();

                                    gsonResponse = gson.fromJson(result, type);
                                }

                                final ArrayList<Etkinlik> etkinlikler = gsonResponse;
                                resimleriGetir(etkinlikler, new Runnable() {
                                    @Override
                                    public void run() {
                                        etkinliklerGeldi(etkinlikler);
                                    }
                                });
                            }

                            // with the past events already loaded, no other answer stops the loading
                            if(Depo.gecmisEtkinlikler != null && Depo.gecmisEtkinlikler.size() >= 1){
                                loading.stop();
                            }
                        }
                    });
        }

        // If the past events are not cached, the loading is stopped by this request's callback
        // after its images load. Every path that stops the loading therefore runs only once the
        // past list is cached or its reply has been handled.
        if(Depo.gecmisEtkinlikler != null && Depo.gecmisEtkinlikler.size() >= 1){
            gecmisEtkinliklerGeldi(Depo.gecmisEtkinlikler);
            hazir++;
        }else{

            Ion.with(getApplicationContext())
                    .load("http://" + Depo.address + "/etkinlik/rest/etkinlik/gecmis")
                    .asJsonArray()
                    .setCallback(new FutureCallback<JsonArray>() {
                        @Override
                        public void onCompleted(Exception e, JsonArray result) {
                            Type type = new TypeToken<List<Etkinlik>>() {
                            }.getType();

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setDateFormat("yyyy-MM-dd");
                            Gson gson = gsonBuilder.create();

                            // Gson returns null for a null result, so after a failed request
                            // newRes stays an empty list. That empty list is still stored and the
                            // loading still stops.
                            ArrayList<Etkinlik> gsonResponse = gson.fromJson(result, type);

                            ArrayList<Etkinlik> newRes = new ArrayList<Etkinlik>();

                            if(gsonResponse != null){
                                // Keeps at most the first nine past events: a reply of 14 keeps
                                // items 0 to 8, and a reply of 5 is used as it is.
                                if(gsonResponse.size() >= 9){
                                    for(int a = 0;a < 9;a++){
                                        newRes.add(gsonResponse.get(a));
                                    }
                                }else{
                                    newRes = gsonResponse;
                                }
                            }



                            final ArrayList<Etkinlik> gecmis = newRes;
                            resimleriGetir(gecmis, new Runnable() {
                                @Override
                                public void run() {
                                    gecmisEtkinliklerGeldi(gecmis);
                                    loading.stop();
                                }
                            });
                        }
                    });
        }

        if(hazir == 2){
            loading.stop();
        }

    }

    /**
     * Downloads the images of the events off the UI thread, then runs sonra on it. The empty
     * placeholder event keeps its own image.
     */
    private void resimleriGetir(final ArrayList<Etkinlik> etkinlikler, final Runnable sonra){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // sonra runs even for a null list, so the caller's display step and any
                // loading.stop it holds always happen.
                if(etkinlikler != null){
                    for(Etkinlik etkinlik : etkinlikler){
                        if(!etkinlik.isEtkinlikBosmu()){
                            // Each event's image field is overwritten in place with the downloaded
                            // bitmap, capped at 800 pixels wide; a failed download leaves it null.
                            etkinlik.setImage(getBitmap("http://" + Depo.image_address + "/" + etkinlik.getImage_path(),800));
                        }
                    }
                }
                runOnUiThread(sonra);
            }
        }).start();
    }

    /**
     * Downloads the image and scales it down until its width is at most maxOran.
     * @param src image url
     * @param maxOran maximum width
     * @return scaled bitmap, or null on error
     */
    public static Bitmap getBitmap(String src,Integer maxOran) {
        Bitmap bitmap;
        InputStream is = null;

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            is = (InputStream) new URL(src).getContent();
            // If the stream is not a decodable image, d is null and getWidth throws; the catch
            // below turns that into a null result.
            Bitmap d =  BitmapFactory.decodeStream(is);

            float w = d.getWidth();
            float h = d.getHeight();

            // Width and height are divided together, so the aspect ratio is kept. For example,
            // 1200x900 with maxOran 800 goes 1000x750, then 833x625, then 694x520. A width already
            // at or below maxOran is left unscaled.
            while(w > maxOran){
                w = (float) (w / 1.2);
                h = (float) (h / 1.2);
            }

            System.out.println("w:" + w + " - h:" + h);

            bitmap = Bitmap.createScaledBitmap(d,(int) w, (int) h, false);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            bitmap = null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        return bitmap;
    }

    private void startEtkinlikDetay(Etkinlik etkinlik){
        Intent myIntent = new Intent(this,ActivityEtkinlik.class);
        // The chosen event is handed over through the static Depo.secilenEtkinlik, not an Intent
        // extra.
        Depo.secilenEtkinlik = etkinlik;
        startActivity(myIntent);
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    private void etkinliklerGeldi(ArrayList<Etkinlik> etkinlikler){

            // The list is cached even when empty or null; startEtkinlik treats such a cache as
            // missing and fetches again.
            Depo.etkinlikler = etkinlikler;

            ArrayList<SliderObject> sliderObjects = new ArrayList<>();

            if(etkinlikler != null && etkinlikler.size() > 0){
                for(final Etkinlik etkinlik : etkinlikler){
                    // Every clickable part of the slide opens the detail screen for its own event.
                    // The placeholder event is skipped, so its slide does nothing on tap.
                    SliderObject sliderObject = new SliderObject(this) {

                        @Override
                        public void onClickObjImage(SliderObject sl) {
                            super.onClickObjImage(sl);

                            if(!etkinlik.isEtkinlikBosmu()) {
                                startEtkinlikDetay(etkinlik);
                            }
                        }

                        @Override
                        public void onClickObjBaslik(SliderObject sl) {
                            super.onClickObjBaslik(sl);

                            if(!etkinlik.isEtkinlikBosmu()){
                                startEtkinlikDetay(etkinlik);
                            }
                        }

                        @Override
                        public void onClickObj1(SliderObject sl) {
                            super.onClickObj1(sl);

                            if(!etkinlik.isEtkinlikBosmu()) {
                                startEtkinlikDetay(etkinlik);
                            }
                        }

                        @Override
                        public void onClickObj2(SliderObject sl) {
                            super.onClickObj2(sl);
                            if(!etkinlik.isEtkinlikBosmu()) {
                                startEtkinlikDetay(etkinlik);
                            }
                        }

                        @Override
                        public void onClickObj3(SliderObject sl) {
                            super.onClickObj3(sl);
                            if(!etkinlik.isEtkinlikBosmu()) {
                                startEtkinlikDetay(etkinlik);
                            }
                        }
                    };
                    sliderObject.setStringTitle(etkinlik.getAd());
                    sliderObject.setImage(etkinlik.getImage());
                    sliderObject.setStringObject1(etkinlik.getEtkinliktarihi());
                    sliderObject.setStringObject2(etkinlik.getBaslamaSaati() + " - " + etkinlik.getBitisSaati());
                    sliderObject.setStringObject3("Btk");
                    sliderObject.setBosmu(etkinlik.isEtkinlikBosmu());

                    sliderObjects.add(sliderObject);
                }

                new Slider(this,viewPager,indicator).build(sliderObjects);

                // Page scroll and selection are passed straight on to the CirclePageIndicator so
                // its dots follow the pager.
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        indicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        indicator.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            }
    }

    private void gecmisEtkinliklerGeldi(ArrayList<Etkinlik> etkinlikler){
        // The list is cached before the size check, so an empty reply is also stored.
        Depo.gecmisEtkinlikler = etkinlikler;

        if(etkinlikler != null && etkinlikler.size() > 0){
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

            // The fragment is added only when the container is empty, so a repeated call, or one
            // after the container is already filled, does not stack another list.
            if (fragment == null) {
                fragment = new HorizontalListViewFragment();

                Bundle args = new Bundle();
                args.putSerializable("etkinlikler",etkinlikler);

                fragment.setArguments(args);

                fm.beginTransaction()
                        .add(R.id.fragmentContainer, fragment)
                        .commit();
            }

        }

    }

}
