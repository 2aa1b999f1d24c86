// Stand-in backend: uploads it keeps and media it makes itself (silent WAV, trackless MP4, small PDF, PNG, HTML pages).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Makes the media it serves: every .wav is the same three seconds of silence, every .mp4 the same
 * file with no tracks, and each .png one flat colour taken from the name's hash, whatever the
 * name. Each .pdf is a small generated file of numbered text pages. Only uploads are served back
 * as they were sent, from memory, and they are lost when the server stops.
 */
class Media {
    final Server s;
    final Map<String, Server.Upload> uploads = new LinkedHashMap<>();
    int nextUpload = 1;

    Media(Server s) {
        this.s = s;
    }

    /** Keeps an upload and answers the URL it is served back under. */
    String store(Server.Upload u) {
        String name = u.name == null ? "" : u.name;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".bin";
        String id = "u" + (nextUpload++) + ext;
        uploads.put(id, u);
        return s.base() + "/files/upload/" + id;
    }

    String url(String path) {
        return s.base() + "/files/" + path;
    }

    String image(String name) {
        return url("img/" + name + ".png");
    }

    void serve(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String type = "application/octet-stream";
        String name = path.substring(path.lastIndexOf('/') + 1);
        String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        synchronized (s) {
            if (path.startsWith("upload/")) {
                Server.Upload u = uploads.get(name);
                if (u != null) {
                    bytes = u.bytes;
                    type = u.type != null ? u.type : type;
                }
            } else if (name.endsWith(".png")) {
                bytes = png(stem);
                type = "image/png";
            } else if (name.endsWith(".wav")) {
                // The name is ignored, so any audio URL plays silence of this fixed length.
                bytes = wav(3);
                type = "audio/wav";
            } else if (name.endsWith(".mp4")) {
                bytes = mp4();
                type = "video/mp4";
            } else if (name.endsWith(".pdf")) {
                bytes = pdf(stem, s.columns.pdfPages(stem));
                type = "application/pdf";
            } else {
                String html = s.columns.page(path, ex.getRequestURI().getQuery());
                if (html != null) {
                    bytes = html.getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=utf-8";
                }
            }
        }
        if (bytes == null) {
            Server.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", -1);
            int from = ab[0].isEmpty() ? 0 : Integer.parseInt(ab[0]);
            int to = ab.length > 1 && !ab[1].isEmpty() ? Math.min(Integer.parseInt(ab[1]), bytes.length - 1) : bytes.length - 1;
            if (from < bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                Server.send(ex, 206, type, Arrays.copyOfRange(bytes, from, to + 1));
                return;
            }
        }
        Server.send(ex, 200, type, bytes);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String t) {
        return String.valueOf(t).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 96x96 image in a colour taken from its name (PNG written by hand, no AWT). */
    static byte[] png(String name) throws IOException {
        int size = 96, h = name.hashCode();
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (0x60 | (h & 0x9f));
                raw[i++] = (byte) (0x60 | ((h >> 8) & 0x9f));
                raw[i++] = (byte) (0x60 | ((h >> 16) & 0x9f));
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(head);
        hd.writeInt(size);
        hd.writeInt(size);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(b, "IHDR", head.toByteArray());
        chunk(b, "IDAT", z.toByteArray());
        chunk(b, "IEND", new byte[0]);
        return b.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }

    /** Silence: 8 kHz, 8 bit, mono. */
    static byte[] wav(int seconds) throws IOException {
        int n = 8000 * seconds;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeBytes("RIFF");
        d.writeInt(Integer.reverseBytes(36 + n));
        d.writeBytes("WAVEfmt ");
        d.writeInt(Integer.reverseBytes(16));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeInt(Integer.reverseBytes(8000));
        d.writeInt(Integer.reverseBytes(8000));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 8));
        d.writeBytes("data");
        d.writeInt(Integer.reverseBytes(n));
        byte[] silence = new byte[n];
        Arrays.fill(silence, (byte) 128);
        d.write(silence);
        return b.toByteArray();
    }

    /** An ISO media file with a movie header and no tracks. */
    static byte[] mp4() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(24);
        d.writeBytes("ftypisom");
        d.writeInt(0x200);
        d.writeBytes("isommp41");
        d.writeInt(116);
        d.writeBytes("moov");
        d.writeInt(108);
        d.writeBytes("mvhd");
        d.writeInt(0);          // version, flags
        d.writeInt(0);          // creation time
        d.writeInt(0);          // modification time
        d.writeInt(1000);       // time scale
        d.writeInt(3000);       // duration
        d.writeInt(0x00010000); // rate
        d.writeShort(0x0100);   // volume
        d.write(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) d.writeInt(m);
        d.write(new byte[24]);
        d.writeInt(1);          // next track id
        return b.toByteArray();
    }

    /** A PDF of the given number of pages, each saying its name and page number. */
    static byte[] pdf(String title, int pages) {
        pages = Math.max(1, pages);
        String safe = title.replaceAll("[^A-Za-z0-9 _.-]", "");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int objects = 3 + pages * 2;
        int[] offsets = new int[objects + 1];
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + i * 2).append(" 0 R ");
        String[] bodies = new String[objects + 1];
        bodies[1] = "<< /Type /Catalog /Pages 2 0 R >>";
        bodies[2] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
        bodies[3] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 18 Tf 30 120 Td (" + safe + " - page " + (i + 1) + ") Tj ET";
            bodies[4 + i * 2] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents " + (5 + i * 2)
                    + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>";
            bodies[5 + i * 2] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        }
        for (int i = 1; i <= objects; i++) {
            offsets[i] = out.length();
            out.append(i).append(" 0 obj\n").append(bodies[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects + 1).append("\n0000000000 65535 f \n");
        for (int i = 1; i <= objects; i++) out.append(String.format("%010d 00000 n \n", offsets[i]));
        out.append("trailer\n<< /Size ").append(objects + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
