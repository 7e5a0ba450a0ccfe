/*
 * A read-only value for a speaker: id, first name and surname, with getters only.
 */
package etkinlik.btk.org.btketkinlik.model;

/**
 * A speaker of an event.
 */
public class Konusmaci {
    private Long id;
    private String ad;
    private String soyad;

    public Long getId() {
        return id;
    }

    public String getAd() {
        return ad;
    }

    public String getSoyad() {
        return soyad;
    }
}
