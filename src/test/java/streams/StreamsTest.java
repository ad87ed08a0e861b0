package streams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

public class StreamsTest {

    /** A stream that hands out at most three bytes per read, as sockets may. */
    private static InputStream trickle(byte[] data) {
        return new ByteArrayInputStream(data) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 3));
            }
        };
    }

    @Test
    public void readsFullyAndCopiesToTheEnd() throws Exception {
        byte[] data = new byte[1300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        byte[] buffer = new byte[20];
        InputStream in = trickle(Arrays.copyOf(data, 25));
        assertEquals(10, Streams.readFully(in, buffer, 5, 10));
        assertArrayEquals(Arrays.copyOf(data, 10), Arrays.copyOfRange(buffer, 5, 15));
        // Only 15 bytes are left: a short count means end of stream.
        assertEquals(15, Streams.readFully(in, buffer));
        assertArrayEquals(data, Streams.toByteArray(trickle(data)));
    }
}
