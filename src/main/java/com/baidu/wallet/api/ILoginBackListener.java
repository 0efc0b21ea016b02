/*
 * Outcome of a host login: the login type and token, or an error.
 */
package com.baidu.wallet.api;

public interface ILoginBackListener {
    void onSuccess(int loginType, String accessToken);

    void onFail(int errorCode, String errorMsg);
}
