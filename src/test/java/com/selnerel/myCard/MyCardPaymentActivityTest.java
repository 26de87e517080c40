/*
 * Tests MyCardPaymentActivity opened the way AndroidMixFuncUtil.openMyCardActivity opens it. open
 * takes the activity-for-result request that Robolectric recorded, checks its request code and
 * target, and builds the activity from that same intent. The page then talks to it through the
 * WebAppInterface registered as "Android". A paid response finishes the activity with card point,
 * result value and type, and the back button finishes it cancelled with no data.
 */
package com.selnerel.myCard;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import zenlavia.com.playday.AndroidLauncher;
import zenlavia.com.playday.AndroidMixFuncUtil;
import zenlavia.com.playday.R;
import zenlavia.com.playday.farmGame.FarmGame;

@RunWith(RobolectricTestRunner.class)
public class MyCardPaymentActivityTest {

    /** Opens the payment screen the way the diamond menu does and returns it. */
    private MyCardPaymentActivity open(String type) {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        new AndroidMixFuncUtil(launcher, new FarmGame()).openMyCardActivity(type, 12);
        // Robolectric records the start instead of running it, so the test reads the request back
        // here.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(1997, request.requestCode);
        assertEquals(MyCardPaymentActivity.class.getName(), request.intent.getComponent().getClassName());
        // Building from the recorded intent carries its extras, type and level 12, into the
        // activity.
        return Robolectric.buildActivity(MyCardPaymentActivity.class, request.intent).setup().get();
    }

    @Test
    public void paymentPageReturnsCardPointValueAndType() {
        MyCardPaymentActivity payment = open("diamond");
        WebView webView = payment.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/webViewHtml/paymentMethodSelect.html", Shadows.shadowOf(webView).getLastLoadedUrl());
        // This is the object the page's script calls, so the test calls it directly as the page
        // would.
        WebAppInterface page = (WebAppInterface) Shadows.shadowOf(webView).getJavascriptInterface("Android");
        assertEquals("diamond", page.getResourceType());
        assertEquals(12, page.getUserLevel());

        // the page reports a paid card
        page.paymentResponse(true, 150, 300);

        assertTrue(payment.isFinishing());
        // The result intent carries the two values from paymentResponse and the type from the
        // opening intent.
        Intent result = Shadows.shadowOf(payment).getResultIntent();
        assertEquals(150, result.getIntExtra("cardPoint", 0));
        assertEquals(300, result.getIntExtra("resultValue", 0));
        assertEquals("diamond", result.getStringExtra("type"));
    }

    @Test
    public void goingBackReturnsNoPayment() {
        MyCardPaymentActivity payment = open("coin");
        ((Button) payment.findViewById(R.id.gobackBt)).performClick();
        assertTrue(payment.isFinishing());
        // no data: the launcher credits nothing
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(payment).getResultCode());
        assertNull(Shadows.shadowOf(payment).getResultIntent());
    }
}
