/*
 * Holds app-wide static state: event lists, the currently selected event, server addresses, and
 * the SharedPreferences file name that Profil reads and writes.
 */
package etkinlik.btk.org.btketkinlik.tools;

import etkinlik.btk.org.btketkinlik.model.Etkinlik;

import java.util.ArrayList;

public class Depo {

    public static ArrayList<Etkinlik> etkinlikler = new ArrayList<>();
    public static ArrayList<Etkinlik> gecmisEtkinlikler = new ArrayList<>();

    public static Etkinlik secilenEtkinlik;

    public static String address = "events.example";
    public static String sorusor_address = "events.example/SoruSor";
    public static String image_address = "events.example";
    public static String preferencesName = "btketkinlik_onr";

}
