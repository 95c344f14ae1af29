/*
 * Static helpers shared by the app. It keeps one reusable progress dialog, treats "0" and "null"
 * as missing values, binds the saved user id as the push alias and adds a service-phone contact.
 * The dialog lives in a single static field, so each show first dismisses whatever is still up,
 * and each show should be paired with a dismiss. The contact insert saves the phone under
 * SERVICEPHONE_OLD only after the whole batch has been applied.
 */
package com.brivovel.util;

import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.vallavel.elog.ELog;

import java.util.ArrayList;

/**
 * 常用工具
 */
public class Util {
    /** 来电推送的门口机地址 */
    public static String dooraddress;
    /**
     * Holds the dialog, and through it the context it was shown with, until dismissLoadDialog
     * clears the field.
     */
    private static ProgressDialog loadDialog;

    public static void showLoadDialog(Context context, String msg) {
        // Dismisses an earlier dialog first, so that dialog does not stay on screen with no field
        // left pointing at it.
        dismissLoadDialog();
        // No title, an indeterminate spinner, and the user can cancel it with the back key.
        loadDialog = ProgressDialog.show(context, null, msg, true, true);
    }

    public static void dismissLoadDialog() {
        if (loadDialog != null) {
            // dismiss can throw IllegalArgumentException once the window is no longer attached;
            // the field is cleared in either case.
            try {
                loadDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
            loadDialog = null;
        }
    }

    /**
     * 有值时返回 true(未保存的编号读出为 "0")
     */
    public static boolean hasValue(String value) {
        // Example: null, "", "0" and "null" give false, while "12" gives true.
        return !TextUtils.isEmpty(value) && !"0".equals(value) && !"null".equals(value);
    }

    /**
     * 以用户编号绑定推送别名
     */
    public static void addAlias(Context context) {
        String userId = PrefrenceUtils.getStringUser_("userId", context);
        // With no saved user id, no alias is bound.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Both callbacks only log; a failed bind is not retried here.
        PushServiceFactory.getCloudPushService().addAlias(userId, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                ELog.e("推送别名绑定成功 " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                ELog.e("推送别名绑定失败 " + errorMessage);
            }
        });
    }

    /**
     * 把物业服务电话存入通讯录
     */
    public static void insertConstacts(Context context, String phone) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The raw contact has a null account type and name, so it is stored only on the device.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "物业服务").build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
        // A failed batch throws out of the method, so the phone below is saved only after a
        // successful insert.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        PrefrenceUtils.saveUser("SERVICEPHONE_OLD", phone, context);
    }
}
