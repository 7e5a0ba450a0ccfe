/*
 * Maps a two-digit month number string to its Turkish month name through a chain of equals checks.
 * date gives shortened forms for some months, while dateLong always gives the full name, and both
 * return "Nan" for anything else.
 */
package etkinlik.btk.org.btketkinlik.tools;

public class DateFormat {

    /**
     * Returns abbreviated names only for "06", "07", "08" and "12" (for example "07" gives "Tem");
     * the other months come back in full. Input must be zero-padded, so "7" falls through to
     * "Nan".
     */
    public String date(String ay){
        String result;
        result = (ay.equals("01") ? "Ocak" : (
                ay.equals("02") ? "Şubat" : (
                        ay.equals("03") ? "Mart" : (
                                ay.equals("04") ? "Nisan" : (
                                        ay.equals("05") ? "Mayıs" : (
                                                ay.equals("06") ? "Haz" : (
                                                        ay.equals("07") ? "Tem" : (
                                                                ay.equals("08") ? "Ağu" : (
                                                                        ay.equals("09") ? "Eylül" : (
                                                                                ay.equals("10") ? "Ekim" : (
                                                                                        ay.equals("11") ? "Kasım" : (
                                                                                        ay.equals("12") ? "Ara" : "Nan"))))))))))));


        return result;
    }

    /**
     * Same mapping as date but with full names, so "08" gives "Ağustos". A null argument throws
     * NullPointerException because equals is called on it.
     */
    public String dateLong(String ay){
        String result;
        result = (ay.equals("01") ? "Ocak" : (
                ay.equals("02") ? "Şubat" : (
                        ay.equals("03") ? "Mart" : (
                                ay.equals("04") ? "Nisan" : (
                                        ay.equals("05") ? "Mayıs" : (
                                                ay.equals("06") ? "Haziran" : (
                                                        ay.equals("07") ? "Temmuz" : (
                                                                ay.equals("08") ? "Ağustos" : (
                                                                        ay.equals("09") ? "Eylül" : (
                                                                                ay.equals("10") ? "Ekim" : (
                                                                                        ay.equals("11") ? "Kasım" : (
                                                                                                ay.equals("12") ? "Aralık" : "Nan"))))))))))));


        return result;
    }

}
