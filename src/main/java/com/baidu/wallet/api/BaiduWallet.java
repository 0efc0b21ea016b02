/*
 * Host-side facade over the wallet SDK: one shared instance holds the host's IWalletListener,
 * fetches WalletController and BaiduPay on first use, and sends each wallet entry point to them.
 * Most entry points first call syncAccount, which asks the listener whether the user is logged in
 * and then either saves the login type and token into AccountManager or logs the account out. They
 * then open the feature and call initStatistics. A listener must be set through one of the
 * initWallet overloads first; without it isLogin is false, so syncAccount logs the account out and
 * startWallet returns false. Login type and token lookups prefer the map from getLoginData over
 * the listener's own getters.
 */
package com.baidu.wallet.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.UserInfoQueryListener;
import com.baidu.paysdk.PrivacyProtectionCheck;
import com.baidu.paysdk.api.BaiduPay;
import com.baidu.wallet.WalletController;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.core.utils.ResUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

public final class BaiduWallet {
    /**
     * Created by getInstance on first call; the constructor is private.
     */
    private static BaiduWallet instance = null;
    /**
     * Fetched from WalletController.getInstance on first use by each method that needs it;
     * TransRecordLoginListener fills it the same way.
     */
    WalletController walletManager;
    private BaiduWalletPluginManagerProxy pluginManager;
    /**
     * Package-private so PassNormalizeListener can read it. It stays null until an initWallet
     * overload runs, and while it is null every login query reports logged out.
     */
    IWalletListener walletListener;
    /**
     * Set from BaiduPay.getInstance on first use by init, doPay or PayLoginListener.
     */
    BaiduPay baiduPay;

    public static BaiduWallet getInstance() {
        if (instance == null) {
            instance = new BaiduWallet();
        }
        return instance;
    }

    /**
     * Keeps the proxy singleton so that findWalletListener can read the listener from it later.
     */
    private BaiduWallet() {
        pluginManager = BaiduWalletPluginManagerProxy.getInstance();
    }

    /**
     * Takes whatever listener the proxy holds at this moment, possibly null, and registers a
     * callback that forwards login-change results to it. A listener set on the proxy afterwards is
     * not seen until this runs again.
     */
    public void initWallet() {
        walletListener = findWalletListener();
        PassUtil.registerPassNormalize(new PassUtil.IPassNormalize() {

            @Override
            public boolean onNormalize(Context context, int requestCode, Map result) {

                LogUtil.logd("onNormalize ");

                if (walletListener != null) {
                    walletListener.onLoginChanaged(context, result);
                }

                return false;
            }
        });
    }

    /**
     * Same as the no-argument form but with an explicit listener; PassNormalizeListener reads
     * walletListener each time the callback fires.
     */
    public void initWallet(IWalletListener l) {
        walletListener = l;
        PassUtil.registerPassNormalize(new PassNormalizeListener(this));
    }

    private IWalletListener findWalletListener() {
        if (pluginManager== null) {
            return null;
        }
        return pluginManager.getIWalletListener();
    }

    /**
     * 启动百度钱包
     *
     * @param context <code>Context</code>
     * @return 已设置钱包监听时返回 true
     */
    public boolean startWallet(Context context) {
        boolean ret = false;
        if (walletListener != null) {
            if (walletManager == null) {
                walletManager = WalletController.getInstance();
            }
            syncAccount(context);
            // Cleared before opening, as the balance and transaction-record entries also do.
            BeanConstants.mHasHomePage = false;
            walletManager.startWallet(context);
            initStatistics(context);
            ret = true;
        }
        return ret;
    }


    /**
     * Initialises the pay SDK with the caller's params and callback; no login sync happens here.
     */
    public void init(Context context, Map param, InitCallBack initCallBack) {
        if (baiduPay == null) {
            baiduPay = BaiduPay.getInstance();
        }
        baiduPay.init(context, param, initCallBack);
        initStatistics(context);

    }

    private void initStatistics(Context context) {
        PayStatisticsUtil.initMTJForOnce(context);
    }


    /**
     * When the host reports a login, pays at once with the caller's extInfo. Otherwise it asks the
     * host to log in, and PayLoginListener starts the payment after success with a map built from
     * the login result instead of extInfo. Statistics start right away in both cases, before any
     * login finishes.
     */
    public void doPay(Activity activity, String orderInfo, PayCallBack callback,
                      Map extInfo) {
        // 未登录时先登录再支付

        if(getInstance().isLogin()) {

            Log.d("xl", "already Logined!");

            if (baiduPay == null) {
                baiduPay = BaiduPay.getInstance();
            }
            baiduPay.doPay(activity, orderInfo,callback,extInfo);
        } else {
            getInstance().login(new PayLoginListener(this, activity, orderInfo, callback));
        }
        initStatistics(activity);

    }


    public void doWalletPhoneCharge(Context context) {
        if (walletManager == null) {
            walletManager = WalletController.getInstance();
        }
        syncAccount(context);
        walletManager.startPhoneCharge(context);
        initStatistics(context);
    }


    public void doWalletSuperTransfer(Context context) {
        if (walletManager == null) {
            walletManager = WalletController.getInstance();
        }
        syncAccount(context);
        walletManager.startSuperTransfer(context);
        initStatistics(context);
    }


    public void checkMyBankInfo(Context context) {
        if (walletManager == null) {
            walletManager = WalletController.getInstance();
        }
        syncAccount(context);
        walletManager.startMyBankInfo(context);
        initStatistics(context);
    }


    /**
     * A null context does nothing. The page opens through PrivacyProtectionCheck with
     * SERVICE_ID_BALANCE, not through WalletController.
     */
    public void accessWalletBalance(Context context) {
        if (context == null) {
            return;
        }
        syncAccount(context);
        BeanConstants.mHasHomePage = false;
        PrivacyProtectionCheck.getInstance().checkPwdActivity(context, SERVICE_ID_BALANCE);
        initStatistics(context);
    }


    public void getWaitingRecvCount(Context context, UserInfoQueryListener l) {
        if (context == null) {
            return;
        }
        syncAccount(context);
        WalletController.getInstance().getWaitingRecvCount(context, l);
        initStatistics(context);
    }


    /**
     * There are three cases. A logged-in user gets the record page through PrivacyProtectionCheck.
     * A listener that reports logged out gets a login request whose TransRecordLoginListener
     * repeats the logged-in steps on success. No listener at all shows a please-login toast.
     * Statistics start in all three.
     */
    public void checkTransRecords(Context context) {
        if (walletListener != null && walletListener.isLogin()) {
            if (walletManager == null) {
                walletManager = WalletController.getInstance();
            }
            syncAccount(context);
            BeanConstants.mHasHomePage = false;
            PrivacyProtectionCheck.getInstance().checkPwdActivity(context, SERVICE_ID_RECORD);
        } else if (walletListener != null) {
            walletListener.login(new TransRecordLoginListener(this, context));
        } else {
            GlobalUtils.toast(context, ResUtils.getString(context,"wallet_base_please_login"));
        }
        initStatistics(context);
    }


    /**
     * Unlike the entries around it, this one does not start statistics.
     */
    public void getBindCardAmount(Context context, UserInfoQueryListener l) {
        if (walletManager == null) {
            walletManager = WalletController.getInstance();
        }
        syncAccount(context);
        walletManager.getBindCardAmount(context, l);
    }


    public void hasNewBalance(Context context, BaiduWalletPluginManagerProxy.IHasBalanceCallback b) {
        if (walletManager == null) {
            walletManager = WalletController.getInstance();
        }
        syncAccount(context);
        walletManager.hasNewBalance(context, b);
        initStatistics(context);
    }


    public void accessWalletCoupon(Context context) {
        if (walletManager == null) {
            walletManager = WalletController.getInstance();
        }
        syncAccount(context);
        walletManager.startCoupon(context);
        initStatistics(context);
    }


    public void doBankcardDetection(Context context) {
        if (walletManager == null) {
            walletManager = WalletController.getInstance();
        }
        syncAccount(context);
        walletManager.startBankcardDetection(context);
        initStatistics(context);
    }


    /**
     * String form of the service id. An empty id is ignored, and an id that Long.parseLong
     * rejects, such as "0x20" or "abc", is caught and printed, so nothing opens. "32" reaches the
     * long overload as 32.
     */
    public void accessWalletService(Context context, String serviceId, String extInfo) {
        if (!TextUtils.isEmpty(serviceId)) {
            try {
                long sId = Long.parseLong(serviceId);
                accessWalletService(context, sId, extInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A negative id or a null context is dropped before any login sync.
     */
    public void accessWalletService(Context context, long serviceId, String extInfo) {
        if (context == null || serviceId < 0) {
            return;
        }
        if (walletManager == null) {
            walletManager = WalletController.getInstance();
        }
        syncAccount(context);
        walletManager.accessWalletService(context, serviceId, extInfo);
    }


    public boolean isLogin() {
        boolean login = false;
        if (walletListener != null) {
            login = walletListener.isLogin();
        }
        return login;
    }


    /**
     * Without a listener the callback fails at once with code -1 and an empty message.
     */
    public void login(final ILoginBackListener callback) {
        if (walletListener != null) {
            walletListener.login(callback);
        } else {
            callback.onFail(-1, "");
        }
    }


    /**
     * Prefers the "loginType" string in getLoginData's map, so "2" gives 2. A missing, empty or
     * unparsable value such as "abc" falls back to the listener's getLoginType, and no listener
     * gives 0.
     */
    public int getLoginType() {
        int loginType = 0;
        if (walletListener != null) {
            Map m = getInstance().getLoginData();
            if (m != null) {
                String loginTypeStr = (String) m.get("loginType");
                if (!TextUtils.isEmpty(loginTypeStr)) {
                    try {
                        loginType = Integer.parseInt(loginTypeStr);
                    } catch (Exception e) {
                        loginType = walletListener.getLoginType();
                    }
                } else {
                    loginType = walletListener.getLoginType();
                }
            } else {
                loginType = walletListener.getLoginType();
            }
        }
        return loginType;
    }


    /**
     * Prefers a non-empty "pass_bduss" value from getLoginData and otherwise asks the listener;
     * with no listener the result is the empty string.
     */
    public String getLoginToken() {
        String token = "";
        if (walletListener != null) {
            Map m = getInstance().getLoginData();
            if (m != null) {
                token = (String) m.get("pass_bduss");
                if (!TextUtils.isEmpty(token)) {
                    return token;
                } else {
                    token = walletListener.getLoginToken();
                }
            } else {
                token = walletListener.getLoginToken();
            }
        }
        return token;
    }


    /**
     * Calls a no-argument getLoginData on the listener by reflection. getDeclaredMethod searches
     * only the listener's own runtime class, so a method inherited from a superclass is not found.
     * A lookup or invocation exception, a null result and a non-Map result all give null.
     */
    public Map getLoginData() {
        Class<IWalletListener> c = null;
        if (walletListener != null) {
            c = (Class<IWalletListener>) walletListener.getClass();
        } else {
            return null;
        }
        Method m = null;
        try {
            m = c.getDeclaredMethod("getLoginData");
        } catch (NoSuchMethodException e) {
            return null;
        }
        if (m == null) {
            return null;
        }

        Object obj = null;
        try {
            obj = m.invoke(walletListener);
        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }

        if (obj == null) {
            return null;
        }

        if (obj instanceof Map) {
            return (Map) obj;
        }
        return null;
    }

    /**
     * Hands the url to the host listener; without one it shows a load-failure toast.
     */
    public void startPage(Context context, String url) {
        if (walletListener != null) {
            walletListener.startPage(url);
        } else {
            GlobalUtils.toast(context, ResUtils.getString(context,"bd_wallet_load_fail"));
        }
    }


    /**
     * Opens bank-card detection directly, without the login sync or statistics that
     * doBankcardDetection adds.
     */
    public void startBankDetection(Context context) {
        WalletController.getInstance().startBankcardDetection(context);
    }


    public void handlerWalletError(int code) {
        if (walletListener != null) {
            walletListener.handlerWalletError(code);
        }
    }

    /**
     * Copies the host login into AccountManager: type and token when logged in, otherwise a
     * logout, so the SDK's stored account follows the host's current state.
     */
    final void syncAccount(Context context) {
        if (isLogin()) {
            AccountManager.getInstance(context).saveBdussOrToken(getLoginType(), getLoginToken());
        } else {
            AccountManager.getInstance(context).logout();
        }
    }


    /**
     * URL-encodes the barcode as UTF-8 and opens it, through startPage, as the page query
     * parameter of a fixed address. An empty or null barcode shows an error toast instead.
     */
    public void parseO2OBarcode(Context context, String barcode) {
        if (!TextUtils.isEmpty(barcode)) {
            try {
                barcode = URLEncoder.encode(barcode, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            syncAccount(context);
            startPage(context, "http://m.portal.example/lightapp/3345414?page=" + barcode);
        } else {
            GlobalUtils.toast(context, ResUtils.getString(context, "bd_wallet_o2o_error"));
        }
        initStatistics(context);
    }

    /**
     * Each service id is a single distinct bit, from 0x1 to 0x80; this class passes BALANCE and
     * RECORD to PrivacyProtectionCheck.
     */
    public static final long SERVICE_ID_BALANCE = 0x20;
    public static final long SERVICE_ID_MY_BANK = 0x4;
    public static final long SERVICE_ID_PHONE_CHARGE = 0x1;
    public static final long SERVICE_ID_RECORD = 0x10;
    public static final long SERVICE_ID_SECURITY_CENETR = 0x8;
    public static final long SERVICE_ID_SUPER_TRANSFER = 0x2;
    public static final long SERVICE_ID_COUPON = 0x40;
    public static final long SERVICE_ID_WALLET_SCORE = 0x80;

}
