package com.mp.musicplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The older version's tests' songs: silent MPEG frames behind an ID3v2.3 tag of text frames. */
final class TaggedMp3 {
    private TaggedMp3() {
    }

    /** Writes the file with that many 417-byte frames; tags are frame id and text pairs ("TIT2", title, ...). */
    static void write(File file, int frames, String... tags) throws IOException {
        byte[] body = new byte[0];
        for (int i = 0; i < tags.length; i += 2) body = concat(body, frame(tags[i], tags[i + 1]));
        int size = body.length;
        byte[] header = {'I', 'D', '3', 3, 0, 0, (byte) ((size >> 21) & 0x7f), (byte) ((size >> 14) & 0x7f), (byte) ((size >> 7) & 0x7f), (byte) (size & 0x7f)};
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header);
            out.write(body);
            for (int i = 0; i < frames; i++) {
                byte[] audioFrame = new byte[417];
                audioFrame[0] = (byte) 0xff;
                audioFrame[1] = (byte) 0xfb;
                audioFrame[2] = (byte) 0x90;
                out.write(audioFrame);
            }
        }
    }

    private static byte[] frame(String id, String text) {
        byte[] data = concat(new byte[]{3}, text.getBytes(StandardCharsets.UTF_8));
        byte[] head = concat(id.getBytes(StandardCharsets.ISO_8859_1),
                new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length, 0, 0});
        return concat(head, data);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
