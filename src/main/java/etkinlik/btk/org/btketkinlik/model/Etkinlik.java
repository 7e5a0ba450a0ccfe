package etkinlik.btk.org.btketkinlik.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * An event as the server sends it. Dates are "dd/MM/yyyy" strings: etkinliktarihi is the day of the
 * event and tarih the last day of application. The image is loaded by the app and is not serialized.
 */
public class Etkinlik implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String ad;
    private String image_path;
    private String etkinliktarihi;
    private String baslamaSaati;
    private String bitisSaati;
    private String kisaAciklama;
    private String tarih;
    private boolean gecmisEtkinlikmi;
    private boolean barkodsuz;
    private boolean etkinlikBosmu;
    private transient Bitmap image;

    public Long getId() {
        return id;
    }

    public String getAd() {
        return ad;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getEtkinliktarihi() {
        return etkinliktarihi;
    }

    public String getBaslamaSaati() {
        return baslamaSaati;
    }

    public String getBitisSaati() {
        return bitisSaati;
    }

    public String getKisaAciklama() {
        return kisaAciklama;
    }

    public String getTarih() {
        return tarih;
    }

    public boolean isGecmisEtkinlikmi() {
        return gecmisEtkinlikmi;
    }

    public boolean isBarkodsuz() {
        return barkodsuz;
    }

    public boolean isEtkinlikBosmu() {
        return etkinlikBosmu;
    }

    public void setEtkinlikBosmu(boolean etkinlikBosmu) {
        this.etkinlikBosmu = etkinlikBosmu;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
