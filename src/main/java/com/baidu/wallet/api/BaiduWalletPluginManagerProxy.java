/*
 * Process-wide relay between the host app and the wallet plugin. It stores the host's plugin
 * listener, the wallet listener and the pending init and pay arguments, and turns each feature
 * request into an explicit intent that the host's BaiduWalletPluginListener launches. Query calls
 * such as getWalletServiceList go straight to a BaiduWalletPluginInterface passed in by the
 * caller. setBaiduWalletPluginListener must come first: apart from the getters, the setter,
 * isLogin and login, every method returns silently or yields 0 while that listener is null. Stored
 * state lasts until releaseProxyInstance drops the shared instance.
 */
package com.baidu.wallet.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.UserInfoQueryListener;

import java.util.Map;

public final class BaiduWalletPluginManagerProxy {

    /**
     * createTempIntent aims its intents at this package.
     */
    public static final String BAIDU_WALLET_PACKAGE_NAME =
            "com.baidu.wallet";
    public static final String PLUGIN_CLASS_NAME =
            "com.baidu.wallet.plugin.BaiduWalletPluginInterfaceImpl";

    /**
     * Created with double-checked locking in getInstance.
     */
    private static BaiduWalletPluginManagerProxy instance;
    private BaiduWalletPluginListener pluginListener;
    /**
     * init and doPay store the callbacks and arguments here and the getters read them back. Each
     * call overwrites the last values, so only one pending init and one pending payment are held.
     */
    private InitCallBack initCallBack;
    private PayCallBack payCallBack;
    private ILoginBackListener loginBackListener;
    /**
     * Set only by initWallet; BaiduWallet's no-argument initWallet reads it through
     * getIWalletListener.
     */
    private IWalletListener walletListener;
    private Map initCallBackParam;
    private String orderInfo;
    private Map doPayParam;

    private BaiduWalletPluginManagerProxy() {}

    public static BaiduWalletPluginManagerProxy getInstance() {
        if (instance == null) {
            synchronized (BaiduWalletPluginManagerProxy.class) {
                if (instance == null) {
                    instance = new BaiduWalletPluginManagerProxy();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance then builds a fresh instance with all listeners and saved arguments
     * cleared; code still holding the old reference keeps using it.
     */
    public static void releaseProxyInstance() {
        instance = null;
    }

    public InitCallBack getInitCallBack() {
        return initCallBack;
    }

    public ILoginBackListener getILoginBackListener() {
        return loginBackListener;
    }

    public IWalletListener getIWalletListener() {
        return walletListener;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public BaiduWalletPluginListener getBaiduWalletPluginListener() {
        return pluginListener;
    }

    public void setBaiduWalletPluginListener(BaiduWalletPluginListener l) {
        pluginListener = l;
    }

    public Map getInitCallBackParam() {
        return initCallBackParam;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public Map getDoPayParam() {
        return doPayParam;
    }

    /**
     * Every argument and the plugin listener must be non-null, or nothing is stored or called. On
     * success the params and callback are kept for getInitCallBackParam and getInitCallBack before
     * the plugin's own init runs.
     */
    public void init(Context context, Map initParam,
            InitCallBack initCallBack, BaiduWalletPluginInterface pluginInterface) {
        if (context == null || initParam == null || initCallBack == null
                || pluginListener == null || pluginInterface == null) {
            return;
        }
        this.initCallBackParam = initParam;
        this.initCallBack = initCallBack;
        pluginInterface.init(context, initParam, initCallBack);
    }

    /**
     * Ignored unless context, listener and plugin listener are all present; the context is checked
     * but not kept.
     */
    public void initWallet(Context context, IWalletListener l) {
        if (context == null || l == null || pluginListener == null) {
            return;
        }
        walletListener = l;
    }

    public boolean isLogin() {
        boolean login = false;
        if (walletListener != null) {
            login = walletListener.isLogin();
        }
        return login;
    }

    /**
     * With no wallet listener, the callback fails at once with -1 and an empty message.
     */
    public void login(final ILoginBackListener callback) {
        if (walletListener != null) {
            walletListener.login(callback);
        } else {
            callback.onFail(-1, "");
        }
    }


    /**
     * Sends the service id and its parameter string as the "service_id" and "extra" intent extras.
     */
    public void accessWalletService(Context context, long serviceId, String serviceParam) {
        if (context == null || pluginListener == null) {
            return;
        }
        Intent intent = createTempIntent(Constants.InterfaceId.accessWalletService.ordinal());

        intent.putExtra("extra", serviceParam);
        intent.putExtra("service_id", serviceId);
        pluginListener.startTempActivity(context, intent);
    }

    /**
     * Returns 0 when any argument or the plugin listener is missing, so a caller gets the same 0
     * on misuse.
     */
    public long getWalletServiceList(Context context, BaiduWalletPluginInterface pluginInterface) {
        if (context == null || pluginListener == null || pluginInterface == null) {
            return 0;
        }

        return pluginInterface.getWalletServiceList(context);
    }

    /**
     * Needs a non-empty order and a non-null callback and params. The intent carries only the
     * interface id; the order, callback and params stay in this instance for getOrderInfo,
     * getPayCallBack and getDoPayParam, and a later doPay replaces them.
     */
    public void doPay(Context context, String orderInfo,
            PayCallBack payCallBack, Map doPayParam) {
        if (context == null || TextUtils.isEmpty(orderInfo) || payCallBack == null
                || doPayParam == null || pluginListener == null) {
            return;
        }
        this.orderInfo = orderInfo;
        this.payCallBack = payCallBack;
        this.doPayParam = doPayParam;
        Intent intent = createTempIntent(Constants.InterfaceId.doPay.ordinal());
        pluginListener.startTempActivity(context, intent);
    }

    /**
     * This launcher and the five after it differ only in the InterfaceId constant they send; none
     * adds other extras.
     */
    public void doWalletPhoneCharge(Context context) {
        if (context == null || pluginListener == null) {
            return;
        }
        Intent intent = createTempIntent(Constants.InterfaceId.doWalletPhoneCharge.ordinal());
        pluginListener.startTempActivity(context, intent);
    }

    public void doWalletSuperTransfer(Context context) {
        if (context == null || pluginListener == null) {
            return;
        }
        Intent intent = createTempIntent(Constants.InterfaceId.doWalletSuperTransfer.ordinal());
        pluginListener.startTempActivity(context, intent);
    }

    public void accessMyBankInfo(Context context) {
        if (context == null || pluginListener == null) {
            return;
        }
        Intent intent = createTempIntent(Constants.InterfaceId.accessMyBankInfo.ordinal());
        pluginListener.startTempActivity(context, intent);
    }

    public void accessWalletBalance(Context context) {
        if (context == null || pluginListener == null) {
            return;
        }
        Intent intent = createTempIntent(Constants.InterfaceId.accessWalletBalance.ordinal());
        pluginListener.startTempActivity(context, intent);
    }

    public void accessSecurityCenter(Context context) {
        if (context == null || pluginListener == null) {
            return;
        }
        Intent intent = createTempIntent(Constants.InterfaceId.accessSecurityCenter.ordinal());
        pluginListener.startTempActivity(context, intent);
    }

    public void accessTransRecords(Context context) {
        if (context == null || pluginListener == null) {
            return;
        }
        Intent intent = createTempIntent(Constants.InterfaceId.accessTransRecords.ordinal());
        pluginListener.startTempActivity(context, intent);
    }

    /**
     * This forwarder and the two after it return without calling back when any argument is
     * missing, so the listener is then not invoked.
     */
    public void getWaitingRecvCount(Context context, UserInfoQueryListener listener,
            BaiduWalletPluginInterface pluginInterface) {
        if (context == null || listener == null || pluginListener == null
                || pluginInterface == null) {
            return;
        }
        pluginInterface.getWaitingRecvCount(context, listener);
    }

    public void getBindCardAmount(Context context, UserInfoQueryListener listener,
            BaiduWalletPluginInterface pluginInterface) {
        if (context == null || listener == null || pluginListener == null
                || pluginInterface == null) {
            return;
        }
        pluginInterface.getBindCardAmount(context, listener);
    }

    public void hasNewBalance(Context context, IHasBalanceCallback callback,
            BaiduWalletPluginInterface pluginInterface) {
        if (context == null || callback == null || pluginListener == null
                || pluginInterface == null) {
            return;
        }
        pluginInterface.hasNewBalance(context, callback);
    }

    /**
     * Builds an explicit intent for the plugin's temporary activity in the wallet package, tagged
     * with the enum ordinal under "interface_id". Ordinals follow declaration order, so reordering
     * Constants.InterfaceId changes the ids sent, and the receiver has to use the same order.
     */
    private Intent createTempIntent(int id) {
        Intent intent = new Intent();
        intent.putExtra("interface_id", id);
        intent.setComponent(new ComponentName(BAIDU_WALLET_PACKAGE_NAME,
                "com.baidu.wallet.plugin.BaiduWalletPluginTempActivity"));
        return intent;
    }

    /**
     * Callback for hasNewBalance, told whether there is a new balance.
     */
    public interface IHasBalanceCallback {
        void onResult(boolean hasBalance);
    }
}
