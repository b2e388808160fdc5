/*
 * Sends one signed request to a fixed endpoint and parses the reply into a ServerResponse.
 * sendRequest first adds a signature computed over the user, login and nonce parameters, builds a
 * query with UrlBuilder and posts it through HttpFetcher. It then cuts fields out of the raw reply
 * text between fixed start and end markers. ServerSyncTask reuses hmacSign to check the signature
 * that comes back.
 */
package com.selvobex.chess.app;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

class ServerClient {
    ServerResponse sendRequest(Map<String, String> requestParams) throws HttpStatusException, IOException, InterruptedException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Each startStN/endStN pair brackets one field of the reply: pair 1 the status, pair 2 the
        // token, pair 3 the signature, and pairs 4 to 6 the id, name and label texts.
        String startSt1 = StringTable.decode("JOJ}ZBBG}0D<-");
        String endSt1 = StringTable.decode("2mC2H0dQKyJYd");
        String startSt2 = StringTable.decode("OOBdY2MvXOz--");
        String endSt2 = StringTable.decode("gObIZ2gOI2L<-");
        String startSt3 = StringTable.decode("BOliyyBxe");
        String endSt3 = StringTable.decode("OO/QQBlGQOz--");
        String startSt4 = StringTable.decode("2AlQV2J9y<BR3Bg8Q26R-");
        String endSt4 = StringTable.decode("lA/8X9lOFBl8@t{c@<Jm|");
        String startSt5 = StringTable.decode("2Ow8}2DF-");
        String endSt5 = StringTable.decode("aOp{|yJ<e");
        String startSt6 = StringTable.decode("6OMGQVddKy6<-");
        String endSt6 = StringTable.decode("ZmC2y<Mv>0lZd");

        // Signing has to come before buildQuery, because it adds the signature entry to the
        // caller's map and the query is built from that map.
        addSignature(requestParams);

        String query = UrlBuilder.buildQuery(requestParams, RequestParams.hashLength);
        String responseText = postToServer(query);

        // Each lookup passes the field's current value as its last argument, so token starts from
        // ThemeNames.DEFAULT_THEME and the other fields start from null.
        String status = Strings.substringBetween(responseText, startSt1, endSt1, ServerResponse.statusField);
        String token = ThemeNames.DEFAULT_THEME;
        String signature = null;
        String idText = null;
        String nameText = null;
        String labelText = null;
        // The token, signature and user fields are read only for an ok status. For any other
        // status they keep their initial values, and buildUserInfo then returns null.
        if (ServerResponse.statusOk.equals(status)) {
            token = Strings.substringBetween(responseText, startSt2, endSt2, token);
            signature = Strings.substringBetween(responseText, startSt3, endSt3, signature);
            idText = Strings.substringBetween(responseText, startSt4, endSt4, idText);
            nameText = Strings.substringBetween(responseText, startSt5, endSt5, nameText);
            labelText = Strings.substringBetween(responseText, startSt6, endSt6, labelText);
        }

        return new ServerResponse(status, token, signature, buildUserInfo(idText, nameText, labelText));
    }

    /**
     * Hashes the message bytes together with a fixed key through Digests.hashConcat using
     * digestAlgorithm3. getBytes() uses the platform default charset, so the bytes for non-ASCII
     * text depend on that charset.
     */
    String hmacSign(String message) {
        String key = StringTable.decode("EMqkpT98qod9JofMxJ9xfrQ88rfq|qpkBiT98M&fYMD>-");
        return Digests.hashConcat(Digests.digestAlgorithm3, message.getBytes(), key.getBytes());
    }

    void addSignature(Map<String, String> requestParams) {
        // A key that is missing from the map adds the text "null" to the signed string instead of
        // failing.
        String signed = hmacSign(requestParams.get(RequestParams.userKey) + requestParams.get(RequestParams.loginKey) + requestParams.get(RequestParams.signKey));
        requestParams.put(RequestParams.signatureKey, signed);
    }

    String postToServer(String data) throws HttpStatusException, IOException, InterruptedException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        Map<String, String> fields = new HashMap<String, String>();
        // fields holds one extra name/value pair, which is handed to HttpFetcher.fetch together
        // with the query data and ChessController.dataDirectory.
        fields.put(StringTable.decode("gOJQXBgi{VJdf2dGp<o--"), StringTable.decode("8R8kGiC5PxpZqmTk9qb<p8TmexQx6uRZfRbY<MTo&xNfHk8kf66op7TNexbNx7CxY86xtqGNz6CYmmz&MuGxfRN|U"));
        return HttpFetcher.fetch(StringTable.decode("ooqGm/qZ/8z>1oRFMroFJtFMqofQRTDeu/N2Jtfz5rL{qorzvr6&A8z--"), data, fields, ChessController.dataDirectory);
    }

    /**
     * Returns null unless all three texts were found. An id that does not parse keeps -1: with
     * "abc", "n" and "l" the result is a Triplet of -1, "n" and "l".
     */
    private static Triplet buildUserInfo(String idText, String nameText, String labelText) {
        int id = -1;
        if (idText == null || nameText == null || labelText == null)
            return null;

        try {
            id = Integer.parseInt(idText);
        } catch (NumberFormatException ignored) {
        }
        return new Triplet(id, nameText, labelText);
    }
}
