/*
 * Signal with no fields whose only content is the C2S_C_ACTION_LIKE head.
 */
package com.evralix.data.signal;

public class C2SCLikeRoom extends BaseSignal {

    public C2SCLikeRoom() {
        super.initHead(SignalType.C2S_C_ACTION_LIKE);
    }

}
