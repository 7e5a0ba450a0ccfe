package etkinlik.btk.org.btketkinlik.model;

import java.util.List;

/**
 * A poll of an event with its options.
 */
public class SoruSor {
    private String baslik;
    private List<SoruSorSecenek> sorusorseceneks;

    public String getBaslik() {
        return baslik;
    }

    public List<SoruSorSecenek> getSorusorseceneks() {
        return sorusorseceneks;
    }
}
