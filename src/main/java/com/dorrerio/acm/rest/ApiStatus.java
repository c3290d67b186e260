package com.dorrerio.acm.rest;

/**
 * Status codes the server returns; the numbers must match the server's.
 */
public interface ApiStatus {
    int STATUS_OK=200;//正常操作
    int STATUS_AUTH_FAILD=204;//token过期了
    int STATUS_DENY=203;//拒绝的请求
    int STATUS_NORMAL_ERROR=202;//正常的错误
    int STATUS_NOT_AUTH=201;//需要认证
}
