/*
 * Connection-state event: a type taken from three constants, plus a message.
 */
package com.evralix.data.signal;

/**
 * Mqtt 连接状态消息
 */
public class MqttConnEvent {

    public final static int CONNECT_OK = 0; // 连接成功
    public final static int CONNECT_FAILURE = 1; // 连接失败
    public final static int CONNECT_LOST = 2; // 连接丢失

    public int type;
    public String msg;

    static String [] eventDesc = new String[]{"CONNECT_OK", "CONNECT_FAILURE", "CONNECT_LOST"};

    @Override
    public String toString() {
        // Indexes eventDesc by type, so type 2 gives CONNECT_LOST; a type outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return eventDesc[type];
    }
}
