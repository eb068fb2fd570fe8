/*
 * Stand-in server (see StandInServer): splits a multipart/form-data body into text fields (params) and
 * file parts (files).
 */
package standin;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

class Multipart {
    static void parse(Request request, String contentType) throws UnsupportedEncodingException {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes("ISO-8859-1");
        byte[] body = request.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headerStart);
            if (next < 0 || headerStart >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headerStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, "UTF-8");
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    request.files.put(name, content);
                } else {
                    request.params.put(name, new String(content, "UTF-8"));
                }
            }
            start = next;
        }
    }

    /**
     * Only a quoted name or filename, lower-case and after a space or semicolon, is found,
     * although the multipart standards allow any case and unquoted values; such a part is dropped
     * or read as text.
     */
    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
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
