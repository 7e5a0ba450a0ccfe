package etkinlik.btk.org.btketkinlik.model;

/**
 * A session of an event. kontenjan_doluluk counts the registrations made, so a session is full when
 * it reaches kontenjan. secildimi is set by the app only: null, or the id when the row is chosen.
 */
public class SubEtkinlik {
    private Long id;
    private String ad;
    private String baslamaSaati;
    private String bitisSaati;
    private int kontenjan;
    private int kontenjan_doluluk;
    private boolean zorunlu_mu;
    private Long secildimi;

    public Long getId() {
        return id;
    }

    public String getAd() {
        return ad;
    }

    public String getBaslamaSaati() {
        return baslamaSaati;
    }

    public String getBitisSaati() {
        return bitisSaati;
    }

    public int getKontenjan() {
        return kontenjan;
    }

    public int getKontenjan_doluluk() {
        return kontenjan_doluluk;
    }

    public boolean isZorunlu_mu() {
        return zorunlu_mu;
    }

    public Long getSecildimi() {
        return secildimi;
    }

    public void setSecildimi(Long secildimi) {
        this.secildimi = secildimi;
    }
}
