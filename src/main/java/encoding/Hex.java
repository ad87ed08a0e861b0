package encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Hex {
    private static final Encoder encoder = new HexEncoder();

    /**
     * decode the hexadecimal string and return the result as byte array.
     *
     * @param data hexadecimal string to be decoded
     * @return byte array representation of the string in input
     */
    public static byte[] decode(String data) {
        // Decoding errors surface as unchecked RuntimeException; any IOException keeps only its
        // text.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encoder.decode(data, byteArrayOutputStream);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * encode the input data (entire array) producing a hexadecimal encoded byte array.
     *
     * @return an array containing the ASCII characters that form the hexadecimal representation of the given byte array
     */
    public static byte[] encode(byte[] data) {
        // A null array throws NullPointerException here.
        return encode(data, 0, data.length);
    }

    /**
     * encode the input data (a portion of the byte array) producing a hexadecimal encoded byte array.
     *
     * @return an array containing the ASCII characters that form the hexadecimal representation of the given byte array
     */
    public static byte[] encode(byte[] data, int off, int length) {
        // The result holds two ASCII lowercase hex characters per input byte, so it is twice
        // length long; off and length must lie within data.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encoder.encode(data, off, length, byteArrayOutputStream);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding Hex string: " + e);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
