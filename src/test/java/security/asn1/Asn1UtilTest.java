/*
 * Checks that Asn1Util.parse takes a DER octet string and decodes its contents back into the inner
 * ASN.1 object, here a sequence of an integer and a UTF-8 string.
 */
package security.asn1;

import static org.junit.Assert.assertEquals;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.ASN1Encodable;
import org.junit.Test;

public class Asn1UtilTest {

    @Test
    public void parsesTheObjectWrappedInAnOctetString() throws Exception {
        DERSequence inner = new DERSequence(new ASN1Encodable[] { new ASN1Integer(42), new DERUTF8String("listino") });
        byte[] wrapped = new DEROctetString(inner.getEncoded()).getEncoded();
        assertEquals(inner, Asn1Util.parse(wrapped));
    }
}
