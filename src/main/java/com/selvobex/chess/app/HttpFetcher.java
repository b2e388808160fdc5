/*
 * Sends one blocking HTTP request with the JDK HttpClient and returns the response body as text. A
 * non-null postBody makes it a POST carrying an extra fixed header; otherwise it is a GET. A
 * non-null trustStorePath builds an SSLContext whose trust managers come from that keystore file
 * instead of the defaults. Any status other than 200 is thrown as HttpStatusException, which
 * carries the whole response.
 */
package com.selvobex.chess.app;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.time.Duration;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class HttpFetcher {
    public static final int LOCAL_TIMEOUT_SECONDS = 10;
    public static final int REMOTE_TIMEOUT_SECONDS = 60;

    private HttpFetcher() {
    }

    public static String fetch(
        String uri,
        String postBody,
        Map<String, String> headers,
        String trustStorePath
    ) throws HttpStatusException, IOException, InterruptedException,
        KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
        CertificateException {

        // Only the connect timeout is set: 10 seconds when ThreadOwnership.isOwnerThread() is
        // true, otherwise 60.
        HttpClient.Builder builder = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(
                ThreadOwnership.isOwnerThread()
                    ? LOCAL_TIMEOUT_SECONDS
                    : REMOTE_TIMEOUT_SECONDS));

        if (trustStorePath != null) {
            InputStream input = new FileInputStream(trustStorePath);
            KeyStore trustStore = KeyStore.getInstance(StringTable.decode("oT&Qo"));
            // Per the KeyStore API, a null password loads the keystore without checking its
            // integrity.
            trustStore.load(input, null);
            input.close();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.
                getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance(StringTable.decode("off{o"));
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            builder.sslContext(sslContext);
        }

        HttpClient httpClient = builder.build();

        HttpRequest.Builder requestBuilder = HttpRequest.newBuilder(URI.create(uri));
        // header adds rather than replaces, so a name given both here and by the POST branch is
        // sent twice.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet())
                requestBuilder.header(header.getKey(), header.getValue());
        }
        if (postBody != null) {
            requestBuilder
                .header(StringTable.decode("0OgOp0M{p0bMxyBT2"),
                    StringTable.decode("6oqut/&QboMOxrF&n9zGB9{<mTfvTrRGfff}qrfino&T6"))
                .POST(HttpRequest.BodyPublishers.ofString(postBody));
        }

        HttpResponse<String> response = httpClient.send(
            requestBuilder.build(), HttpResponse.BodyHandlers.ofString());

        String responseBody = response.body();
        // A 200 reply with a null body returns a fixed StringTable string, never null.
        if (response.statusCode() != 200)
            throw new HttpStatusException(response);
        return responseBody != null ? responseBody :
            StringTable.decode("4");
    }
}
