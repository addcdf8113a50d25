/*
 * Collects, per thread, one HTTP exchange: its method, URL, request parameters before and after
 * encoding, response code, raw response body and decoded response. It then writes the exchange as
 * a single log entry. Callers stage these pieces through the public static hooks in whatever order
 * the traced code reaches them, and each hook fetches or lazily creates the thread's Tx.
 * traceStream and traceConn read the whole response into memory, gunzip it when it starts with the
 * gzip magic, and classify it as text or binary before storing it. flush writes the entry once
 * some response text exists and then clears the thread's Tx, so the next exchange starts empty.
 */
package com.vivo.mobilead.unified.base;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.SequenceInputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

public final class HttpTrace {

    /**
     * Used both for Log.i and for the Debugger.log call in out.
     */
    private static final String TAG = "VivoHttp";

    /**
     * Passed as the priority to Debugger.log; 4 equals android.util.Log.INFO.
     */
    private static final int PRIORITY_INFO = 4;

    /**
     * Hooks never pass a Tx between them, so every hook for one exchange must run on the same
     * thread to land in the same entry.
     */
    private static final ThreadLocal<Tx> CUR = new ThreadLocal<Tx>();

    /**
     * 1 << 20 is 1,048,576 characters; clip cuts anything longer.
     */
    private static final int MAX_BODY_LOG = 1 << 20;

    private HttpTrace() {}

    /**
     * rawBytes and code start at -1, meaning not captured; flushed keeps one exchange from being
     * written twice.
     */
    public static final class Tx {
        String url;
        String method;
        String preParams;
        String postParams;
        String rawResp;
        boolean rawBinary;
        String rawCtype;
        int rawBytes = -1;
        String decResp;
        int code = -1;
        String kind;
        String plainUrl;
        boolean flushed;

        private Tx() {}
    }

    private static Tx cur() {
        Tx t = CUR.get();
        if (t == null) { t = new Tx(); CUR.set(t); }
        return t;
    }

    /**
     * Logcat gets the clipped line while Debugger gets the full one; separate try blocks keep a
     * failure in one from skipping the other.
     */
    private static void out(String line) {
        try { Log.i(TAG, clip(line)); } catch (Throwable ignore) { }
        try {
            if (Debugger.logger != null) Debugger.log(PRIORITY_INFO, TAG, line, null);
        } catch (Throwable ignore) { }
    }

    private static void flush() {
        Tx t = CUR.get();
        if (t == null || t.flushed) return;
        // With only request data staged, nothing is written and the Tx stays pending for a later
        // response.
        if (t.rawResp == null && t.decResp == null) return;
        t.flushed = true;
        // The finally removes the thread's Tx even if building the text throws, so the next hook
        // starts a fresh exchange.
        try {
            StringBuilder sb = new StringBuilder(512);
            boolean report = "report".equals(t.kind);
            sb.append(report ? "[HTTP·上报] " : "[HTTP·广告] ").append(t.method == null ? "" : t.method)
                    .append(' ').append(t.url != null ? t.url : "")
                    .append("  code=").append(t.code).append('\n');
            if (t.plainUrl != null) sb.append("① 加密前明文URL: ").append(clip(t.plainUrl)).append('\n');
            sb.append("② 请求未加密参数: ").append(clip(safe(t.preParams)))
              .append("\n③ 请求加密后参数(线上): ").append(clip(safe(t.postParams)));
            // rawBytes is the body length after gunzip; when it is still -1 (body only given
            // through logRawResp) the character count is shown instead.
            sb.append("\n④ 原始响应(len=").append(t.rawBytes >= 0 ? t.rawBytes : len(t.rawResp))
              .append("): ").append(clip(oneLine(safe(t.rawResp))));
            if (t.decResp != null) sb.append("\n⑤ 解密后响应(len=").append(len(t.decResp))
              .append("): ").append(clip(oneLine(t.decResp)));
            out(sb.toString());
        } catch (Throwable ignore) {
        } finally { CUR.remove(); }
    }

    private static String clip(String s) {
        if (s == null) return "";
        int max = MAX_BODY_LOG;
        if (s.length() <= max) return s;
        // Example: a 1,048,600-char string keeps its first 1,048,576 chars and gains
        // "...[truncated 24 chars]".
        return new StringBuilder().append(s.substring(0, max)).append("...[truncated ").append(s.length() - max).append(" chars]").toString();
    }

    private static int len(String s) { return s == null ? 0 : s.length(); }

    private static String safe(String s) { return s == null ? "" : s; }

    /**
     * Entries are sorted by key, so {b=2, a=1} becomes "a=1&b=2"; a non-map or keys that cannot be
     * compared throw, which falls back to String.valueOf.
     */
    private static String mapToString(Object o) {
        if (o == null) return "";
        try {
            Map<?, ?> m = (Map<?, ?>) o;
            if (m.isEmpty()) return "";
            Map<String, String> t = new TreeMap<String, String>((Map) m);
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : t.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            return sb.toString();
        } catch (Throwable t) {
            return String.valueOf(o);
        }
    }

    /**
     * Whitespace runs collapse to one space and ends are trimmed, e.g. "a\r\n  b\t" becomes "a b".
     */
    private static String oneLine(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s.length());
        boolean sp = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n' || c == '\r' || c == '\t' || c == '\f') c = ' ';
            if (c == ' ') { if (sp) continue; sp = true; } else sp = false;
            sb.append(c);
        }
        return sb.toString().trim();
    }

    /**
     * Returns -1 for a null connection or when reading the status throws.
     */
    private static int safeCode(HttpURLConnection c) {
        if (c == null) return -1;
        try { return c.getResponseCode(); } catch (Throwable t) { return -1; }
    }

    /**
     * rawBytes is set on every path; an empty body logs as empty text and a binary one as a
     * placeholder naming its content type and length.
     */
    private static void captureBody(Tx t, byte[] raw, String ctype) {
        int n = raw == null ? 0 : raw.length;
        t.rawBytes = n;
        t.rawCtype = ctype;
        if (n == 0) {
            t.rawBinary = false;
            t.rawResp = "";
        } else if (looksBinary(raw, ctype)) {
            t.rawBinary = true;
            t.rawResp = "<binary content-type=" + (ctype == null ? "unknown" : ctype) + " len=" + n + "，已省略内容体>";
        } else {
            t.rawBinary = false;
            t.rawResp = oneLine(decode(raw));
        }
    }

    private static String decode(byte[] raw) {
        if (raw == null || raw.length == 0) return "";
        // Falls back to the platform default charset if UTF-8 decoding throws.
        try { return new String(raw, "UTF-8"); } catch (Throwable t) { return new String(raw); }
    }

    /**
     * A content type decides first, with binary markers checked before text markers, so a type
     * matching both counts as binary; only then are magic numbers and byte statistics used.
     */
    private static boolean looksBinary(byte[] raw, String ctype) {
        if (ctype != null) {
            String ct = ctype.toLowerCase();
            if (ct.startsWith("image/") || ct.startsWith("video/") || ct.startsWith("audio/")
                    || ct.contains("octet-stream") || ct.contains("application/zip")
                    || ct.contains("application/x-") || ct.contains("binary")) return true;
            if (ct.startsWith("text/") || ct.contains("json") || ct.contains("javascript")
                    || ct.contains("xml") || ct.contains("x-www-form-urlencoded")) return false;
        }
        if (raw.length >= 4) {
            int b0 = raw[0] & 0xff, b1 = raw[1] & 0xff, b2 = raw[2] & 0xff, b3 = raw[3] & 0xff;
            if (b0 == 0x89 && b1 == 0x50 && b2 == 0x4E && b3 == 0x47) return true; // PNG
            if (b0 == 0xFF && b1 == 0xD8 && b2 == 0xFF) return true;               // JPEG
            if (b0 == 0x47 && b1 == 0x49 && b2 == 0x46) return true;              // GIF
            if (b0 == 0x52 && b1 == 0x49 && b2 == 0x46 && b3 == 0x46) return true;// RIFF
            if (b0 == 0x50 && b1 == 0x4B && (b2 == 0x03 || b2 == 0x05)) return true; // ZIP
            if (b0 == 0x1F && b1 == 0x8B) return true;                            // GZIP
        }
        // At most 2048 bytes are scanned; a zero byte is binary at once. Example: 1000 bytes with
        // 301 bad gives 0.301, binary, while 300 bad gives exactly 0.30, text.
        int check = Math.min(raw.length, 2048), bad = 0;
        for (int i = 0; i < check; i++) {
            int b = raw[i] & 0xff;
            if (b == 0) return true;
            // control characters below 128 count as binary; high bytes may be UTF-8
            if (b != 9 && b != 10 && b != 13 && (b < 32 || b >= 127) && b < 128) bad++;
        }
        return (bad * 1.0 / check) > 0.30;
    }

    /**
     * Without gunzip nothing is peeked and bytes are copied as they come; the source is closed
     * after reading, which also closes the stream passed in.
     */
    private static byte[] readAll(InputStream is, ByteArrayOutputStream bo, boolean gunzip) throws Exception {
        if (is == null) return new byte[0];
        PushbackInputStream p = new PushbackInputStream(is, 2);
        InputStream src = p;
        // read returns -1 at end of stream, so an empty or one-byte stream never matches the gzip
        // header.
        int first = gunzip ? p.read() : -1, second = gunzip ? p.read() : -1;
        if (first == 0x1F && second == 0x8B) {
            // Bytes are pushed back in reverse order so the first is read first again;
            // GZIPInputStream needs them as its header.
            if (second >= 0) p.unread(second);
            if (first >= 0) p.unread(first);
            src = new GZIPInputStream(src);
        } else {
            if (second >= 0) p.unread(second);
            if (first >= 0) p.unread(first);
        }
        byte[] chunk = new byte[4096];
        int n;
        while ((n = src.read(chunk)) != -1) bo.write(chunk, 0, n);
        try { src.close(); } catch (Throwable ig) {}
        return bo.toByteArray();
    }

    /**
     * Goes only to logcat, not to Debugger.
     */
    private static void mark(String tag) {
        try { Log.i(TAG, "mark " + tag + " tid=" + Thread.currentThread().getName()); } catch (Throwable ignore) { }
    }

    /**
     * config must expose public no-arg methods a, d and b; an Integer 2 from a means POST,
     * anything else GET. A failing reflective call skips the remaining steps.
     */
    public static void traceRequest(Object config) {
        mark("traceRequest");
        if (config == null) return;
        try {
            Class<?> c = config.getClass();
            Tx t = cur();
            // A request traced before on this thread that never got its response is dropped.
            if (t.url != null) { CUR.remove(); t = cur(); }
            t.kind = "ad"; t.flushed = false;
            Object methodValue = c.getMethod("a").invoke(config);
            int methodCode = methodValue instanceof Integer ? ((Integer) methodValue).intValue() : 0;
            t.method = (methodCode == 2) ? "POST" : "GET";
            t.url = String.valueOf(c.getMethod("d").invoke(config));
            // Parameters staged earlier through stagePostParams take precedence over those read
            // from b.
            if (t.postParams == null) t.postParams = mapToString(c.getMethod("b").invoke(config));
            // Without an earlier stagePreParams, the unencoded parameters are logged as equal to
            // the sent ones.
            if (t.preParams == null) t.preParams = t.postParams;
        } catch (Throwable ignore) { }
    }

    public static void stagePreParams(Object raw) {
        mark("stagePreParams");
        // The first staged value wins; later calls are ignored.
        try { Tx t = cur(); if (t.preParams == null) t.preParams = mapToString(raw); } catch (Throwable ignore) { }
    }

    public static void stagePostParams(Object enc) {
        mark("stagePostParams");
        // Unlike stagePreParams, each call overwrites the previous value.
        try { cur().postParams = mapToString(enc); } catch (Throwable ignore) { }
    }

    /**
     * Does not flush; the entry is written later by logDecResp or flushTx. The whole body is
     * buffered before the caller can read any of it.
     */
    public static InputStream traceStream(InputStream in, Object owner) {
        mark("traceStream");
        // The caller gets the body as it came (compressed or not), and the log its decompressed text.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] raw = null;
        try {
            // Read without gunzip so the returned bytes stay exactly as received; only the copy at
            // the next step is decompressed.
            raw = readAll(in, bo, false);
            Tx t = cur();
            t.code = codeOf(owner);
            captureBody(t, readAll(new ByteArrayInputStream(raw), new ByteArrayOutputStream(), true), contentTypeOf(owner));
            return new ByteArrayInputStream(raw);
        } catch (Throwable t) {
            // A read that failed midway hands on what was read, then the rest of the stream.
            return raw != null ? new ByteArrayInputStream(raw) : new SequenceInputStream(new ByteArrayInputStream(bo.toByteArray()), in);
        }
    }

    /**
     * Captures the status and body and writes the entry at once, consuming the connection's
     * stream.
     */
    public static void traceConn(Object connObj) {
        mark("traceConn");
        try {
            HttpURLConnection conn = (HttpURLConnection) connObj;
            Tx t = cur();
            t.code = safeCode(conn);
            InputStream in;
            // For error statuses getInputStream throws and the body is on the error stream; a null
            // stream becomes an empty body in readAll.
            try { in = conn.getInputStream(); } catch (Throwable e) { in = conn.getErrorStream(); }
            t.rawResp = null;
            captureBody(t, readAll(in, new ByteArrayOutputStream(), true), contentTypeOf(conn));
            flush();
        } catch (Throwable ignore) { }
    }

    /**
     * Keeps everything after the first '?' as the sent parameters, e.g. "h/p?x=1&y=2" gives
     * "x=1&y=2"; without '?' they are empty.
     */
    public static void stageReportSend(String url) {
        mark("stageReportSend");
        if (url == null) return;
        try {
            Tx t = cur();
            t.url = url;
            int i = url.indexOf('?');
            t.postParams = i >= 0 ? url.substring(i + 1) : "";
        } catch (Throwable ignore) { }
    }

    public static void stageReportPlain(String plain) {
        mark("stageReportPlain");
        if (plain == null) return;
        try {
            Tx t = cur();
            // Marks the exchange as a report and allows it to be written again.
            t.kind = "report"; t.flushed = false;
            t.method = "GET";
            t.plainUrl = plain;
            int i = plain.indexOf('?');
            t.preParams = i >= 0 ? plain.substring(i + 1) : "";
        } catch (Throwable ignore) { }
    }

    public static void logDecResp(String dec) {
        mark("logDecResp");
        // A decoded response is what triggers the entry for most exchanges.
        try { cur().decResp = oneLine(dec); flush(); } catch (Throwable ignore) { }
    }

    public static void logRawResp(String raw) {
        mark("logRawResp");
        try {
            Tx t = cur();
            // A body already captured from a stream or connection takes precedence; rawBytes stays
            // -1, so flush shows a character count.
            if (t.rawResp == null) { t.rawBinary = false; t.rawResp = oneLine(raw); }
        } catch (Throwable ignore) { }
    }

    /**
     * Writes an exchange that only has a raw response, since logRawResp does not flush.
     */
    public static void flushTx() {
        mark("flushTx");
        try { flush(); } catch (Throwable ignore) { }
    }

    /**
     * Only an HttpURLConnection yields a status; any other owner gives -1.
     */
    private static int codeOf(Object response) {
        try { if (response instanceof HttpURLConnection) return safeCode((HttpURLConnection) response); } catch (Throwable ignore) { }
        return -1;
    }

    /**
     * Objects other than HttpURLConnection are asked reflectively for a public getContentType;
     * failure gives null.
     */
    private static String contentTypeOf(Object response) {
        try {
            if (response instanceof HttpURLConnection) return ((HttpURLConnection) response).getContentType();
            if (response != null) {
                Object ct = response.getClass().getMethod("getContentType").invoke(response);
                return ct == null ? null : String.valueOf(ct);
            }
        } catch (Throwable ignore) { }
        return null;
    }

    static {
        // Logs once when the class is initialized.
        try { Log.i(TAG, "HttpTrace loaded"); } catch (Throwable ignore) { }
    }
}
