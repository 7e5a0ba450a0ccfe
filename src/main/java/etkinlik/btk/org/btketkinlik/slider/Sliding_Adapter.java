/*
 * Builds one page view for each SliderObject so that a ViewPager can show them. instantiateItem
 * inflates the page layout, fills the title, the main image and three text rows with their icons,
 * shows or hides the detail views according to bosmu, and wires taps back to the object's onClick
 * hooks. The rounded background drawable is created once in the constructor and shared by every
 * page. Each page's key object is the inflated view itself, which is why destroyItem removes it
 * directly and isViewFromObject compares the view with that object. The adapter saves and restores
 * no state of its own.
 */
package etkinlik.btk.org.btketkinlik.slider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import etkinlik.btk.org.btketkinlik.R;
import etkinlik.btk.org.btketkinlik.tools.FontFamily;

import java.util.ArrayList;

/**
 *
 * Bu Adapter pageAdapter öznitelliğine sahip bir adaptördür. Burada ViewPager için oluşturulacak konumlar oluşturulmaktadır.
 * PageAdapter ile bu sınıf bağlı olacak, böylece ViewPager ile gerekli işbirliği sağlanmış olacak.
 *
 */


public class Sliding_Adapter extends PagerAdapter {
    private Activity context;
    /**
     * Held by reference rather than copied, so later changes to the caller's list are what
     * getCount and instantiateItem see.
     */
    private ArrayList<SliderObject> sliderObjects;
    private LayoutInflater inflater;
    /**
     * This single drawable instance is set on the shadow view of every page.
     */
    private RoundedBitmapDrawable back_icon;


    public Sliding_Adapter(Activity context, ArrayList<SliderObject> sliderObjects) {
        this.context = context;
        this.sliderObjects = sliderObjects;
        inflater = LayoutInflater.from(context);
        Bitmap ico = BitmapFactory.decodeResource(context.getResources(), R.drawable.slider_img_bg);
        back_icon = RoundedBitmapDrawableFactory.create(context.getResources(), ico);
        // Uses the same 50 px radius that SliderObject applies to its main images.
        back_icon.setCornerRadius(50.0f);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View that instantiateItem returned, so the cast always holds for pages
        // this adapter created.
        container.removeView((View) object);
    }


    /**
     * Bu Method objelerin sayısını döndürüyor.
     */

    @Override
    public int getCount() {
        return sliderObjects.size();
    }



    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // attachToRoot is false because the finished view is added to the container at the end of
        // this method.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        ImageView imageView_golge = (ImageView) imageLayout.findViewById(R.id.imageView_golge);
        TextView textview_etlinlikbaslik = (TextView) imageLayout.findViewById(R.id.textview_etlinlikbaslik);
        TextView textView_tarih = (TextView) imageLayout.findViewById(R.id.textView_tarih);
        TextView textView_zaman = (TextView) imageLayout.findViewById(R.id.textView_zaman);
        TextView textView_konum = (TextView) imageLayout.findViewById(R.id.textView_konum);
        ImageView imageView_tarih = (ImageView) imageLayout.findViewById(R.id.imageView_tarih);
        ImageView imageView_zaman = (ImageView) imageLayout.findViewById(R.id.imageView_zaman);
        ImageView imageView_konum = (ImageView) imageLayout.findViewById(R.id.imageView_konum);
        LinearLayout linearLayout_1 = (LinearLayout) imageLayout.findViewById(R.id.linearLayout_1);
        LinearLayout linearLayout_2 = (LinearLayout) imageLayout.findViewById(R.id.linearLayout_2);
        LinearLayout linearLayout_3 = (LinearLayout) imageLayout.findViewById(R.id.linearLayout_3);
        // The title uses the bold font face and the three row texts use the regular one.
        new FontFamily().fontChange(context, "HelveticaNeueLTCom-Bd.ttf", textview_etlinlikbaslik);
        new FontFamily().fontChange(context, "HelveticaNeueLTCom-Roman.ttf", textView_tarih, textView_zaman, textView_konum);


        imageView.setImageDrawable(sliderObjects.get(position).getImageR());

        // INVISIBLE rather than GONE keeps the hidden views' space in the layout, and the three
        // row layouts themselves stay visible and keep their click listeners.
        if (sliderObjects.get(position).isBosmu()) {
            imageView_golge.setVisibility(View.INVISIBLE);
            imageView_tarih.setVisibility(View.INVISIBLE);
            imageView_zaman.setVisibility(View.INVISIBLE);
            imageView_konum.setVisibility(View.INVISIBLE);
            textView_tarih.setVisibility(View.INVISIBLE);
            textView_zaman.setVisibility(View.INVISIBLE);
            textView_konum.setVisibility(View.INVISIBLE);
        } else {
            imageView_golge.setVisibility(View.VISIBLE);
            imageView_tarih.setVisibility(View.VISIBLE);
            imageView_zaman.setVisibility(View.VISIBLE);
            imageView_konum.setVisibility(View.VISIBLE);
            textView_tarih.setVisibility(View.VISIBLE);
            textView_zaman.setVisibility(View.VISIBLE);
            textView_konum.setVisibility(View.VISIBLE);
        }


        textview_etlinlikbaslik.setText(sliderObjects.get(position).getStringTitle());
        textView_tarih.setText(sliderObjects.get(position).getStringObject1());
        textView_zaman.setText(sliderObjects.get(position).getStringObject2());
        textView_konum.setText(sliderObjects.get(position).getStringObject3());
        // A null bitmap falls back to a bundled icon, and the same rule applies to each of the
        // three rows.
        if (sliderObjects.get(position).getImageObject1() != null) {
            imageView_tarih.setImageBitmap(sliderObjects.get(position).getImageObject1());
        } else {
            imageView_tarih.setImageResource(R.drawable.slider_calendar);
        }
        if (sliderObjects.get(position).getImageObject2() != null) {
            imageView_zaman.setImageBitmap(sliderObjects.get(position).getImageObject2());
        } else {
            imageView_zaman.setImageResource(R.drawable.slider_oclock);
        }
        if (sliderObjects.get(position).getImageObject3() != null) {
            imageView_konum.setImageBitmap(sliderObjects.get(position).getImageObject3());
        } else {
            imageView_konum.setImageResource(R.drawable.slider_location);
        }


        imageView_golge.setImageDrawable(back_icon);

        // position is captured, so the object is looked up at click time, and whatever sits at
        // that index in the list then gets the call, with itself as the argument.
        linearLayout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderObjects.get(position).onClickObj1(sliderObjects.get(position));
            }
        });

        linearLayout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderObjects.get(position).onClickObj2(sliderObjects.get(position));
            }
        });

        linearLayout_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderObjects.get(position).onClickObj3(sliderObjects.get(position));
            }
        });

        textview_etlinlikbaslik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderObjects.get(position).onClickObjBaslik(sliderObjects.get(position));
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderObjects.get(position).onClickObjImage(sliderObjects.get(position));
            }
        });


        // The layout is added to the container and also returned, so it serves as the key that
        // destroyItem and isViewFromObject receive.
        view.addView(imageLayout, 0);
        return imageLayout;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // View does not override equals, so this check is identity between the page view and its
        // key.
        return view.equals(object);
    }

    /**
     * No state is restored here, and saveState returns null, so the adapter keeps nothing across a
     * save and restore.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
