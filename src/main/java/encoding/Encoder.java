package encoding;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encode returns characters written, decode returns bytes written.
 */
public interface Encoder {
    /**
     * Encode the byte data writing it to the given output stream.
     *
     * @return the number of bytes produced.
     */
    int encode(byte[] data, int off, int length, OutputStream out) throws IOException;

    /**
     * Decode the string, writing the binary representation to the given stream.
     *
     * @return the number of bytes produced.
     */
    int decode(String data, OutputStream out) throws IOException;
}
