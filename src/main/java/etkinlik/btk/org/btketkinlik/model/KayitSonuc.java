package etkinlik.btk.org.btketkinlik.model;

import java.io.Serializable;

/**
 * The server's answer to a registration. Serializable, since it goes to ActivityBarkod in an
 * Intent. barcode is a Base64 image and is null when the event gives no barcode.
 */
public class KayitSonuc implements Serializable {
    private static final long serialVersionUID = 1L;
    private int status;
    private String barcode;
    private String pnrcode;

    public int getStatus() {
        return status;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getPnrcode() {
        return pnrcode;
    }

    @Override
    public String toString() {
        return "KayitSonuc{" +
                "status=" + status +
                ", pnrcode='" + pnrcode + '\'' +
                '}';
    }
}
