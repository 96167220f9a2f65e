/*
 * Runs the region picker and the QR scanner as their own activities, built from the request
 * intents the game started. It drives their spinners or camera result, feeds their result back
 * into AppActivity, and checks the return line the game hears.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mrwujay.cascade.activity.RegionActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zxing.android.scanner.CaptureActivity;

public class ScreensTest extends EngineTest {
    /**
     * The picker's children are found by position; idling after each selection lets work the
     * selection posted to the main looper run before the next step.
     */
    private static void select(ViewGroup picker, int spinner, int item) {
        ((Spinner) picker.getChildAt(spinner)).setSelection(item);
        idle();
    }

    @Test
    public void picksARegion() {
        AppActivity.ToSelectReegionalism();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class, request).setup().get();
        // The picker is the content view's first child, with spinners at 0 and 1 and the control
        // clicked to confirm at 3.
        ViewGroup picker = (ViewGroup) ((ViewGroup) region.findViewById(android.R.id.content)).getChildAt(0);
        select(picker, 0, 1);
        select(picker, 1, 1);
        picker.getChildAt(3).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(region).getResultCode());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(region).getResultIntent());
        // Choosing the second entry in both spinners must give this postcode followed by three
        // region names.
        assertTrue(heard().contains("ReegionalismReturn 518048 广东省 深圳市 福田区"));
    }

    // Scans picture as the camera's shot through the CaptureActivity that the game started, and hands back its result.
    private void scan(Bitmap picture) throws Exception {
        AppActivity.StartScanQRCode();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        // CaptureActivity asks the camera for a shot written to a file Uri. The test writes
        // picture there as PNG and returns RESULT_OK with no data, after which the capture must
        // finish itself.
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(output.getPath());
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(capture.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void scansAQrCode() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("http://game.example/invite?id=42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Copies the encoded matrix into the bitmap pixel by pixel, black where a module is set
        // and white elsewhere.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        scan(picture);
        assertTrue(heard().contains("ScanQRCodeReturn http://game.example/invite?id=42"));

        // An all-white picture holds no code: a toast is shown instead and no second
        // ScanQRCodeReturn line is logged.
        picture.eraseColor(Color.WHITE);
        scan(picture);
        assertEquals("未找到二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, heard().stream().filter(line -> line.startsWith("ScanQRCodeReturn")).count());
    }
}
