package etkinlik.btk.org.btketkinlik.tools;

/**
 * Checks a T.C. identity number: 11 digits, the first not 0, the 10th digit is
 * ((d1+d3+d5+d7+d9)*7 - (d2+d4+d6+d8)) mod 10 and the 11th is (d1+...+d10) mod 10.
 */
public class TCControl {

    public static boolean isValidTckn(long tckn) {
        String s = String.valueOf(tckn);
        if (s.length() != 11 || s.charAt(0) == '0') {
            return false;
        }
        int[] d = new int[11];
        for (int i = 0; i < 11; i++) {
            d[i] = s.charAt(i) - '0';
        }
        int tek = d[0] + d[2] + d[4] + d[6] + d[8];
        int cift = d[1] + d[3] + d[5] + d[7];
        int toplam = 0;
        for (int i = 0; i < 10; i++) {
            toplam += d[i];
        }
        return d[9] == ((tek * 7 - cift) % 10 + 10) % 10 && d[10] == toplam % 10;
    }
}
