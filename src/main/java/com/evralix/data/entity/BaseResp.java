package com.evralix.data.entity;

import com.google.gson.Gson;

/**
 * 服务器应答的公共部分：errCode 为 0 表示成功
 */
public class BaseResp {
    /**
     * Gson writes every public field, so the JSON holds errCode and errMsg.
     */
    public int errCode;
    public String errMsg;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
