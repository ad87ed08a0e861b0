package security.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.k_2;
import org.bouncycastle.asn1.m_2;

public class Asn1Util {

    /**
     * Parses the input, then parses the bytes wrapped in the resulting object.
     */
    public static k_2 parse(byte[] input) throws IOException {
        // Throws ClassCastException if the parsed object is not an m_2.
        m_2 s = (m_2) k_2.a(input);
        return k_2.a(s.g());
    }

}
