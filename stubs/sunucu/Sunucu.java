/*
 * Stand-in for the app's server, whose PHP is not here, and for the Instagram pages that the app
 * reads. A small program on the JDK's HTTP server: settings and Instagram profiles and posts come
 * from veri.properties beside it; members (by phone number), their balances, chat messages, support
 * forms and orders are kept in memory.
 *
 * Start: java -cp target/classes sunucu.Sunucu [port]   (then run the app with -Dsunucu=<address>)
 */
package sunucu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Sunucu {

    /** Settings (answered by uyeKontrol) and Instagram entries ("instagram." + what follows instagram.com/). */
    public final Properties ayarlar = new Properties();
    public final Map<String, Integer> bakiyeler = new ConcurrentHashMap<>();
    public final List<Map<String, String>> mesajlar = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> formlar = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> siparisler = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;

    public Sunucu(int port) throws IOException {
        try (Reader veri = new InputStreamReader(Sunucu.class.getResourceAsStream("veri.properties"), StandardCharsets.UTF_8)) {
            ayarlar.load(veri);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::cevapla);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Sunucu sunucu = new Sunucu(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + sunucu.adres());
    }

    public String adres() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void kapat() {
        server.stop(0);
    }

    private void cevapla(HttpExchange x) throws IOException {
        String yol = x.getRequestURI().getPath().substring(1);
        Map<String, String> p = parametreler(x);
        Map<String, String> cevap = new LinkedHashMap<>();
        switch (yol) {
            case "uyeKontrol_more_follower.php":
                int bakiye = bakiyeler.computeIfAbsent(p.get("tel"), tel -> Integer.parseInt(ayarlar.getProperty("hediyeKredi")));
                for (String ad : ayarlar.stringPropertyNames()) {
                    if (!ad.startsWith("instagram.")) {
                        cevap.put(ad, ayarlar.getProperty(ad));
                    }
                }
                cevap.put("bakiye", String.valueOf(bakiye));
                cevap.put("urlAdres", adres());
                break;
            case "jsonurl.php":
                String[] hesap = hesap(p.get("instaurl").replaceFirst("^https?://[^/]+/", ""));
                cevap.put("profil_fotografi", hesap == null ? "null" : adres() + "resim.png");
                if (hesap != null) {
                    cevap.put("takipci_sayisi", hesap[0]);
                    cevap.put("profil_linki", p.get("instaurl"));
                    cevap.put("profil_gizlimi", hesap[1]);
                }
                break;
            case "gelenSiparisler_tel.php":
                synchronized (this) {
                    Integer varOlan = bakiyeler.get(p.get("tel"));
                    int kredi = Integer.parseInt(p.get("krediSayisi"));
                    if (varOlan == null) {
                        cevap.put("status", "Üye bulunamadı");
                    } else if (varOlan < kredi) {
                        cevap.put("status", "Yetersiz bakiye");
                    } else {
                        bakiyeler.put(p.get("tel"), varOlan - kredi);
                        siparisler.add(p);
                        cevap.put("bakiye", String.valueOf(varOlan - kredi));
                        cevap.put("lborderid", String.valueOf(siparisler.size()));
                    }
                }
                break;
            case "mesaj_ekle_tel.php":
                cevap.put("status", kaydet(mesajlar, p, "tel", "mesaj"));
                break;
            case "offlineMesajlar_tel.php":
                cevap.put("status", kaydet(formlar, p, "tel", "instagram", "eposta", "mesaj"));
                break;
            case "aboutus.php":
                gonder(x, 200, "text/html", "2".equals(p.get("sayfa"))
                        ? "<html><body><h1>More Follower</h1><p>Instagram: @morefollower</p></body></html>"
                        : "<html><body><h1>More Follower</h1><a href=\"" + adres() + "aboutus.php?app=1&amp;sayfa=2\">Instagram</a></body></html>");
                return;
            case "resim.png":
                try (InputStream resim = Sunucu.class.getResourceAsStream("resim.png")) {
                    gonder(x, 200, "image/png", resim.readAllBytes());
                }
                return;
            default:
                // Instagram's stories page carries its data as JSON in a script tag
                String[] sahibi = yol.startsWith("stories/") ? hesap(yol.substring(8)) : null;
                if (sahibi == null) {
                    gonder(x, 404, "text/html", "<html><body>Not found</body></html>");
                } else {
                    gonder(x, 200, "text/html", "<html><script>window._sharedData = {\"entry_data\":{"
                            + ("true".equals(sahibi[2]) ? "\"StoriesPage\":[{\"user\":{\"username\":\"" + yol.substring(8) + "\"}}]" : "")
                            + "}};</script></html>");
                }
                return;
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : cevap.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append(metin(e.getKey())).append(':').append(metin(e.getValue()));
        }
        gonder(x, 200, "application/json", json.append('}').toString());
    }

    /** count, private, has a story; null for a name or post the data file does not know. */
    private String[] hesap(String yol) {
        String hesap = ayarlar.getProperty("instagram." + yol);
        return hesap == null ? null : hesap.split(",");
    }

    private static String kaydet(List<Map<String, String>> liste, Map<String, String> p, String... alanlar) {
        for (String alan : alanlar) {
            if (p.get(alan) == null || p.get(alan).trim().isEmpty()) {
                return "eksik: " + alan;
            }
        }
        liste.add(p);
        return "tamam";
    }

    private static Map<String, String> parametreler(HttpExchange x) throws IOException {
        String sorgu = x.getRequestURI().getRawQuery();
        String govde = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new ConcurrentHashMap<>();
        for (String cift : ((sorgu == null ? "" : sorgu) + "&" + govde).split("&")) {
            String[] ad = cift.split("=", 2);
            if (ad.length == 2) {
                p.put(URLDecoder.decode(ad[0], StandardCharsets.UTF_8), URLDecoder.decode(ad[1], StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static String metin(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static void gonder(HttpExchange x, int kod, String tur, String govde) throws IOException {
        gonder(x, kod, tur + "; charset=utf-8", govde.getBytes(StandardCharsets.UTF_8));
    }

    private static void gonder(HttpExchange x, int kod, String tur, byte[] govde) throws IOException {
        x.getResponseHeaders().set("Content-Type", tur);
        x.sendResponseHeaders(kod, govde.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(govde);
        }
    }
}
