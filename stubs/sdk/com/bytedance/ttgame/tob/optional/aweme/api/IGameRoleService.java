package com.bytedance.ttgame.tob.optional.aweme.api;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;

/** Stand-in for bytedance GBCommonSDK: the Douyin game-role report. */
public interface IGameRoleService {
    void reportGameRole(String fid, GameAccountRole role, IGameRoleReportResult result);
}
