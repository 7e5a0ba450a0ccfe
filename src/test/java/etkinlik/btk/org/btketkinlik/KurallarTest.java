/*
 * Checks the T.C. identity number's two check digits, and the Turkish month abbreviations and full
 * names that DateFormat gives for two-digit month strings.
 */
package etkinlik.btk.org.btketkinlik;

import org.junit.Test;

import etkinlik.btk.org.btketkinlik.tools.DateFormat;
import etkinlik.btk.org.btketkinlik.tools.TCControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The T.C. number rule and the month names. */
public class KurallarTest {

    @Test
    public void tcKimlikNumarasi() {
        // Odd-place digits 1,0,0,0,1 sum to 2 and even-place digits sum to 0, so the tenth digit
        // is 2*7-0=14 mod 10=4; the first ten digits sum to 6, so the eleventh digit is 6.
        assertTrue(TCControl.isValidTckn(10000000146L));
        // (d1+d3+d5+d7+d9)*7 - (d2+d4+d6+d8) is negative here: -29, whose mod 10 is 1
        assertTrue(TCControl.isValidTckn(19090909018L));
        assertFalse(TCControl.isValidTckn(10000000147L));
        // A tenth digit of 5 fails the (2*7-0) mod 10 = 4 rule.
        assertFalse(TCControl.isValidTckn(10000000156L));
        // Parsing drops the leading zero, so the value passed has only ten digits.
        assertFalse(TCControl.isValidTckn(Long.parseLong("01000000146")));
        assertFalse(TCControl.isValidTckn(100000001460L));
    }

    @Test
    public void ayAdlari() {
        assertEquals("Haz", new DateFormat().date("06"));
        assertEquals("Haziran", new DateFormat().dateLong("06"));
        assertEquals("Ocak", new DateFormat().date("01"));
        // A month without its leading zero is not matched and gives "Nan".
        assertEquals("Nan", new DateFormat().date("6"));
        assertEquals("Nan", new DateFormat().dateLong("13"));
    }
}
