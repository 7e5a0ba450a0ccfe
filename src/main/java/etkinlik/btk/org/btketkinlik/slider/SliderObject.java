/*
 * Holds the data for one slide: a title, three text rows, three optional row icons, a rounded main
 * image and the bosmu flag. Sliding_Adapter reads these values to fill a page and calls the five
 * onClick methods when parts of the page are tapped. Those methods do nothing here, so a subclass
 * can override them to react. The Activity passed in supplies the resources that are needed to
 * build the rounded image.
 */
package etkinlik.btk.org.btketkinlik.slider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Base64;

public class SliderObject {

    private String stringTitle;
    private String stringObject1;
    private String stringObject2;
    private String stringObject3;
    private Bitmap imageObject1;
    private Bitmap imageObject2;
    private Bitmap imageObject3;
    /**
     * Set by each setImage overload with a 50 px corner radius, and null until one of them is
     * called.
     */
    private RoundedBitmapDrawable imageR;
    private Activity activity;
    /**
     * When true, the adapter hides the shadow, icon and text views of the three rows, while the
     * title and main image stay visible.
     */
    private boolean bosmu = false;

    public SliderObject(Activity activity){
        this.activity = activity;
    }

    /**
     * The adapter passes this same object as the argument, so an override gets the tapped slide
     * without needing a lookup.
     */
    public void onClickObjBaslik(SliderObject sliderObject){

    }

    public void onClickObjImage(SliderObject sliderObject){

    }

    public void onClickObj1(SliderObject sliderObject){

    }

    public void onClickObj2(SliderObject sliderObject){

    }

    public void onClickObj3(SliderObject sliderObject){

    }

    /**
     * Wraps the given bitmap directly.
     */
    public void setImage(Bitmap imag){
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(activity.getResources(), imag);
        dr.setCornerRadius(50.0f);
        imageR = dr;
    }

    /**
     * The Integer is treated as a drawable resource id and decoded through the activity's
     * resources.
     */
    public void setImage(Integer imag){
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(),
                        imag));
        dr.setCornerRadius(50.0f);
        imageR = dr;
    }

    /**
     * Accepts Base64 image data with or without a leading header, using the part after the first
     * comma when one is present; Android's Base64.decode throws IllegalArgumentException on
     * malformed input, which this method does not catch.
     */
    public void setImage(String imag){
        String b64String = imag.contains(",")?imag.split(",")[1]:imag;
        byte[] image_data = Base64.decode(b64String, Base64.NO_WRAP);
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(activity.getResources(), BitmapFactory.decodeByteArray(image_data, 0, image_data.length));
        dr.setCornerRadius(50.0f);
        imageR = dr;
    }
    public RoundedBitmapDrawable getImageR(){
        return imageR;
    }

    public String getStringTitle() {
        return stringTitle;
    }

    public void setStringTitle(String stringTitle) {
        this.stringTitle = stringTitle;
    }

    public String getStringObject1() {
        return stringObject1;
    }

    public void setStringObject1(String stringObject1) {
        this.stringObject1 = stringObject1;
    }

    public String getStringObject2() {
        return stringObject2;
    }

    public void setStringObject2(String stringObject2) {
        this.stringObject2 = stringObject2;
    }

    public String getStringObject3() {
        return stringObject3;
    }

    public void setStringObject3(String stringObject3) {
        this.stringObject3 = stringObject3;
    }

    public Bitmap getImageObject1() {
        return imageObject1;
    }

    /**
     * The row icon bitmaps are optional, and when one is left null the adapter shows a bundled
     * default icon instead.
     */
    public void setImageObject1(Bitmap imageObject1) {
        this.imageObject1 = imageObject1;
    }

    public Bitmap getImageObject2() {
        return imageObject2;
    }

    public void setImageObject2(Bitmap imageObject2) {
        this.imageObject2 = imageObject2;
    }

    public Bitmap getImageObject3() {
        return imageObject3;
    }

    public void setImageObject3(Bitmap imageObject3) {
        this.imageObject3 = imageObject3;
    }


    public boolean isBosmu() {
        return bosmu;
    }

    public void setBosmu(boolean bosmu) {
        this.bosmu = bosmu;
    }
}
