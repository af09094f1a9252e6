/*
 * Holds shared constants: the preferences file name and key under which AccountManagerImpl caches
 * the login account, intent action names, a topic name and numeric limits.
 */
package com.evralix.data;

public interface MiyuVoiceConfig {

    public static final String SIGNAL_TOPIC = "sweetvoice";

    public static final String SP_CONFIG = "wn_voice_config";
    public static final String LOGIN_ACCOUNT = "cached_login_user";
    public static final String TOPIC_TO_FILTER = "topic_to_filter";

    public static final String INTENT_SERVICE_START = "com.evralix.miyu.StartSignalService";
    public static final String INTENT_SERVICE_LOST = "com.evralix.miyu.SignalServiceLost";
    public static final String INTENT_SERVICE_DESTROY = "com.evralix.miyu.SignalServiceDestroy";

    /**
     * 10 * 1000 gives 10000, the same as 10 times MILLI_PER_SECOND.
     */
    public static final int ROOM_LIKE_COOLDOWN = 10 * 1000;
    public static final int ACCOUNT_NICK_MAX_LENGTH = 8;
    public static final int ACCOUNT_SIGN_MAX_LENGTH = 20;
    public static final int MILLI_PER_SECOND = 1000;
    public static final int SECONDS_PER_MINUTE = 60;

}
