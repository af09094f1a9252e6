/*
 * Response with no fields or logic beyond the base response class.
 */
package com.evralix.data.signal;

public class C2SCSetTopicResp extends BaseRespSignal {
    public C2SCSetTopicResp(){}
}
