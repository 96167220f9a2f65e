/*
 * Robolectric tests that call AppActivity's static entry points the way the game side would, then
 * check what Android shows through shadows: the web page laid over the game, toasts, the version
 * dialog, the clipboard, started intents, the vibrator and the analytics log. Every test works on
 * the activity and the idle() it inherits from EngineTest. Opening the page, toasts and the dialog
 * are checked only after idle() has run. The clipboard, started intents and vibration are checked
 * straight after the call.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dzdh.zlkj.huawei.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

public class UiTest extends EngineTest {
    /**
     * Opens the fixed notice URL and, after idle(), requires two children in m_webLayout, so each
     * close path below starts from a page that is really shown.
     */
    private WebView openPage() {
        AppActivity.openWebView("http://game.example/notice");
        idle();
        assertEquals(2, activity.m_webLayout.getChildCount());
        return activity.m_webView;
    }

    /**
     * A closed page must both empty m_webLayout and null m_webView; checking both catches a close
     * that removes the views but keeps the reference.
     */
    private void assertPageClosed() {
        assertEquals(0, activity.m_webLayout.getChildCount());
        assertNull(activity.m_webView);
    }

    @Test
    public void opensTheWebPageOverTheGameAndClosesIt() {
        WebView page = openPage();
        assertEquals("http://game.example/notice", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A mailto link is not loaded in the page; it must start an activity carrying that exact
        // URI.
        client.shouldOverrideUrlLoading(page, "mailto:help@game.example");
        assertEquals(Uri.parse("mailto:help@game.example"), shadowOf(activity).getNextStartedActivity().getData());
        // An http link stays in the same WebView, so it becomes the last loaded URL.
        client.shouldOverrideUrlLoading(page, "http://game.example/next");
        assertEquals("http://game.example/next", shadowOf(page).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(page, "close://page");
        assertPageClosed();

        openPage();
        // The back key must close an open page as well.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertPageClosed();

        openPage();
        // The close button is found as the first child of topLayout and is identified by its
        // close_btn_web background.
        View close = activity.topLayout.getChildAt(0);
        assertEquals(R.drawable.close_btn_web, shadowOf(close.getBackground()).getCreatedFromResId());
        close.performClick();
        assertPageClosed();
    }

    @Test
    public void showsToastsAndTheVersionDialog() {
        AppActivity.ToShowToast("欢迎");
        idle();
        assertEquals("欢迎", ShadowToast.getTextOfLatestToast());

        AppActivity.ToShowVersion("1.2");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the fixed prefix followed by the version argument, so "1.2" gives
        // 当前版本号1.2.
        assertEquals("当前版本号1.2", shadowOf(dialog).getMessage());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Clicking the negative button must dismiss the dialog once the looper is idle.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copiesText() {
        // There is no idle() here, so the clip and the confirmation toast must exist as soon as
        // AdClickCopy returns.
        AppActivity.AdClickCopy("QQ 123456");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QQ 123456", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signsInToAnalytics() {
        AppActivity.UserLogin("player1");
        // The UMGameAgent stub logs only while its debug mode is on, so this check relies on
        // setDebugMode(true) having run. The last entry is read because init and the lifecycle
        // calls log under the same tag.
        List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("UMGameAgent");
        assertEquals("onProfileSignIn player1", calls.get(calls.size() - 1).msg);
    }

    @Test
    public void opensTheBrowserAndTheDialer() {
        AppActivity.useBrownStartUrl("http://game.example/");
        // getNextStartedActivity hands back intents in the order they were started, so each check
        // reads the intent of the call just made.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://game.example/"), browser.getData());
        // The number gets a tel: prefix, so 10086 becomes tel:10086 for ACTION_DIAL.
        AppActivity.AdcallPhone("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void vibratesUntilStopped() {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        AppActivity.StartShake("1");
        assertTrue(vibrator.isVibrating());
        // "1" starts a pattern of 300 ms off and 500 ms on. Repeat index 0 loops it from the
        // start, so it keeps running until "0" cancels it.
        assertArrayEquals(new long[] { 300, 500 }, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
        AppActivity.StartShake("0");
        assertFalse(vibrator.isVibrating());
    }
}
