/*
 * Stand-in for the MiShua payment host the com.pritetec.mpos plug-in talks to:
 * - ISO 8583 over TCP (2-byte length, then TPDU + header + message; several messages may share one
 *   connection): 0800 sign-in (field 60 code 005), 0820 CA-key query (372), 0800 CA-key load
 *   (370) and end (371), 0200 purchase, 0920 e-receipt. State is in memory.
 *   Sign-in is a sign-in stand-in: the reader is known by the CSN in field 46 (the key-injection
 *   record of the NewLand stand-in reader, com.newland.me.ME15Reader, is registered at start); the
 *   answer carries terminal and merchant number, batch, sequence number and three fresh working
 *   keys (PIN, MAC, track) encrypted under the reader's main key, each with its check value.
 *   The purchase is a billing stand-in: it checks field 64 (UnionPay POS MAC under the MAC key
 *   of the day) and a PIN block if one is sent, then answers 51 (declined, unpaid) unless test code
 *   calls setPaid(true). The 0920 receipt checks its MAC and that the purchase and the uploaded
 *   file exist.
 * - The receipt image upload over HTTP: a multipart POST to .../mca/common/upload_file.jsp; the
 *   file is kept in memory and the answer carries the path it is stored under.
 */
package stub.mpos;

import com.newland.me.ME15Reader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

/**
 * Each connection thread reads bodies that carry a 2-byte length prefix and passes each one to
 * handle. handle parses the body, logs it, picks a handler by MTI and the last three digits of
 * field 60, then has frame pack the reply with the TPDU's two addresses swapped. For 0200 and
 * 0920, frame also adds a MAC under the terminal's current MAC key. Sign-in replaces a Terminal's
 * working keys, so a purchase or receipt before sign-in gets 97, and one MAC'd under older keys
 * gets A0. A receipt succeeds only after an approved purchase and an HTTP upload whose returned
 * path it sends in field 62.
 */
public class MposHost {

    /** What the host knows about one reader. */
    static final class Terminal {
        final String csn;
        final byte[] tmk;
        final String trmNo;
        final String mercCd;
        int batch = 1;
        int seq = 0;
        byte[] pik;
        byte[] mak;
        byte[] tdk;

        Terminal(String csn, byte[] tmk, String trmNo, String mercCd) {
            this.csn = csn;
            this.tmk = tmk;
            this.trmNo = trmNo;
            this.mercCd = mercCd;
        }
    }

    /** An approved purchase. */
    public static final class Sale {
        public final String refNo;
        public final String pan;
        public final String amount;
        public String receiptPath;

        Sale(String refNo, String pan, String amount) {
            this.refNo = refNo;
            this.pan = pan;
            this.amount = amount;
        }
    }

    /** A CA public key the host hands out: RID, index, expiry (YYYYMMDD), modulus, exponent. */
    static final class CaKey {
        final String rid;
        final String index;
        final String expiry;
        final String modulus;
        final String exponent;

        CaKey(String rid, String index, String expiry, String modulus, String exponent) {
            this.rid = rid;
            this.index = index;
            this.expiry = expiry;
            this.modulus = modulus;
            this.exponent = exponent;
        }

        String header() {
            return "9F0605" + rid + "9F2201" + index + "DF0504" + expiry;
        }

        String full() {
            return "9F0605" + rid + "9F2201" + index + "DF0504" + expiry + "DF060101DF070101"
                    + "DF0281" + String.format("%02X", modulus.length() / 2) + modulus
                    + "DF04" + String.format("%02X", exponent.length() / 2) + exponent;
        }
    }

    private static final Charset TEXT = Charset.defaultCharset();
    private static final int CA_PAGE = 2;

    private final Iso8583Codec codec = new Iso8583Codec(TEXT);
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Terminal> byCsn = new ConcurrentHashMap<String, Terminal>();
    private final Map<String, Sale> sales = new ConcurrentHashMap<String, Sale>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private final List<String> received = new CopyOnWriteArrayList<String>();
    private final List<CaKey> caKeys = new ArrayList<CaKey>();
    private final AtomicInteger refCounter = new AtomicInteger(100000);
    private volatile boolean paid;

    private ServerSocket server;
    private HttpServer http;

    public MposHost() {
        // The key-injection record of the stand-in reader.
        addTerminal(ME15Reader.CSN, ME15Reader.TMK_HEX, "15000001", "898310048990001");
        caKeys.add(new CaKey("A000000333", "01", "20301231", repeat("C6", 128), "03"));
        caKeys.add(new CaKey("A000000333", "02", "20301231", repeat("A3", 144), "03"));
        caKeys.add(new CaKey("A000000333", "03", "20301231", repeat("B0", 176), "03"));
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    public void addTerminal(String csn, String tmkHex, String trmNo, String mercCd) {
        byCsn.put(csn, new Terminal(csn, Iso8583Codec.bytes(tmkHex), trmNo, mercCd));
    }

    /** Billing: false (the default) declines every purchase as unpaid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** MTIs (with field 60's last 3 digits for 08xx) of the messages received, in order. */
    public List<String> received() {
        return received;
    }

    public Map<String, Sale> sales() {
        return Collections.unmodifiableMap(sales);
    }

    public Map<String, byte[]> uploads() {
        return Collections.unmodifiableMap(uploads);
    }

    // ------------------------------------------------------------------ start / stop

    /** Starts the ISO 8583 port (0 for any free one) and the upload server on a free port. */
    public static MposHost start(int port) throws IOException {
        MposHost h = new MposHost();
        h.server = new ServerSocket();
        h.server.setReuseAddress(true);
        h.server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread t = new Thread(h::acceptLoop, "mpos-host");
        t.setDaemon(true);
        t.start();
        h.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        h.http.createContext("/", h.uploadHandler());
        h.http.setExecutor(Executors.newCachedThreadPool());
        h.http.start();
        return h;
    }

    public int port() {
        return server.getLocalPort();
    }

    public int uploadPort() {
        return http.getAddress().getPort();
    }

    /** The ejl.hosts entries that point the plug-in's payment host and upload server here (by host:port: CSPay shares the host). */
    public String hostsSetting() {
        return "203.0.113.10:6666=127.0.0.1:" + port() + ",203.0.113.1:8180=127.0.0.1:" + uploadPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        MposHost h = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[mpos] ISO 8583 host on 127.0.0.1:" + h.port() + ", upload on 127.0.0.1:" + h.uploadPort());
        System.out.println("[mpos] -Dejl.hosts=" + h.hostsSetting());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ ISO 8583

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "mpos-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int len;
                try {
                    len = in.readUnsignedShort();
                } catch (EOFException | SocketException e) {
                    break;
                }
                byte[] body = new byte[len];
                in.readFully(body);
                byte[] reply = handle(body);
                out.write(new byte[]{(byte) (reply.length >> 8), (byte) reply.length});
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            System.err.println("[mpos] connection: " + e);
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One request body (header + message) in, one reply body out. */
    public byte[] handle(byte[] body) {
        Iso8583Codec.Message req;
        try {
            req = codec.parse(body);
        } catch (RuntimeException e) {
            Map<Integer, String> f = new TreeMap<Integer, String>();
            f.put(39, "30");
            f.put(56, "报文格式错误");
            return frame("6000000000", "000000000000", "0000", f, null);
        }
        String code = req.fields.containsKey(60) && req.fields.get(60).length() >= 3
                ? req.fields.get(60).substring(req.fields.get(60).length() - 3) : "";
        received.add(req.mti.startsWith("08") ? req.mti + ":" + code : req.mti);
        String replyTpdu = req.tpdu.substring(0, 2) + req.tpdu.substring(6, 10) + req.tpdu.substring(2, 6);
        String mti = String.format("%04d", Integer.parseInt(req.mti) + 10);
        Map<Integer, String> f = new TreeMap<Integer, String>();
        byte[] mak = null;
        if ("0800".equals(req.mti) && "005".equals(code)) {
            signIn(req, f);
        } else if ("0820".equals(req.mti) && "372".equals(code)) {
            caQuery(req, f);
        } else if ("0800".equals(req.mti) && "370".equals(code)) {
            caLoad(req, f);
        } else if ("0800".equals(req.mti) && "371".equals(code)) {
            f.put(39, "00");
        } else if ("0200".equals(req.mti) || "0920".equals(req.mti)) {
            Terminal t = byTrmNo(req.fields.get(41));
            if (t == null || t.mak == null) {
                f.put(39, "97");
                f.put(56, "终端未签到");
            } else {
                mak = t.mak;
                if (!macOk(req, t)) {
                    f.put(39, "A0");
                    f.put(56, "MAC校验错");
                } else if ("0200".equals(req.mti)) {
                    purchase(req, t, f);
                } else {
                    receipt(req, t, f);
                }
                f.put(41, t.trmNo);
                f.put(42, t.mercCd);
            }
        } else {
            f.put(39, "12");
            f.put(56, "无效交易");
        }
        return frame(replyTpdu, req.head, mti, f, mak);
    }

    private byte[] frame(String tpdu, String head, String mti, Map<Integer, String> f, byte[] mak) {
        if (mak != null) {
            f.put(64, "0000000000000000");
            byte[] withZeroMac = codec.packBody(mti, f);
            byte[] mac = ME15Reader.unionPayMac(mak, Arrays.copyOf(withZeroMac, withZeroMac.length - 8));
            f.put(64, Iso8583Codec.hex(mac));
        }
        byte[] msg = codec.packBody(mti, f);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Iso8583Codec.bytes(tpdu), 0, 5);
        out.write(Iso8583Codec.bytes(head), 0, 6);
        out.write(msg, 0, msg.length);
        return out.toByteArray();
    }

    private Terminal byTrmNo(String trmNo) {
        if (trmNo == null) {
            return null;
        }
        for (Terminal t : byCsn.values()) {
            if (t.trmNo.equals(trmNo.trim())) {
                return t;
            }
        }
        return null;
    }

    private boolean macOk(Iso8583Codec.Message req, Terminal t) {
        String mac = req.fields.get(64);
        if (mac == null) {
            return false;
        }
        return Iso8583Codec.hex(ME15Reader.unionPayMac(t.mak, req.macInput)).equals(mac);
    }

    private void signIn(Iso8583Codec.Message req, Map<Integer, String> f) {
        String f46 = req.fields.get(46);
        String csn = f46 == null ? "" : f46.split("\\|", -1)[0];
        Terminal t = byCsn.get(csn);
        if (t == null) {
            f.put(39, "03");
            f.put(56, "终端未登记");
            return;
        }
        synchronized (t) {
            t.pik = key();
            t.mak = key();
            t.tdk = key();
            t.seq += 1;
            StringBuilder keys = new StringBuilder();
            for (byte[] k : new byte[][]{t.pik, t.mak, t.tdk}) {
                keys.append(Iso8583Codec.hex(ME15Reader.tdes(Cipher.ENCRYPT_MODE, t.tmk, k)));
                keys.append(Iso8583Codec.hex(ME15Reader.tdes(Cipher.ENCRYPT_MODE, k, new byte[8])).substring(0, 6));
            }
            Date now = new Date();
            f.put(11, String.format("%06d", t.seq));
            f.put(12, new SimpleDateFormat("HHmmss").format(now));
            f.put(13, new SimpleDateFormat("MMdd").format(now));
            f.put(39, "00");
            f.put(41, t.trmNo);
            f.put(42, t.mercCd);
            f.put(60, "00" + String.format("%06d", t.batch) + "003011");
            f.put(62, keys.toString());
        }
    }

    private byte[] key() {
        byte[] k = new byte[16];
        random.nextBytes(k);
        return k;
    }

    private void caQuery(Iso8583Codec.Message req, Map<Integer, String> f) {
        int have = 0;
        String q = req.fields.get(62);
        if (q != null) {
            have = Integer.parseInt(new String(Iso8583Codec.bytes(q), StandardCharsets.US_ASCII)) - 100;
        }
        f.put(39, "00");
        if (have >= caKeys.size()) {
            f.put(62, "30");
            return;
        }
        int end = Math.min(caKeys.size(), have + CA_PAGE);
        StringBuilder sb = new StringBuilder(end < caKeys.size() ? "32" : "31");
        for (int i = have; i < end; i++) {
            sb.append(caKeys.get(i).header());
        }
        f.put(62, sb.toString());
    }

    private void caLoad(Iso8583Codec.Message req, Map<Integer, String> f) {
        String q = req.fields.get(62);
        for (CaKey k : caKeys) {
            if (q != null && q.equals("9F0605" + k.rid + "9F2201" + k.index)) {
                f.put(39, "00");
                f.put(62, "31" + k.full());
                return;
            }
        }
        f.put(39, "25");
        f.put(56, "无此公钥");
    }

    private void purchase(Iso8583Codec.Message req, Terminal t, Map<Integer, String> f) {
        Map<Integer, String> r = req.fields;
        f.put(11, r.get(11));
        f.put(60, r.get(60));
        for (int must : new int[]{3, 4, 11, 22, 25, 41, 42, 49, 60}) {
            if (!r.containsKey(must)) {
                f.put(39, "30");
                f.put(56, "缺少第" + must + "域");
                return;
            }
        }
        String pan = r.get(2);
        if (pan == null && r.get(35) != null) {
            pan = r.get(35).substring(0, r.get(35).indexOf('D'));
        }
        if (pan == null) {
            f.put(39, "14");
            f.put(56, "无效卡号");
            return;
        }
        if (r.containsKey(52) && !pinBlockOk(r.get(52), pan, t.pik)) {
            f.put(39, "55");
            f.put(56, "密码错误");
            return;
        }
        f.put(4, r.get(4));
        if (!paid) {
            f.put(39, "51");
            f.put(56, "余额不足，交易未付款");
            return;
        }
        Date now = new Date();
        String ref = new SimpleDateFormat("MMdd").format(now) + String.format("%08d", refCounter.incrementAndGet());
        f.put(2, pan);
        f.put(12, new SimpleDateFormat("HHmmss").format(now));
        f.put(13, new SimpleDateFormat("MMdd").format(now));
        if (r.containsKey(14)) {
            f.put(14, r.get(14));
        }
        f.put(15, new SimpleDateFormat("MMdd").format(now));
        f.put(37, ref);
        f.put(38, String.format("%06d", random.nextInt(1000000)));
        f.put(39, "00");
        f.put(44, String.format("%-11s%-11s", "01020000", "48021000"));
        sales.put(ref, new Sale(ref, pan, r.get(4)));
    }

    /** ISO 9564 format 0 under the PIN key: 0, length 4..12, digits, F padding, XOR the PAN field. */
    private boolean pinBlockOk(String blockHex, String pan, byte[] pik) {
        byte[] clear = ME15Reader.tdes(Cipher.DECRYPT_MODE, pik, Iso8583Codec.bytes(blockHex));
        String digits = pan.substring(0, pan.length() - 1);
        digits = digits.substring(Math.max(0, digits.length() - 12));
        String panField = "0000" + String.format("%12s", digits).replace(' ', '0');
        byte[] pf = Iso8583Codec.bytes(panField);
        for (int i = 0; i < 8; i++) {
            clear[i] ^= pf[i];
        }
        String p = Iso8583Codec.hex(clear);
        int n = Character.digit(p.charAt(1), 16);
        if (p.charAt(0) != '0' || n < 4 || n > 12) {
            return false;
        }
        return p.substring(2, 2 + n).matches("\\d+") && p.substring(2 + n).matches("F*");
    }

    private void receipt(Iso8583Codec.Message req, Terminal t, Map<Integer, String> f) {
        Map<Integer, String> r = req.fields;
        f.put(11, r.get(11));
        String ref = r.get(37) == null ? null : r.get(37).trim();
        Sale sale = ref == null ? null : sales.get(ref);
        if (sale == null) {
            f.put(39, "25");
            f.put(56, "原交易不存在");
            return;
        }
        f.put(37, ref);
        String path = r.get(62) == null ? "" : new String(Iso8583Codec.bytes(r.get(62)), TEXT);
        if (!uploads.containsKey(path)) {
            f.put(39, "30");
            f.put(56, "签购单文件不存在");
            return;
        }
        sale.receiptPath = path;
        f.put(39, "00");
    }

    // ------------------------------------------------------------------ upload

    private HttpHandler uploadHandler() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
                String answer;
                int status = 200;
                if (!"POST".equals(ex.getRequestMethod()) || !path.equals("/mca/common/upload_file.jsp")) {
                    status = 404;
                    answer = "{\"RETURNCODE\":\"MCA40400\",\"RETURNCON\":\"not found\"}";
                } else {
                    answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
                }
                byte[] b = answer.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                ex.sendResponseHeaders(status, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            }
        };
    }

    private String upload(String contentType, byte[] body) {
        Map<String, byte[]> parts = multipart(contentType, body);
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) {
            return "{\"RETURNCODE\":\"MCA20184\",\"RETURNCON\":\"未收到签名文件\"}";
        }
        String stored = "/upload/sign/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + refCounter.incrementAndGet() + ".jpg";
        uploads.put(stored, file);
        return "{\"RETURNCODE\":\"MCA00000\",\"RETURNCON\":\"上传成功\",\"REC\":{\"FILE_PATH\":\"" + stored + "\"}}";
    }

    /** multipart/form-data: part name to its bytes. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            int m = headers.indexOf("name=\"");
            if (m >= 0) {
                String name = headers.substring(m + 6, headers.indexOf('"', m + 6));
                parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

}
