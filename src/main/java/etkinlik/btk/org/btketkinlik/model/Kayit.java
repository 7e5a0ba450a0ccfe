/*
 * A plain mutable holder for one registration: the event id, the person's identity number, name,
 * surname, birth date, mail, phone, organisation and chosen sessions. The setters store values as
 * given, with no checks. The field names match the JSON keys the tests post to
 * /etkinlik/rest/etkinlik/add.
 */
package etkinlik.btk.org.btketkinlik.model;

/**
 * A registration as the form sends it; sub holds the chosen session ids, e.g. "3,5".
 */
public class Kayit {
    private Long etkinlikId;
    private String tc;
    private String ad;
    private String soyad;
    /**
     * Birth date as text in dd/MM/yyyy form, the same form the form's date field holds.
     */
    private String dogum;
    private String email;
    /**
     * Phone as formatted text; the JSON the tests post uses the form (555) 555-5555.
     */
    private String telefon;
    private String kurum;
    private String sub;

    public Long getEtkinlikId() {
        return etkinlikId;
    }

    public void setEtkinlikId(Long etkinlikId) {
        this.etkinlikId = etkinlikId;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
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

    public String getDogum() {
        return dogum;
    }

    public void setDogum(String dogum) {
        this.dogum = dogum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getKurum() {
        return kurum;
    }

    public void setKurum(String kurum) {
        this.kurum = kurum;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
