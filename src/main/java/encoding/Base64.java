package encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Utility class for converting base64 string to byte array
 */
public class Base64 {
    private static final Encoder encoder = new Base64Encoder();

    /**
     * decode Base64 string to byte array
     *
     * @param data string containing characters encoded in base64
     * @return byte array representation of the decoded data
     */
    public static byte[] decode(String data) {
        // Capacity hint only: 8 characters give 6 bytes; the stream grows if needed.
        int capacity = data.length() / 4 * 3;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(capacity);
        try {
            encoder.decode(data, byteArrayOutputStream);
        } catch (IOException e) {
            // Rethrown unchecked; the cause survives only as text in the message.
            throw new RuntimeException("exception decoding base64 string: " + e);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
