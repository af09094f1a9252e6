/*
 * Signal tagged C2S_C_TEXT_MSG_IN_ROOM; its fields have no annotations, so they serialize under
 * their Java names.
 */
package com.evralix.data.signal;

public class C2SCTextMsgInRoom extends BaseSignal {

    public C2SCTextMsgInRoom() {
        super.initHead(SignalType.C2S_C_TEXT_MSG_IN_ROOM);
    }

    public String content;
    public long timestamp;

}
