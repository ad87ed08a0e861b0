/*
 * Converts between bytes and the standard base64 text form, using the 64-symbol alphabet with '='
 * padding. Encoding maps each 3 input bytes to 4 alphabet bytes and pads a 1- or 2-byte tail out
 * to a full quad. Decoding looks characters up in a table built from the same alphabet in the
 * constructor. It decodes every quad except the last in a loop that skips whitespace, then hands
 * the final four characters to a helper that honours padding.
 */
package encoding;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Encoder implements Encoder {
    protected final byte[] alphabet = { (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F',
            (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O',
            (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
            (byte) 'Y', (byte) 'Z',

            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i',
            (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r',
            (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',

            (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8',
            (byte) '9',

            (byte) '+', (byte) '/' };

    protected byte padding = (byte) '=';

    /**
     * Indexed by character code, so decoded input must be ASCII below 128; characters outside the
     * alphabet, including '=', keep the default value 0.
     */
    protected final byte[] decodeTable = new byte[128];

    /**
     * Create the decoding table.
     */
    protected void initDecodeTable() {
        for (int i = 0; i < alphabet.length; i++) {
            // Each alphabet byte's position becomes its 6-bit value, so 'A' maps to 0 and '/' to
            // 63.
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    public Base64Encoder() {
        initDecodeTable();
    }

    /**
     * Decodes the final quad. '=' in the third place yields 1 byte, '=' only in the fourth yields
     * 2, and no padding yields 3; the return value is that count.
     */
    private int decodeQuad(OutputStream out, char b1, char b2, char b3, char b4) throws IOException {
        if (b3 == (char) padding) {
            out.write((decodeTable[b1] << 2) | (decodeTable[b2] >> 4));
            return 1;
        } else if (b4 == (char) padding) {
            byte d1 = decodeTable[b1];
            byte d2 = decodeTable[b2];
            byte d3 = decodeTable[b3];

            out.write((d1 << 2) | (d2 >> 4));
            out.write((d2 << 4) | (d3 >> 2));
            return 2;
        } else {
            byte d1 = decodeTable[b1];
            byte d2 = decodeTable[b2];
            byte d3 = decodeTable[b3];
            byte d4 = decodeTable[b4];

            out.write((d1 << 2) | (d2 >> 4));
            out.write((d2 << 4) | (d3 >> 2));
            out.write((d3 << 6) | d4);
            return 3;
        }
    }

    /**
     * Decode the base 64 encoded byte data writing it to the given output stream, whitespace characters will be
     * ignored.
     *
     * @return the number of bytes produced.
     */
    @Override
    public int decode(String data, OutputStream out) throws IOException {
        int length = 0;

        int end = data.length();

        // Trailing whitespace is trimmed first so that finish points at the real last quad; the
        // trimmed input must still hold at least four characters, or charAt receives a negative
        // index and throws.
        while (end > 0 && isWhitespace(data.charAt(end - 1))) {
            end--;
        }

        // Everything before finish is decoded by the loop, while the last four characters are read
        // as they stand at finish, so they must be contiguous with no whitespace between them.
        int finish = end - 4;
        int i = skipWhitespace(data, 0, finish);

        while (i < finish) {
            byte d0 = decodeTable[data.charAt(i++)];
            i = skipWhitespace(data, i, finish);
            byte d1 = decodeTable[data.charAt(i++)];
            i = skipWhitespace(data, i, finish);
            byte d2 = decodeTable[data.charAt(i++)];
            i = skipWhitespace(data, i, finish);
            byte d3 = decodeTable[data.charAt(i++)];

            // OutputStream.write keeps only the low 8 bits, so bits shifted past them drop away.
            // For "TWFu" the values 19, 22, 5, 46 give 76|1=77, then 352|1=353 which writes as 97,
            // then 320|46=366 which writes as 110.
            out.write((d0 << 2) | (d1 >> 4));
            out.write((d1 << 4) | (d2 >> 2));
            out.write((d2 << 6) | d3);

            length += 3;

            i = skipWhitespace(data, i, finish);
        }

        length += decodeQuad(out, data.charAt(finish), data.charAt(finish + 1), data.charAt(finish + 2),
                data.charAt(finish + 3));

        return length;
    }

    private int skipWhitespace(String data, int index, int finish) {
        while (index < finish && isWhitespace(data.charAt(index))) {
            index++;
        }

        return index;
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
     * encode the input data producing a base 64 encoded byte array.
     *
     * @return the number of bytes produced.
     */
    @Override
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
        // Splits the input into whole triples plus a tail of 0, 1 or 2 bytes; for example, length
        // 5 gives modulus 2 and dataLength 3.
        int modulus = length % 3;
        int dataLength = (length - modulus);
        int a1, a2, a3;

        for (int i = off; i < off + dataLength; i += 3) {
            a1 = data[i] & 0xff;
            a2 = data[i + 1] & 0xff;
            a3 = data[i + 2] & 0xff;

            out.write(alphabet[(a1 >>> 2) & 0x3f]);
            out.write(alphabet[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
            out.write(alphabet[((a2 << 2) | (a3 >>> 6)) & 0x3f]);
            out.write(alphabet[a3 & 0x3f]);
        }

        // process the tail end.
        int b1, b2, b3;
        int d1, d2;

        switch (modulus) {
            case 0: // nothing left to do.
                break;
            // One leftover byte gives two symbols and two pads; byte 77 gives 19 and (77<<4)&0x3f
            // = 16.
            case 1:
                d1 = data[off + dataLength] & 0xff;
                b1 = (d1 >>> 2) & 0x3f;
                b2 = (d1 << 4) & 0x3f;

                out.write(alphabet[b1]);
                out.write(alphabet[b2]);
                out.write(padding);
                out.write(padding);

                break;
            case 2:
                d1 = data[off + dataLength] & 0xff;
                d2 = data[off + dataLength + 1] & 0xff;

                b1 = (d1 >>> 2) & 0x3f;
                b2 = ((d1 << 4) | (d2 >>> 4)) & 0x3f;
                b3 = (d2 << 2) & 0x3f;

                out.write(alphabet[b1]);
                out.write(alphabet[b2]);
                out.write(alphabet[b3]);
                out.write(padding);

                break;
        }

        // Each triple and any non-empty tail take 4 output bytes each, so length 5 returns 1*4 + 4
        // = 8.
        return (dataLength / 3) * 4 + ((modulus == 0) ? 0 : 4);
    }

}
