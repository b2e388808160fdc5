/*
 * Runs one server round-trip on a worker thread and leaves the outcome in fields that callers read
 * through getters. run may first wait with a doubling back-off, then checks and masks the user
 * token and fills a parameter map whose contents depend on the timer flag. It sends the map
 * through ServerClient. The returned token is accepted only when it differs from the login and its
 * signature matches the masked token, the token and this task's nonce. Callers should poll
 * isFinished before reading results.
 */
package com.selvobex.chess.app;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ServerSyncTask implements Runnable {
    /**
     * A SecureRandom shared by all tasks supplies each task's nonce.
     */
    private static final Random random = new SecureRandom();
    /**
     * The delay is static, so every retrying task doubles the wait for the next one: 2, 4, 8 and
     * so on up to 512, after which doubling gives 1024 and the cap brings it down to 600.
     */
    private static int retryDelaySeconds = 2;

    private final Settings2 config;
    private final String userToken;
    private final String userLogin;
    private final String nonce;
    private final boolean retry;
    /**
     * useTimer takes the constructor argument named blocked.
     */
    private final boolean useTimer;
    private final boolean silent;

    private String errorCode;
    private String errorDetails;

    private String responseToken;
    private Triplet userInfo;
    private boolean cancelled;
    /**
     * completed is volatile, so a thread polling isFinished sees the write that run makes last.
     */
    private volatile boolean completed;

    public ServerSyncTask(Settings2 config, String userToken, String userLogin, boolean allowRetry, boolean blocked, boolean silent) {
        this.config = config;
        this.userToken = userToken;
        this.userLogin = userLogin;
        // The nonce is the hex form of a random long. It is sent under signKey and later mixed
        // into the signature check, which ties the reply to this request.
        nonce = Long.toHexString(random.nextLong());
        this.retry = allowRetry;
        this.useTimer = blocked;
        this.silent = silent;
    }

    @Override
    public void run() {
        if (retry) {
            try {
                // If the thread is interrupted, run returns at once: completed stays false and no
                // error is set.
                Thread.sleep(1000 * retryDelaySeconds);
            } catch (InterruptedException ex) {
                return;
            }
            retryDelaySeconds *= 2;
            if (retryDelaySeconds > 60 * 10)
                retryDelaySeconds = 60 * 10; // max 10min
        }

        // responseToken starts as the login, so after any failure getResultToken returns the
        // login.
        responseToken = userLogin;
        // A token that GameCodeUtil cannot encode gets an error and is never sent.
        if (!GameCodeUtil.isEncodable(userToken)) {
            errorCode = Messages.getString(StringTable.decode("u29c{V92oB{uf<JOL9{T{"));
            errorDetails = Messages.getString(StringTable.decode("00M{Z0MOI<lc9<Md<"));
        } else {
            // contextCode marks which check failed. Each failure point overwrites it, and the
            // retry error path puts it into the diagnostic text.
            String contextCode = StringTable.decode("ooN--");

            String maskedToken = GameCodeUtil.maskCode(userToken);

            try {
                Map<String, String> requestParams = new HashMap<>();
                // The version (2022) and the count (5) are fixed values.
                requestParams.put(RequestParams.versionKey, Integer.toString(2022));
                requestParams.put(RequestParams.userKey, maskedToken);
                requestParams.put(RequestParams.loginKey, userLogin);
                requestParams.put(RequestParams.signKey, nonce);
                requestParams.put(RequestParams.retryKey, retry ? RequestParams.trueValue : RequestParams.falseValue);
                requestParams.put(RequestParams.timerKey, useTimer ? RequestParams.trueValue : RequestParams.falseValue);
                requestParams.put(RequestParams.platformKey, Messages.getLanguage2());
                requestParams.put(RequestParams.countKey, Integer.toString(5));

                // The timer branch sends only an hour count. Without a stored expiry, it uses the
                // hours from the LEVEL_KEY value to now, clamped at 0, and sends nothing if that
                // value is 0 or less. With a stored expiry, elapsed hours are raised to at least 2
                // and negated: 30 hours gives -30, and 1 hour gives -2.
                if (useTimer) {
                    Long hours = null;

                    LocalDateTime stored = config.getDateTime(SettingKeys.EXPIRY_KEY);
                    if (stored == null) {
                        long depth = config.getLong(SettingKeys.LEVEL_KEY);
                        if (depth > 0) {
                            long estimatedHours = TimeUtils.hoursBetween(depth, System.currentTimeMillis());
                            hours = estimatedHours < 0 ? 0 : estimatedHours;
                        }
                    } else {
                        long deltaHours = Duration.between(stored, LocalDateTime.now()).toHours();
                        hours = deltaHours < 2 ? 2 : deltaHours;
                        hours = -hours;
                    }

                    if (hours != null)
                        requestParams.put(RequestParams.hoursKey, hours.toString());
                } else {
                    // The branch without the timer sends the engine name, skill and variant for
                    // AnalysisType.TahPocitace, three RuntimeInfo values and several stored
                    // setting strings.
                    requestParams.put(RequestParams.hardwareKey, config.getEngineName(AnalysisType.TahPocitace.getIndex()));
                    requestParams.put(RequestParams.cpuKey, Integer.toString(config.getEngineSkill(AnalysisType.TahPocitace.getIndex())));
                    requestParams.put(RequestParams.memoryKey, Integer.toString(config.getEngineVariant(AnalysisType.TahPocitace.getIndex())));
                    requestParams.put(RequestParams.osKey, Integer.toString(RuntimeInfo.getIntSystemProperty()));
                    requestParams.put(RequestParams.screenKey, Integer.toString(RuntimeInfo.getEnvIntFlag()));
                    requestParams.put(RequestParams.localeKey, RuntimeInfo.getSystemValue());
                    requestParams.put(RequestParams.languageKey, config.getString(SettingKeys.TIMEOUT_KEY));
                    requestParams.put(RequestParams.countryKey, config.getString(SettingKeys.RETRY_KEY));
                    requestParams.put(RequestParams.codeKey, config.getString(SettingKeys.LAST_TIME_KEY));
                    requestParams.put(RequestParams.modelKey, config.getString(SettingKeys.UNDO_KEY));
                    requestParams.put(RequestParams.cpuModelKey, config.getString(SettingKeys.BOARD_THEME_KEY));
                    requestParams.put(RequestParams.cpuVendorKey, config.getString(SettingKeys.PIECE_THEME_KEY));
                    requestParams.put(RequestParams.diskKey, config.getString(SettingKeys.SOUND_THEME_KEY));
                    requestParams.put(RequestParams.gpuKey, config.getString(SettingKeys.NAME_KEY));

                    // Sends "0" unless DEBUG_KEY is set, in which case it sends the stored
                    // MAX_NODES_KEY string.
                    String uptimeText = Integer.toString(0);
                    if (config.getBoolean(SettingKeys.DEBUG_KEY)) {
                        uptimeText = config.getString(SettingKeys.MAX_NODES_KEY);
                    }
                    requestParams.put(RequestParams.uptimeKey, uptimeText);
                }

                // demoKey is added only when ROOT_KEY is true; otherwise it is left out.
                if (config.getBoolean(SettingKeys.ROOT_KEY)) {
                    requestParams.put(RequestParams.demoKey, RequestParams.trueValue);
                }

                ServerClient client = new ServerClient();
                ServerResponse result = client.sendRequest(requestParams);
                // The thrown exceptions go to the catch below, and contextCode tells apart the
                // check that failed.
                if (ServerResponse.statusOk.equals(result.status)) {
                    if (result.token.equals(userLogin)) {
                        contextCode = StringTable.decode("ffz--");
                        throw new Exception();
                    }
                    // the returned token must be signed together with our nonce
                    if (!client.hmacSign(maskedToken + result.token + nonce).equals(result.signature)) {
                        contextCode = StringTable.decode("zTz--");
                        throw new Exception();
                    }
                    // Only this path replaces responseToken and userInfo.
                    responseToken = result.token;
                    userInfo = result.userInfo;
                } else if (ServerResponse.statusDuplicate.equals(result.status)) {
                    errorCode = Messages.getString(StringTable.decode("a0MdY<M{rVBir0BI2"));
                    errorDetails = Messages.getString(StringTable.decode("Y09c}09TP<dTH0MY-")) + StringTable.decode("=5z--") + Messages.formatVersion();
                } else if (ServerResponse.statusBlocked.equals(result.status)) {
                    errorCode = Messages.getString(StringTable.decode("G2dGXVdQ/VJMc9Mu>9z--"));
                    errorDetails = Messages.getString(StringTable.decode("O0M{Z0MOI<lc9<Md<"));
                    if (!retry)
                        errorDetails = errorDetails + StringTable.decode("=5z--") + Messages.formatVersion();
                } else {
                    // Any other status, including a missing one, is treated as a failure through
                    // the catch.
                    contextCode = StringTable.decode("=fN--");
                    throw new Exception();
                }
            } catch (Exception ex) {
                // An HttpStatusException overrides contextCode. Other exceptions, such as an
                // IOException thrown before any check, keep the last value it held.
                if (ex instanceof HttpStatusException)
                    contextCode = StringTable.decode("=ro--");

                if (retry) {
                    // In retry mode, an error is set only when the key rebuilt from the masked
                    // token differs from the code extracted from userToken. substring(0, 4)
                    // expects at least four characters.
                    if (!GameCodeUtil.buildKey(null, maskedToken).equals(GameCodeUtil.extractCode(userToken))) {
                        errorCode = Messages.getString(StringTable.decode("4VMM>9qd5/f}>f9viVMMV9FI<B{I79qd9"));
                        String diagnostic = GameCodeUtil.hashLabel(EnvironmentCheck.getIdentifier()) + "-5" + contextCode + StringTable.decode("RAR--") + userToken.substring(0, 4);
                        String versionString = String.format(Messages.getString(StringTable.decode("M/{2trFM6T92ABqOB/dMoo9ifffTnT&u8TFIBo&}n")), diagnostic, AppInfo.versionLabel);
                        errorDetails = Messages.formatError(Messages.getString(StringTable.decode("B2dQK2dif9lI>09TXBR--")), versionString);
                    }
                } else {
                    // Without retry, an error is set only when the environment hash differs from
                    // the stored SCORE_KEY; otherwise the failure leaves errorCode null.
                    if (EnvironmentCheck.computeHash(EnvironmentCheck.getIdentifier()) != config.getInt(SettingKeys.SCORE_KEY)) {
                        errorCode = Messages.getString(StringTable.decode("sVMM>9qd5VF{fffGiVMMV9FI<B{I79qd9"));
                        String versionInfo = Html.paragraph(new StringBuilder(), new String[]{Messages.formatVersion()}, null).toString();
                        errorDetails = Messages.formatError(Messages.getString(StringTable.decode("92dQK2dif9lI>09TXBR--")), versionInfo);
                    }
                }
            }
        }

        // Set last, so any reader that sees isFinished true also sees the final result fields.
        completed = true;
    }

    public boolean isFinished() {
        return completed;
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isSilent() {
        return silent;
    }

    public String getStatusTitle() {
        return errorCode;
    }

    public String getStatusMessage() {
        return errorDetails;
    }

    public String getResultToken() {
        return responseToken;
    }

    public Triplet getUserInfo() {
        return userInfo;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Marks the task finished so that pollers stop waiting. It does not interrupt a run that is in
     * progress.
     */
    public void cancel() {
        cancelled = true;
        completed = true;
    }
}
