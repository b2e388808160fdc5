/*
 * Immutable holder of one parsed reply (the status text, token, signature and user fields),
 * together with the decoded status constants that ServerSyncTask compares against.
 */
package com.selvobex.chess.app;

final class ServerResponse {
    final String status;
    final String token;
    final String signature;
    /**
     * userInfo is null unless the status was ok and the id, name and label were all found.
     */
    final Triplet userInfo;

    ServerResponse(String status, String token, String signature, Triplet userInfo) {
        this.status = status;
        this.token = token;
        this.signature = signature;
        this.userInfo = userInfo;
    }

    static final String statusOk = StringTable.decode("krqekt6vmrR--");
    static final String statusBlocked = StringTable.decode("FnFI5TqIftFOM/FF-");
    static final String statusUnused = StringTable.decode("DO&TqofTTn&8JO&TRmDe-");
    static final String statusDuplicate = StringTable.decode("9nq9MoF9/o6G8ODTmTN--");

    /**
     * Passed as the fallback argument when ServerClient looks up the status.
     */
    static final String statusField = StringTable.decode("2");
}
