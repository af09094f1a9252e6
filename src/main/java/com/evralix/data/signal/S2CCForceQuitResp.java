/*
 * Signal with no fields whose constructor tags its head S2C_C_FORCE_QUIT.
 */
package com.evralix.data.signal;

public class S2CCForceQuitResp extends BaseSignal {

    public S2CCForceQuitResp() {
        super.initHead(SignalType.S2C_C_FORCE_QUIT);
    }

}
