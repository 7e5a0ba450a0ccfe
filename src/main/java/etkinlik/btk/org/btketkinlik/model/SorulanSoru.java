/*
 * Mutable bean holding pass, soruyusoran_mail, soru, sorulankonusmaci_id and etkinlikId, each set
 * and read through a plain setter and getter. Unlike SoruSorKatilimciCevap it does not implement
 * Serializable.
 */
package etkinlik.btk.org.btketkinlik.model;

public class SorulanSoru {
    private String pass;
    private String soruyusoran_mail;
    private String soru;
    /**
     * Both ids are boxed Long, so they stay null until set rather than defaulting to 0.
     */
    private Long sorulankonusmaci_id;
    private Long etkinlikId;

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getSoruyusoran_mail() {
        return soruyusoran_mail;
    }

    public void setSoruyusoran_mail(String soruyusoran_mail) {
        this.soruyusoran_mail = soruyusoran_mail;
    }

    public String getSoru() {
        return soru;
    }

    public void setSoru(String soru) {
        this.soru = soru;
    }

    public Long getSorulankonusmaci_id() {
        return sorulankonusmaci_id;
    }

    public void setSorulankonusmaci_id(Long sorulankonusmaci_id) {
        this.sorulankonusmaci_id = sorulankonusmaci_id;
    }

    public Long getEtkinlikId() {
        return etkinlikId;
    }

    public void setEtkinlikId(Long etkinlikId) {
        this.etkinlikId = etkinlikId;
    }

    @Override
    public String toString() {
        // Lists every field, pass included, with strings in single quotes and the two ids
        // unquoted, so unset values show as null.
        return "SorulanSoru{" +
                "pass='" + pass + '\'' +
                ", soruyusoran_mail='" + soruyusoran_mail + '\'' +
                ", soru='" + soru + '\'' +
                ", sorulankonusmaci_id=" + sorulankonusmaci_id +
                ", etkinlikId=" + etkinlikId +
                '}';
    }
}
