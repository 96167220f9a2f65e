/*
 * Exercises the picture flows. A dialog offers album (item 0) or camera (item 1), the image comes
 * back through the activity's result, and the game hears a return line naming the file saved in
 * the files folder. picture writes a blank JPEG of a given size. width decodes a saved file to
 * check how it was scaled.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ImageTest extends EngineTest {
    private static File picture(File file, int width, int height) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    // Chooses an item of the picture dialog and gives back the intent it started.
    private Intent choose(int item) {
        // Idles so a dialog posted to the main looper exists before getLatestAlertDialog is read.
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private int width(String name) {
        return BitmapFactory.decodeFile(new File(activity.getFilesDir(), name).getPath()).getWidth();
    }

    @Test
    public void picksTheIconFromTheAlbumThroughTheCrop() throws Exception {
        // With selectImageIndex 3 the album picture goes through the crop activity before it is
        // saved.
        AppActivity.selectImageIndex = 3;
        AppActivity.ToSelectIcon();
        Intent pick = choose(0);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The content: Uri resolves through the media provider's _data column to this 300 by 300
        // file.
        media.picture = picture(new File(Environment.getExternalStorageDirectory(), "album.jpg"), 300, 300).getPath();
        Uri album = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(album));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // The crop hands its bitmap back under data; the saved MyIcon.png keeps its 240 px width.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(heard().contains("IconSelectReturn MyIcon.png"));
        assertEquals(240, width("MyIcon.png"));
    }

    @Test
    public void picksAnAdImageFromTheAlbumUnlessTooLarge() throws Exception {
        AppActivity.AdChooseImage("1");
        Intent pick = choose(0);
        // A 2000 by 1000 album picture must be saved 1024 wide as MyIcon_1.jpg.
        File album = picture(new File(Environment.getExternalStorageDirectory(), "album.jpg"), 2000, 1000);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        assertTrue(heard().contains("IconSelectReturn1 MyIcon_1.jpg"));
        assertEquals(1024, width("MyIcon_1.jpg"));

        AppActivity.AdChooseImage("2");
        pick = choose(0);
        RandomAccessFile large = new RandomAccessFile(album, "rw");
        // Pads the file to 2048 * 2049 + 1 = 4,196,353 bytes; the size check must refuse it with a
        // toast and never write MyIcon_2.jpg.
        large.setLength(2048 * 2049 + 1);
        large.close();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        idle();
        assertEquals("图片文件过大", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getFilesDir(), "MyIcon_2.jpg").exists());
    }

    @Test
    public void takesAnAdImageWithTheCamera() throws Exception {
        AppActivity.AdChooseImage("2");
        // The camera intent names an output file Uri. Writing a 100 by 50 picture there stands for
        // the shot, and a null result intent is enough.
        Intent camera = choose(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), 100, 50);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(heard().contains("IconSelectReturn1 MyIcon_2.jpg"));
        assertEquals(100, width("MyIcon_2.jpg"));
    }

    @Test
    public void deletesAnAdImageByShiftingTheLaterOnesDown() throws Exception {
        for (int i = 1; i <= 3; i++) {
            picture(new File(activity.getFilesDir(), "MyIcon_" + i + ".jpg"), 10 * i, 10);
        }
        // Files 1, 2 and 3 are 10, 20 and 30 wide. Afterwards MyIcon_1 is still 10 and MyIcon_2 is
        // 30: the 20-wide file is gone and the later one moved down a place.
        AppActivity.AdDelImage("1", "3");
        assertTrue(heard().contains("IconDelReturn "));
        assertEquals(10, width("MyIcon_1.jpg"));
        assertEquals(30, width("MyIcon_2.jpg"));
    }

    @Test
    public void compressesTheScreenshot() throws Exception {
        picture(new File(activity.getFilesDir(), "ScreenShot.jpg"), 2000, 1000);
        AppActivity.AdCompressImage("shot");
        assertTrue(heard().contains("IconCompressReturn shot"));
        Bitmap compressed = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "ScreenShot1.jpg").getPath());
        // 2000 by 1000 becomes exactly 1024 by 720 in ScreenShot1.jpg, not kept to its aspect
        // ratio. One file is also written to ScreenPic on external storage.
        assertEquals(1024, compressed.getWidth());
        assertEquals(720, compressed.getHeight());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "ScreenPic").list().length);
    }

    @Test
    public void turnsImagesIntoBytes() {
        // getBytesOfImage's bytes must decode to a 72 px wide image; bmpToByteArray with true must
        // keep a 30 by 20 bitmap's height of 20.
        byte[] png = activity.getBytesOfImage();
        assertEquals(72, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        byte[] jpeg = AppActivity.bmpToByteArray(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), true);
        assertEquals(20, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
    }
}
