/*
 * Places a WeChat payment order with the backend and, when the reply has code "101" and a map of
 * prepay fields, copies those fields into a PayReq and hands it to the WeChat SDK to open the
 * payment screen. The constructor sends the POST at once with request id 1, and OnResponse
 * receives the reply. isWallet is static and set on every construction, so it reflects only the
 * most recently created WxPay.
 */
package com.brivovel.community.pay.weixin;

import android.content.Context;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.util.DataPaser;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：向后台下单(appcity/wxPay.do)，下单成功("101")后用返回的预支付信息调起微信；
 * 结果由 WXPayEntryActivity 广播给 PayActivity
 */
public class WxPay implements HttpListener {
    /** 本次支付是否为钱包充值(index 4) */
    public static boolean isWallet;
    private Context context;

    public WxPay(Context context, RequestParams params, int index) {
        this.context = context;
        isWallet = index == 4;
        new C2BHttpRequest(context, this).postHttpResponse(
                "http://203.0.113.10:8080/hxejuke/appcity/wxPay.do", params, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null bean means the reply could not be parsed into PayOrder, which shows the generic
        // failure toast; a parsed reply without code "101", or without map, shows the server's
        // message instead.
        PayOrder order = DataPaser.json2Bean(result, PayOrder.class);
        if (order == null) {
            ToastUtil.showMessage(context, "支付请求失败");
        } else if (!"101".equals(order.getCode()) || order.map == null) {
            ToastUtil.showMessage(context, order.getMsg());
        } else {
            PayReq req = new PayReq();
            req.appId = Constants.APP_ID;
            req.partnerId = order.map.PARTNERID;
            req.prepayId = order.map.PREPAYID;
            req.nonceStr = order.map.NONCESTR;
            req.timeStamp = order.map.TIMESTAMP;
            req.packageValue = order.map.PACKAGE;
            req.sign = order.map.SIGN;
            // The API handle is created and registered with the same APP_ID that goes into
            // req.appId, before sendReq.
            IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
            api.registerApp(Constants.APP_ID);
            api.sendReq(req);
        }
    }

    static class PayOrder extends BaseModel {
        PayMap map;
    }

    static class PayMap {
        String PARTNERID, PREPAYID, NONCESTR, TIMESTAMP, PACKAGE, SIGN;
    }
}
