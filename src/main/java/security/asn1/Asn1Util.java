package security.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

public class Asn1Util {

    /**
     * Parses the input, then parses the bytes wrapped in the resulting object.
     */
    public static ASN1Primitive parse(byte[] input) throws IOException {
        // Throws ClassCastException if the parsed object is not an ASN1OctetString.
        ASN1OctetString octetString = (ASN1OctetString) ASN1Primitive.fromByteArray(input);
        return ASN1Primitive.fromByteArray(octetString.getOctets());
    }

}
