/*
 * Stand-in for the app's REST server, which can't be reached here. It serves every call the app
 * makes on 127.0.0.1, from the events in stubs/server/veri.json and
 * from what the app sends it, kept in memory while it runs.
 */
package sunucu;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class EtkinlikSunucusu {

    static final Path KLASOR = Paths.get("stubs", "server");
    private static final DateTimeFormatter GUN = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static class Veri {
        List<Olay> etkinlikler;
    }

    static class Olay {
        long id;
        String ad, baslamaSaati, bitisSaati, kisaAciklama, resim;
        /**
         * gun and sonBasvuruGun are day offsets from today, not dates: gun(-3) gives the date
         * three days ago, and a negative gun puts the event in the past list.
         */
        int gun, sonBasvuruGun;
        boolean barkodsuz, kariyerGunleri;
        List<Oturum> oturumlar = new ArrayList<>();
        List<Kisi> konusmacilar = new ArrayList<>();
        List<Anket> anketler = new ArrayList<>();
    }

    static class Oturum {
        long id;
        String ad, baslamaSaati, bitisSaati;
        int kontenjan;
        boolean zorunlu_mu;
    }

    static class Kisi {
        long id;
        String ad, soyad;
    }

    static class Anket {
        long id;
        String baslik;
        List<Secenek> secenekler = new ArrayList<>();
    }

    static class Secenek {
        long id;
        String icerik;
    }

    /** A registration: the person, the event and the chosen session ids. */
    public static class Kayit {
        public long etkinlikId;
        public String tc, ad, soyad, email, pnr;
        public List<Long> oturumlar = new ArrayList<>();
    }

    private static EtkinlikSunucusu calisan;

    private final List<Olay> olaylar;
    private final HttpServer server;
    private final Random random = new Random();
    public final List<Kayit> kayitlar = new ArrayList<>();
    public final Map<String, String> cvler = new HashMap<>();
    public final Map<String, String> kodlar = new HashMap<>();
    public final List<JsonObject> sorular = new ArrayList<>();
    public final Map<String, Long> cevaplar = new HashMap<>();

    /** Starts the server once for this JVM, on a free port of 127.0.0.1, and returns it. */
    public static synchronized EtkinlikSunucusu baslat() throws IOException {
        if (calisan == null) {
            calisan = new EtkinlikSunucusu();
        }
        return calisan;
    }

    private EtkinlikSunucusu() throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(KLASOR.resolve("veri.json")), StandardCharsets.UTF_8)) {
            olaylar = new Gson().fromJson(r, Veri.class).etkinlikler;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::karsila);
        server.start();
    }

    /** host:port, the form Depo's addresses take. */
    public String adres() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void karsila(HttpExchange ex) throws IOException {
        String yol = ex.getRequestURI().getPath();
        String govde = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (yol.equals("/etkinlik/rest/etkinlik/all")) {
                json(ex, etkinlikler(false));
            } else if (yol.equals("/etkinlik/rest/etkinlik/gecmis")) {
                json(ex, etkinlikler(true));
            } else if (yol.equals("/etkinlik/rest/etkinlik/subetkinlik")) {
                json(ex, oturumlar(olay(form(govde).get("q"))));
            } else if (yol.equals("/etkinlik/rest/etkinlik/add")) {
                json(ex, kayit(JsonParser.parseString(govde).getAsJsonObject()));
            } else if (yol.startsWith("/etkinlik/onlydetay/")) {
                html(ex, etkinlikSayfasi(olay(son(yol))));
            } else if (yol.startsWith("/etkinlik/subonlydetay/")) {
                html(ex, oturumSayfasi(son(yol)));
            } else if (yol.equals("/etkinlik/kariyergunleri/cv")) {
                html(ex, cvSayfasi(ex.getRequestMethod().equals("POST") ? form(govde) : form(ex.getRequestURI().getRawQuery())));
            } else if (yol.startsWith("/resim/") && Files.isRegularFile(KLASOR.resolve("resim").resolve(son(yol)))) {
                yaz(ex, 200, "application/octet-stream", Files.readAllBytes(KLASOR.resolve("resim").resolve(son(yol))));
            } else if (yol.equals("/SoruSor/rest/katilimci/add")) {
                metin(ex, kod(JsonParser.parseString(govde).getAsJsonObject()));
            } else if (yol.equals("/SoruSor/rest/konusmacilar")) {
                Olay olay = olay(govde.trim());
                json(ex, new Gson().toJsonTree(olay == null ? new ArrayList<Kisi>() : olay.konusmacilar));
            } else if (yol.equals("/SoruSor/rest/konusmaci/sorusor/add")) {
                metin(ex, "" + soru(JsonParser.parseString(govde).getAsJsonObject()));
            } else if (yol.equals("/SoruSor/rest/sorusor/all")) {
                json(ex, anketler(olay(govde.trim())));
            } else if (yol.equals("/SoruSor/rest/sorusor/cevap")) {
                metin(ex, cevap(JsonParser.parseString(govde).getAsJsonObject()));
            } else {
                yaz(ex, 404, "text/plain", "Bulunamadı".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            yaz(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonArray etkinlikler(boolean gecmis) {
        List<Olay> secilen = new ArrayList<>();
        for (Olay o : olaylar) {
            if ((o.gun < 0) == gecmis) {
                secilen.add(o);
            }
        }
        // current ones soonest first, past ones newest first
        secilen.sort((a, b) -> gecmis ? b.gun - a.gun : a.gun - b.gun);
        JsonArray dizi = new JsonArray();
        for (Olay o : secilen) {
            JsonObject e = new JsonObject();
            e.addProperty("id", o.id);
            e.addProperty("ad", o.ad);
            e.addProperty("image_path", "resim/" + o.resim);
            e.addProperty("etkinliktarihi", gun(o.gun));
            e.addProperty("baslamaSaati", o.baslamaSaati);
            e.addProperty("bitisSaati", o.bitisSaati);
            e.addProperty("kisaAciklama", o.kisaAciklama);
            e.addProperty("tarih", gun(o.sonBasvuruGun));
            e.addProperty("gecmisEtkinlikmi", gecmis);
            e.addProperty("barkodsuz", o.barkodsuz);
            dizi.add(e);
        }
        return dizi;
    }

    private JsonArray oturumlar(Olay olay) {
        JsonArray dizi = new JsonArray();
        for (Oturum s : olay == null ? new ArrayList<Oturum>() : olay.oturumlar) {
            JsonObject o = new Gson().toJsonTree(s).getAsJsonObject();
            o.addProperty("kontenjan_doluluk", doluluk(s.id));
            dizi.add(o);
        }
        return dizi;
    }

    private int doluluk(long oturumId) {
        int n = 0;
        for (Kayit k : kayitlar) {
            n += k.oturumlar.contains(oturumId) ? 1 : 0;
        }
        return n;
    }

    /** The registration rules; the answer's status is what ActivityKatilimciBilgileri shows. */
    private JsonObject kayit(JsonObject istek) {
        Olay olay = olay(deger(istek, "etkinlikId"));
        Kayit yeni = new Kayit();
        yeni.tc = deger(istek, "tc");
        yeni.ad = deger(istek, "ad");
        yeni.soyad = deger(istek, "soyad");
        yeni.email = deger(istek, "email");
        boolean eksik = olay == null || yeni.tc.isEmpty() || yeni.ad.isEmpty() || yeni.soyad.isEmpty()
                || yeni.email.isEmpty() || deger(istek, "dogum").isEmpty() || deger(istek, "telefon").isEmpty();
        if (!eksik) {
            yeni.etkinlikId = olay.id;
            for (String id : deger(istek, "sub").split(",")) {
                if (!id.trim().isEmpty()) {
                    Oturum s = oturum(olay, id.trim());
                    eksik |= s == null;
                    if (s != null) {
                        yeni.oturumlar.add(s.id);
                    }
                }
            }
        }
        // Checks run in this order, and the first failure decides. 3 is for an unknown event, an
        // empty field or an unknown session id. 1 is for this tc already on the event, 2 for a
        // full session, and 5 for this tc under another name, compared ignoring case.
        if (eksik) {
            return durum(3);
        }
        for (Kayit k : kayitlar) {
            if (k.tc.equals(yeni.tc) && k.etkinlikId == yeni.etkinlikId) {
                return durum(1);
            }
        }
        for (long id : yeni.oturumlar) {
            // A session is full once the stored registrations holding it reach kontenjan; with
            // kontenjan 2 and two holders this gives 2, since the new one is not counted yet.
            if (doluluk(id) >= oturum(olay, "" + id).kontenjan) {
                return durum(2);
            }
        }
        for (Kayit k : kayitlar) {
            if (k.tc.equals(yeni.tc) && !(k.ad.equalsIgnoreCase(yeni.ad) && k.soyad.equalsIgnoreCase(yeni.soyad))) {
                return durum(5);
            }
        }
        yeni.pnr = pnr();
        kayitlar.add(yeni);
        if (olay.kariyerGunleri) {
            // 12 when a CV for this tc was already sent through cvSayfasi, 11 when not.
            return durum(cvler.containsKey(yeni.tc) ? 12 : 11);
        }
        JsonObject sonuc = durum(0);
        sonuc.addProperty("pnrcode", yeni.pnr);
        if (!olay.barkodsuz) {
            sonuc.addProperty("barcode", barkod(yeni.pnr));
        }
        return sonuc;
    }

    private static JsonObject durum(int status) {
        JsonObject sonuc = new JsonObject();
        sonuc.addProperty("status", status);
        return sonuc;
    }

    private String pnr() {
        String harfler = "ABCDEFGHJKLMNPRSTUVYZ23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            s.append(harfler.charAt(random.nextInt(harfler.length())));
        }
        return s.toString();
    }

    /** The code as a QR code, a Base64 PNG. */
    private static String barkod(String kod) {
        try {
            BitMatrix m = new QRCodeWriter().encode(kod, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage resim = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    resim.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(resim, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String etkinlikSayfasi(Olay o) {
        if (o == null) {
            return sayfa("Etkinlik bulunamadı", "");
        }
        StringBuilder s = new StringBuilder("<p>" + gun(o.gun) + ", " + o.baslamaSaati + " - " + o.bitisSaati + "</p><p>"
                + kacis(o.kisaAciklama) + "</p><p>Son başvuru: " + gun(o.sonBasvuruGun) + "</p><h2>Oturumlar</h2><ul>");
        for (Oturum t : o.oturumlar) {
            s.append("<li>").append(kacis(t.ad)).append(" (").append(t.baslamaSaati).append(" - ").append(t.bitisSaati).append(")</li>");
        }
        return sayfa(o.ad, s.append("</ul>").toString());
    }

    private String oturumSayfasi(String id) {
        for (Olay o : olaylar) {
            Oturum t = oturum(o, id);
            if (t != null) {
                return sayfa(t.ad, "<p>" + kacis(o.ad) + ", " + gun(o.gun) + ", " + t.baslamaSaati + " - " + t.bitisSaati
                        + "</p><p>Kontenjan: " + doluluk(t.id) + " / " + t.kontenjan + (t.zorunlu_mu ? "</p><p>Zorunlu katılım" : "") + "</p>");
            }
        }
        return sayfa("Oturum bulunamadı", "");
    }

    /** GET shows the CV form for tc and mail; POST stores the CV sent for that T.C. number. */
    private String cvSayfasi(Map<String, String> f) {
        String tc = f.getOrDefault("tc", ""), mail = f.getOrDefault("mail", ""), cv = f.get("cv");
        if (cv != null && !tc.isEmpty() && !cv.trim().isEmpty()) {
            cvler.put(tc, cv.trim());
            return sayfa("CV kaydedildi", "<p>" + kacis(mail) + " için CV'niz kaydedildi. Ön kaydınız tamamlandı.</p>");
        }
        return sayfa("CV Girişi", "<form method=\"post\" action=\"/etkinlik/kariyergunleri/cv\">"
                + "<input type=\"hidden\" name=\"tc\" value=\"" + kacis(tc) + "\"><input type=\"hidden\" name=\"mail\" value=\"" + kacis(mail) + "\">"
                + "<p>" + kacis(mail) + "</p><textarea name=\"cv\" rows=\"12\">" + kacis(cvler.getOrDefault(tc, "")) + "</textarea>"
                + "<p><button type=\"submit\">Kaydet</button></p></form>");
    }

    private String kod(JsonObject istek) {
        String mail = deger(istek, "email");
        if (mail.isEmpty()) {
            return "";
        }
        // Eight digits, 10000000 to 99999999; a new request for the same mail replaces the earlier
        // code, which girisli then rejects.
        String kod = "" + (10000000 + random.nextInt(90000000));
        kodlar.put(mail, kod);
        return kod;
    }

    private boolean girisli(String mail, String pass) {
        return !pass.isEmpty() && pass.equals(kodlar.get(mail));
    }

    private boolean soru(JsonObject istek) {
        Olay olay = olay(deger(istek, "etkinlikId"));
        String soru = deger(istek, "soru");
        // Accepted only for a known event, a matching login code and a question of 1 to 500
        // characters, and only when sorulankonusmaci_id is one of that event's speakers; the raw
        // request object is what gets stored.
        if (olay == null || !girisli(deger(istek, "soruyusoran_mail"), deger(istek, "pass")) || soru.isEmpty() || soru.length() > 500) {
            return false;
        }
        for (Kisi k : olay.konusmacilar) {
            if (("" + k.id).equals(deger(istek, "sorulankonusmaci_id"))) {
                sorular.add(istek);
                return true;
            }
        }
        return false;
    }

    private JsonArray anketler(Olay olay) {
        JsonArray dizi = new JsonArray();
        for (Anket a : olay == null ? new ArrayList<Anket>() : olay.anketler) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("baslik", a.baslik);
            JsonArray secenekler = new JsonArray();
            for (Secenek s : a.secenekler) {
                JsonObject so = new Gson().toJsonTree(s).getAsJsonObject();
                so.addProperty("sorusor_id", a.id);
                secenekler.add(so);
            }
            o.add("sorusorseceneks", secenekler);
            dizi.add(o);
        }
        return dizi;
    }

    /** "0" stored, "1" this mail answered that poll before, "2" wrong login or option. */
    private String cevap(JsonObject istek) {
        String mail = deger(istek, "katilimci_mail");
        if (!girisli(mail, deger(istek, "pass"))) {
            return "2";
        }
        for (Olay o : olaylar) {
            for (Anket a : o.anketler) {
                for (Secenek s : a.secenekler) {
                    if (("" + a.id).equals(deger(istek, "soru_id")) && ("" + s.id).equals(deger(istek, "secenek_id"))) {
                        // Answers are keyed by mail and poll id, as "a@b/7", so one mail gets one
                        // answer per poll; the option must belong to the poll named by soru_id.
                        if (cevaplar.containsKey(mail + "/" + a.id)) {
                            return "1";
                        }
                        cevaplar.put(mail + "/" + a.id, s.id);
                        return "0";
                    }
                }
            }
        }
        return "2";
    }

    private Olay olay(String id) {
        for (Olay o : olaylar) {
            if (("" + o.id).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static Oturum oturum(Olay o, String id) {
        for (Oturum s : o.oturumlar) {
            if (("" + s.id).equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static String gun(int gunSonra) {
        return LocalDate.now().plusDays(gunSonra).format(GUN);
    }

    /** A field of a JSON request as trimmed text, "" when it is missing or null. */
    private static String deger(JsonObject o, String ad) {
        JsonElement e = o.get(ad);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static String son(String yol) {
        return yol.substring(yol.lastIndexOf('/') + 1);
    }

    private static Map<String, String> form(String govde) {
        Map<String, String> alanlar = new HashMap<>();
        // Pairs without '=' or with an empty name are skipped, and a null body gives an empty map.
        for (String cift : govde == null ? new String[0] : govde.split("&")) {
            int i = cift.indexOf('=');
            if (i > 0) {
                alanlar.put(URLDecoder.decode(cift.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(cift.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return alanlar;
    }

    private static String kacis(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String sayfa(String baslik, String icerik) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + kacis(baslik) + "</title></head><body><h1>"
                + kacis(baslik) + "</h1>" + icerik + "</body></html>";
    }

    private static void json(HttpExchange ex, JsonElement e) throws IOException {
        yaz(ex, 200, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void metin(HttpExchange ex, String s) throws IOException {
        yaz(ex, 200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String s) throws IOException {
        yaz(ex, 200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static void yaz(HttpExchange ex, int kod, String tur, byte[] veri) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tur);
        ex.sendResponseHeaders(kod, veri.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(veri);
        }
    }
}
