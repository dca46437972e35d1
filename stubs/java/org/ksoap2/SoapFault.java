// Stand-in for org.ksoap2.SoapFault of ksoap2-android, which no Maven registry serves. Like the
// real one it is an IOException; HttpTransportSE leaves it in envelope.bodyIn for a soap:Fault reply,
// and the workers read the error code from detail.
package org.ksoap2;

import org.kxml2.kdom.Node;

import java.io.IOException;

public class SoapFault extends IOException {

    public Node detail;

    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
