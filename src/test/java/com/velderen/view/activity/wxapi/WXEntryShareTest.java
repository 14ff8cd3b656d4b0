/*
 * Builds the intent that WeChat would send after a share, a serialized SendMessageToWX.Resp plus
 * the SDK's identifying extras, and starts WXEntryActivity with it once for each result code. A
 * listener registered with the ShareListener singleton records each result, which shows that
 * WXEntryActivity relays success, cancel and error to it in the order received.
 */
package com.velderen.view.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.velderen.AppTest;
import com.velderen.share.ShareListener;
import com.velderen.share.ShareResultListener;
import com.velderen.view.activity.MenuActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WeChat reports a share's result to WXEntryActivity, which relays it to ShareListener.
 */
public class WXEntryShareTest extends AppTest {

    /** The intent WeChat opens WXEntryActivity with after a share (SendMessageToWX.Resp). */
    private static Intent shareResult(int errCode) {
        // Only errCode is set; the response is written into the bundle that becomes the intent's
        // extras.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String pkg = "com.tencent.mm";
        // The same version and package values go both into their own extras and into the checksum
        // call, so a change to one must be made to all three.
        int version = 0x27000D00;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", version).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, version, pkg));
    }

    @Test
    public void eachShareResultReachesTheShareListeners() throws Exception {
        Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup();
        List<String> results = new ArrayList<>();
        ShareResultListener listener = new ShareResultListener() {
            public void onShareSuccess() { results.add("success"); }
            public void onShareCancel() { results.add("cancel"); }
            public void onShareError() { results.add("error"); }
        };
        ShareListener.getInstance().addListener(listener);
        // The listener is removed in finally so that the singleton does not keep this test's
        // listener for later tests, even when an assertion fails.
        try {
            // The three codes are expected to map, in order, to success, cancel and error;
            // ERR_AUTH_DENIED stands for the error branch.
            for (int code : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
                WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shareResult(code)).setup().get();
                assertTrue(entry.isFinishing());
            }
        } finally {
            ShareListener.getInstance().removeListener(listener);
        }
        // One entry for each code, in loop order, shows that each result was relayed exactly once.
        assertEquals(Arrays.asList("success", "cancel", "error"), results);
    }
}
