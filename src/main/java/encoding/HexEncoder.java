/*
 * Converts bytes to lower-case hexadecimal text and back, two digits per byte with the high nibble
 * first. Decoding uses a table filled in the constructor that accepts both letter cases and skips
 * whitespace before each digit.
 */
package encoding;

import java.io.IOException;
import java.io.OutputStream;

public class HexEncoder implements Encoder {
    protected final byte[] alphabet = { (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
            (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e',
            (byte) 'f' };

    /**
     * Indexed by character code, so decoded input must be ASCII below 128; any character that is
     * not a hex digit decodes as 0.
     */
    protected final byte[] decodeTable = new byte[128];

    /**
     * Create the decoding table; upper-case letters decode like the lower-case ones.
     */
    protected void initDecodeTable() {
        for (int i = 0; i < alphabet.length; i++) {
            decodeTable[alphabet[i]] = (byte) i;
        }

        decodeTable['A'] = decodeTable['a'];
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }

    public HexEncoder() {
        initDecodeTable();
    }

    private boolean isWhitespace(char c) {
        switch (c) {
            case '\n':
            case '\r':
            case '\t':
            case ' ':
                return true;
            default:
                return false;
        }
    }

    /**
     * decode the hexadecimal input data writing the binary representation to the given stream,
     * whitespace characters will be ignored.
     *
     * @return the number of bytes produced.
     */
    @Override
    public int decode(String data, OutputStream out) throws IOException {
        int outLen = 0;
        int length = data.length();

        // Trailing whitespace is trimmed so the loop stops after the last digit; the digits are
        // expected to come in pairs.
        while (length > 0 && isWhitespace(data.charAt(length - 1))) {
            length--;
        }

        int i = 0;
        int digit1, digit2;
        while (i < length) {

            while (i < length && isWhitespace(data.charAt(i))) {
                i++;
            }
            digit1 = decodeTable[data.charAt(i++)];

            while (i < length && isWhitespace(data.charAt(i))) {
                i++;
            }

            digit2 = decodeTable[data.charAt(i++)];

            // Whitespace may separate the two digits of a pair; "4F" gives (4<<4)|15 = 79.
            out.write((digit1 << 4) | digit2);

            outLen++;
        }

        return outLen;
    }

    @Override
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
        for (int i = off; i < (off + length); i++) {
            int v = data[i] & 0xff;
            out.write(alphabet[(v >>> 4)]);
            out.write(alphabet[v & 0xf]);
        }

        // Two characters are written per input byte, so 3 bytes return 6.
        return length * 2;
    }
}
