// Stand-in for Walle's ChannelReader (com.meituan.android.walle, not served): reads the channel
// JSON that Walle stores in the APK Signing Block under id 0x71777777.
package com.meituan.android.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ChannelReader {

    /** Walle's id of its payload inside the APK Signing Block. */
    static final int CHANNEL_BLOCK_ID = 0x71777777;
    /** JSON key of the channel inside that payload. */
    private static final String CHANNEL_KEY = "channel";
    /** The 16-byte magic that ends an APK Signing Block. */
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    /** Signature of the ZIP End of Central Directory record. */
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private ChannelReader() {
    }

    /** The channel info of the apk or null when it carries no Walle payload. */
    static ChannelInfo get(File apk) {
        Map<String, String> map = getMap(apk);
        if (map == null) {
            return null;
        }
        // Walle's reader removes the channel key and passes the remaining keys on as extra info;
        // this stub keeps only the channel and drops the rest.
        return new ChannelInfo(map.get(CHANNEL_KEY));
    }

    /** Every key of the Walle payload JSON or null when the apk has none. */
    static Map<String, String> getMap(File apk) {
        String json = readPayload(apk);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The UTF-8 value stored under CHANNEL_BLOCK_ID, or null when the file, block or id is missing. */
    private static String readPayload(File apk) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long cdOffset = centralDirectoryOffset(file);
            if (cdOffset < 32) {
                return null;
            }
            // The block ends with its size (uint64) and the magic, right before the central directory.
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!Arrays.equals(magic, MAGIC)) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long start = cdOffset - blockSize - 8;
            if (blockSize < 24 || start < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            // Pairs (uint64 length, uint32 id, value) follow the leading size field up to the footer.
            ByteBuffer pairs = read(file, start + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Finds the End of Central Directory record from the file's end and returns the CD offset, or -1. */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < 22) {
            return -1;
        }
        // The record is 22 bytes plus a comment of at most 65535 bytes.
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer buffer = read(file, length - tail, tail);
        for (int i = tail - 22; i >= 0; i--) {
            if (buffer.getInt(i) == EOCD_SIGNATURE) {
                return buffer.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    /** Reads count bytes at offset into a little-endian buffer. */
    private static ByteBuffer read(RandomAccessFile file, long offset, int count) throws IOException {
        byte[] bytes = new byte[count];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
