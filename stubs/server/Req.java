package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as a handler sees it. Fields are read from where the app's interface declares them:
 * the query string (@Query / @QueryMap, also on the four @POST+@QueryMap endpoints) or the
 * form-urlencoded body (@Field / @FieldMap); the common parameters (sessionId, platform, channel...)
 * are always in the query string. A multipart body gives its file parts, an @Body its raw text.
 */
final class Req {

    /** Where an endpoint's own fields are: query string, form body, multipart body, raw body. */
    static final char QUERY = 'q', FORM = 'f', MULTIPART = 'm', BODY = 'b';

    /** A failed call: the envelope gets this ret and msg, and a data of the declared shape. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int ret;
        final Object data;

        Fail(int ret, String msg) {
            this(ret, msg, null);
        }

        Fail(int ret, String msg, Object data) {
            super(msg);
            this.ret = ret;
            this.data = data;
        }
    }

    static final class Part {
        String name, fileName, contentType;
        byte[] bytes;
    }

    final Store store;
    final String baseUrl;
    final Map<String, String> query;
    final Map<String, String> fields;
    final List<Part> parts = new ArrayList<Part>();
    final String body;

    Req(Store store, String baseUrl, String rawQuery, char in, String contentType, byte[] body) throws IOException {
        this.store = store;
        this.baseUrl = baseUrl;
        this.query = decode(rawQuery);
        if (in == QUERY) {
            fields = query;
        } else if (in == FORM) {
            fields = decode(new String(body, "UTF-8"));
        } else {
            fields = new HashMap<String, String>();
        }
        this.body = in == BODY ? new String(body, "UTF-8") : "";
        if (in == MULTIPART) parseMultipart(contentType, body);
    }

    // ------------------------------------------------------------------ fields

    /** The field's text, "" when absent. */
    String s(String key) {
        String v = fields.get(key);
        return v == null ? "" : v.trim();
    }

    boolean has(String key) {
        return !s(key).isEmpty();
    }

    /** A field that must be there; otherwise ret -2 with "<label>不能为空". */
    String need(String key, String label) {
        String v = s(key);
        if (v.isEmpty()) throw new Fail(-2, label + "不能为空");
        return v;
    }

    int i(String key, int def) {
        String v = s(key);
        if (v.isEmpty()) return def;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(-2, "参数错误: " + key);
        }
    }

    double d(String key, double def) {
        String v = s(key);
        if (v.isEmpty()) return def;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(-2, "参数错误: " + key);
        }
    }

    boolean bool(String key) {
        String v = s(key);
        return v.equals("true") || v.equals("1");
    }

    // ------------------------------------------------------------------ session

    /** The logged-in user of the request's sessionId, or null. */
    Store.Account userOrNull() {
        String session = query.get("sessionId");
        Store.Account a = session == null ? null : store.bySession.get(session);
        if (a != null) a.lastActive = store.now();
        return a;
    }

    /** The logged-in user; a missing or unknown sessionId answers ret -1 (the app logs out). */
    Store.Account user() {
        Store.Account a = userOrNull();
        if (a == null) throw new Fail(-1, "登录已失效，请重新登录");
        return a;
    }

    // ------------------------------------------------------------------ paging

    /**
     * One page of the list: startIndex counts pages from 0 (15 a page unless pageSize says); pageNo,
     * pageNum and page count from 1 (10 a page). Without any of them the whole list.
     */
    <T> List<T> page(List<T> all) {
        int index;
        int size;
        if (has("startIndex")) {
            index = i("startIndex", 0);
            size = i("pageSize", 15);
        } else if (has("pageNo") || has("pageNum") || has("page")) {
            index = i(has("pageNo") ? "pageNo" : has("pageNum") ? "pageNum" : "page", 1) - 1;
            size = i("pageSize", 10);
        } else {
            return all;
        }
        int from = Math.max(0, index) * Math.max(1, size);
        if (from >= all.size()) return new ArrayList<T>();
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + Math.max(1, size))));
    }

    // ------------------------------------------------------------------ parsing

    static Map<String, String> decode(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** multipart/form-data: each part's headers, then its bytes up to the next boundary. */
    private void parseMultipart(String contentType, byte[] body) throws IOException {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new Fail(-2, "不是multipart请求");
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headerEnd - start, "UTF-8").split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2;
            part.bytes = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, part.bytes, 0, part.bytes.length);
            if (part.fileName == null) {
                fields.put(part.name, new String(part.bytes, "UTF-8"));
            } else {
                parts.add(part);
            }
            pos = next;
        }
    }

    private static String attr(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
