/*
 * Round-trip tests for Base64Encoder, Base64 and Hex, checked against the JDK's java.util.Base64
 * and fixed hex strings, plus inputs that must throw.
 */
package encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Test;

public class EncodingTest {

    @Test
    public void base64EncodesAndDecodes() throws Exception {
        byte[] data = new byte[200];
        // Seed 7 gives the same bytes on every run, so a failure can be reproduced.
        new Random(7).nextBytes(data);
        // Lengths 1 to 6 cover each remainder modulo 3 twice, so every padding case is met; offset
        // 10 checks that the encoder starts at the given offset.
        for (int n = 1; n <= 6; n++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int chars = new Base64Encoder().encode(data, 10, n, out);
            String text = out.toString("US-ASCII");
            assertEquals(java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, 10, 10 + n)), text);
            assertEquals(text.length(), chars);
            // The appended CRLF checks that decode ignores a trailing line break.
            assertArrayEquals(java.util.Arrays.copyOfRange(data, 10, 10 + n), Base64.decode(text + "\r\n"));
        }
        // Line breaks inside the text are skipped.
        assertArrayEquals(data, Base64.decode(java.util.Base64.getMimeEncoder().encodeToString(data)));
    }

    @Test
    public void hexEncodesAndDecodes() {
        byte[] data = { 0x00, 0x4f, (byte) 0xab, (byte) 0xff, 0x10 };
        assertEquals("004fabff10", new String(Hex.encode(data), StandardCharsets.US_ASCII));
        assertEquals("4fab", new String(Hex.encode(data, 1, 2), StandardCharsets.US_ASCII));
        // Decoding accepts upper case and skips spaces and newlines, while encoding emits lower
        // case.
        assertArrayEquals(data, Hex.decode(" 00 4F AB\nff10 "));
    }

    @Test
    public void truncatedOrNonAsciiInputIsRejected() {
        assertThrows(RuntimeException.class, () -> Base64.decode("TQ"));
        assertThrows(RuntimeException.class, () -> Base64.decode("TWF\u00e9"));
        assertThrows(RuntimeException.class, () -> Hex.decode("4fa"));
        assertThrows(RuntimeException.class, () -> Hex.decode("4\u00e9"));
    }
}
