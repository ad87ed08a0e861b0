package streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams {

    /**
     * Buffer size in bytes for copy.
     */
    private static int bufferSize = 512;

    public static int readFully(InputStream inputStream, byte[] buffer) throws IOException {
        return readFully(inputStream, buffer, 0, buffer.length);
    }

    /**
     * read may return fewer bytes than asked, so it loops; a result below size means end of
     * stream.
     */
    public static int readFully(InputStream inputStream, byte[] buffer, int offset, int size) throws IOException {
        int read = 0;

        while (read < size) {
            int count = inputStream.read(buffer, offset + read, size - read);

            if (count < 0) {
                break;
            }
            read += count;
        }
        return read;
    }

    /**
     * Write the full contents of the InputStream passed in to the OutputStream.
     *
     * @param input
     *            the source for the data.
     * @param output
     *            the destination for the data.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[bufferSize];

        int len;
        // Runs until end of stream; neither stream is closed.
        while ((len = input.read(buffer, 0, buffer.length)) >= 0) {
            output.write(buffer, 0, len);
        }
    }

    /**
     * A complete input stream reader.
     *
     * @param inputStream
     *            the stream to be read.
     * @return a byte array representing the read in data.
     * @exception IOException
     *                if there is a problem reading the data.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        // Reads to end of stream and leaves the stream open.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        copy(inputStream, bos);

        return bos.toByteArray();
    }

}
