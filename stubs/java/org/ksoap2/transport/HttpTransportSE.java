// Stand-in for org.ksoap2.transport.HttpTransportSE of ksoap2-android, which no Maven registry
// serves: POSTs the envelope over HttpURLConnection (https uses the JVM's default trust store) and
// parses the reply with kxml2 into envelope.bodyIn.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    protected String url;
    protected int timeout;

    // timeout is in milliseconds, for connecting and for each read.
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * As in ksoap2, a reply with another status than 200 is still parsed when its content type is
     * XML (the server sends a soap:Fault with status 500), so the fault ends in bodyIn and nothing is
     * thrown; any other status, a network failure or an unreadable reply throws.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer writer = new KXmlSerializer();
        writer.setOutput(request, "UTF-8");
        envelope.write(writer);
        writer.flush();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setFixedLengthStreamingMode(request.size());
            OutputStream os = connection.getOutputStream();
            request.writeTo(os);
            os.close();

            int status = connection.getResponseCode();
            InputStream is;
            if (status == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
            } else {
                String contentType = connection.getContentType();
                is = connection.getErrorStream();
                if (is == null || contentType == null || !contentType.contains("xml"))
                    throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            KXmlParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(is, null);
            Document document = new Document();
            document.parse(parser);
            is.close();
            envelope.parse(document.getRootElement());
        } finally {
            connection.disconnect();
        }
    }
}
