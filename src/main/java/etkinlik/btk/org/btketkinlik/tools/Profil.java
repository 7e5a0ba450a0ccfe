/*
 * Holds a user profile of six fields and persists it in the private SharedPreferences file named
 * by Depo.preferencesName. get overwrites every field from the stored keys, and save writes them
 * all back. The field defaults equal the read defaults, so a profile that was never saved loads
 * the same as new Profil().
 */
package etkinlik.btk.org.btketkinlik.tools;

import android.app.Activity;
import android.content.SharedPreferences;

public class Profil {


    private String ad = "";
    private String soyad= "";
    private String eposta= "";
    private boolean cinsiyet = true;
    private String dogumtarihi = "";
    private String resim = "";

    public Profil(){}

    public Profil(String ad, String soyad, String eposta, boolean cinsiyet, String dogumtarihi, String resim) {
        this.ad = ad;
        this.soyad = soyad;
        this.eposta = eposta;
        this.cinsiyet = cinsiyet;
        this.dogumtarihi = dogumtarihi;
        this.resim = resim;
    }

    /**
     * Returns this so a caller can write new Profil().get(act). Missing keys give empty strings
     * and cinsiyet true. The application context is used, so every activity reaches the same file.
     */
    public Profil get(Activity act){
        SharedPreferences sharedPref = act.getApplicationContext().getSharedPreferences(
                Depo.preferencesName, Activity.MODE_PRIVATE);

        ad = sharedPref.getString("ad", "");
        soyad = sharedPref.getString("soyad", "");
        eposta = sharedPref.getString("eposta", "");
        cinsiyet = sharedPref.getBoolean("cinsiyet",true);
        dogumtarihi = sharedPref.getString("dogumtarihi", "");
        resim = sharedPref.getString("resim", "");

        return this;
    }

    public void save(Activity act){
        SharedPreferences sharedPref = act.getApplicationContext().getSharedPreferences(
                Depo.preferencesName, Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        // Key names must match those read in get; renaming one on only one side loses the stored
        // value.
        editor.putString("ad",ad);
        editor.putString("soyad",soyad);
        editor.putString("eposta",eposta);
        editor.putBoolean("cinsiyet", cinsiyet);
        editor.putString("dogumtarihi", dogumtarihi);
        editor.putString("resim",resim);


        // commit writes to storage before save returns, unlike apply, which writes in the
        // background.
        editor.commit();


    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getSoyad() {
        return soyad;
    }

    public void setSoyad(String soyad) {
        this.soyad = soyad;
    }

    public String getEposta() {
        return eposta;
    }

    public void setEposta(String eposta) {
        this.eposta = eposta;
    }

    public boolean isCinsiyet() {
        return cinsiyet;
    }

    public void setCinsiyet(boolean cinsiyet) {
        this.cinsiyet = cinsiyet;
    }

    public String getDogumtarihi() {
        return dogumtarihi;
    }

    public void setDogumtarihi(String dogumtarihi) {
        this.dogumtarihi = dogumtarihi;
    }

    public String getResim() {
        return resim;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }
}
