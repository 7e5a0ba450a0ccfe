/*
 * Serializable bean holding pass, soru_id, secenek_id, katilimci_mail and katilimci_id for a
 * single answer record, with a getter and setter per field and no other logic.
 */
package etkinlik.btk.org.btketkinlik.model;

import java.io.Serializable;

public class SoruSorKatilimciCevap implements Serializable {
    /**
     * Fixed at 1 so Java serialization keeps reading instances written earlier, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String pass;
    /**
     * Ids are boxed Long, so an unset id stays null instead of 0.
     */
    private Long soru_id;
    private Long secenek_id;
    private String katilimci_mail;
    private Long katilimci_id;

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public Long getSoru_id() {
        return soru_id;
    }

    public void setSoru_id(Long soru_id) {
        this.soru_id = soru_id;
    }

    public Long getSecenek_id() {
        return secenek_id;
    }

    public void setSecenek_id(Long secenek_id) {
        this.secenek_id = secenek_id;
    }

    public String getKatilimci_mail() {
        return katilimci_mail;
    }

    public void setKatilimci_mail(String katilimci_mail) {
        this.katilimci_mail = katilimci_mail;
    }

    public Long getKatilimci_id() {
        return katilimci_id;
    }

    public void setKatilimci_id(Long katilimci_id) {
        this.katilimci_id = katilimci_id;
    }
}
