/*
 * Mutable bean with id, sorusor_id, sece and icerik, filled through setters; its only behaviour is
 * a readable toString.
 */
package etkinlik.btk.org.btketkinlik.model;

public class SoruSorSecenek {
    private Long id;
    private Long sorusor_id;
    private String sece;
    private String icerik;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSorusor_id() {
        return sorusor_id;
    }

    public void setSorusor_id(Long sorusor_id) {
        this.sorusor_id = sorusor_id;
    }

    public String getSece() {
        return sece;
    }

    public void setSece(String sece) {
        this.sece = sece;
    }

    public String getIcerik() {
        return icerik;
    }

    public void setIcerik(String icerik) {
        this.icerik = icerik;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes and ids unquoted, so a null value appears as
        // the bare word null.
        return "SoruSorSecenek{" +
                "id=" + id +
                ", sorusor_id=" + sorusor_id +
                ", sece='" + sece + '\'' +
                ", icerik='" + icerik + '\'' +
                '}';
    }
}
