/*
 * Drives photo picking from the settings screen under Robolectric. setUp starts the backend and
 * grants camera and storage permissions. tearDown stops the server and nulls CutActivity's static
 * bitmaps, which would otherwise carry over between tests. Tests click the avatar row and choose a
 * dialog item (position 0 is the camera, 1 the gallery). They answer the started-for-result
 * intents through ShadowActivity and register the picture bytes with the shadow ContentResolver.
 * cropAndSave then runs the crop screen.
 */
package com.ixnevel.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.galnerex.caidou.ui.me.setting.SettingActivity;
import com.galnerex.my.MyTestSupport;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.PictureSelectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/**
 * The photo pick path as the settings screen uses it: the avatar row asks camera or gallery
 * (ViewUtils.selectPhoto), the gallery's picture opens the crop screen, its save writes the
 * cropped JPEG and returns result 10, and the callback gets the cropped bitmap, which the
 * settings screen uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        MyTestSupport.stop(server);
        // Both statics are set while cropping and outlive the activity.
        CutActivity.mBitmap = null;
        CutActivity.mLastBitmap = null;
    }

    @Test
    public void galleryPictureIsCroppedAndReachesTheScreen() throws Exception {
        // The shadow resolver answers this URI with the PNG bytes registered below.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        byte[] png = png(400, 300);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        // The route "/my/activity_my" opens the settings screen.
        SettingActivity settings = MyTestSupport.openRouted("/my/activity_my", null);

        settings.findViewById(com.galnerex.my.R.id.item_header).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the gallery, as the ACTION_PICK check below confirms.
        choose.getListView().performItemClick(null, 1, 1);

        ShadowActivity shadow = shadowOf(settings);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // Answering the gallery with the picked URI makes the settings screen start the crop
        // screen.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CutActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(PictureSelectUtils.REQUEST_CODE_CROP, crop.requestCode);
        Activity cut = cropAndSave(crop.intent);

        // 10 is the result code the crop screen sets on save.
        assertEquals(10, shadowOf(cut).getResultCode());
        assertNotNull(CutActivity.mLastBitmap);
        // The cropped JPEG is written at getAvatarPath(cut) + AVATAR_PATH.
        File saved = new File(CutActivity.getAvatarPath(cut) + CutActivity.AVATAR_PATH);
        assertTrue(saved.length() > 0);
        // Handing the crop's result back gives the bitmap to the callback, which uploads it.
        shadow.receiveResult(crop.intent, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());

        String avatar = MyTestSupport.student(server).get("avatar").getAsString();
        // The server stored an avatar path under the student's id 1001; the message shows the
        // actual value on failure.
        assertTrue(avatar, avatar.startsWith("uploads/avatar/1001-"));
    }

    @Test
    public void cancelledGalleryOrCropDeliversNothing() throws Exception {
        PictureSelectUtils picker = PictureSelectUtils.getInstance();
        Bitmap[] delivered = new Bitmap[1];
        SettingActivity settings = MyTestSupport.openRouted("/my/activity_my", null);
        // The callback records the photo it receives, so delivered[0] stays null if nothing is
        // delivered.
        picker.startGalleryPick(settings, (photo, file) -> delivered[0] = photo, null);
        // Takes the gallery intent off the queue, so the next check sees only new starts.
        shadowOf(settings).getNextStartedActivityForResult();

        picker.onActivityResultCb(settings, PictureSelectUtils.REQUEST_CODE_GALLERY, Activity.RESULT_CANCELED, null);
        // A cancelled gallery pick starts no crop screen.
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
        // With a bitmap already present, the null below shows that the cancel result code itself
        // kept it from the callback.
        CutActivity.mLastBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picker.onActivityResultCb(settings, PictureSelectUtils.REQUEST_CODE_CROP, Activity.RESULT_CANCELED, null);
        assertNull(delivered[0]);
    }

    @Test
    public void cameraPhotoIsReadFromTheUriGivenToTheCamera() throws Exception {
        SettingActivity settings = MyTestSupport.openRouted("/my/activity_my", null);
        settings.findViewById(com.galnerex.my.R.id.item_header).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        ShadowActivity shadow = shadowOf(settings);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write to this URI, so the picture bytes are registered there, and
        // its result carries no data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] png = png(200, 200);
        shadowOf(settings.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(png));
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertEquals(CutActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A width of 200 shows the bitmap was read from the camera's output URI.
        assertEquals(200, CutActivity.mBitmap.getWidth());
    }

    @Test
    public void firstPickAsksForThePermissionsThenOpensTheGallery() {
        // Both permissions are denied, so picking must first ask for them.
        shadowOf(RuntimeEnvironment.getApplication())
                .denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = MyTestSupport.openRouted("/my/activity_my", null);
        settings.findViewById(com.galnerex.my.R.id.item_header).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Idling lets the permission request be started.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(settings);
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Exactly the two denied permissions are requested.
        assertEquals(2, asked.length);
        // the system's answer, delivered to the fragment that asked (gallery's request code 1)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The fragment tagged with the activity's class name receives the grant, using the
        // gallery's request code 1.
        settings.getFragmentManager().findFragmentByTag(settings.getClass().getName())
                .onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());
    }

    /** Opens the crop screen as started, taps save and waits for it to finish. */
    private static Activity cropAndSave(Intent intent) throws InterruptedException {
        // setup() and visible() bring the crop screen fully up before the toolbar is used.
        ActivityController<CutActivity> controller = Robolectric.buildActivity(CutActivity.class, intent).setup().visible();
        CutActivity cut = controller.get();
        Toolbar toolbar = cut.findViewById(R.id.toolbar);
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the toolbar's save action directly.
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        // Polls up to 1000 times, 10 ms apart (about 10 s), idling the main looper each time so
        // work posted back by the save can run.
        for (int i = 0; i < 1000 && !cut.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("crop screen did not finish", cut.isFinishing());
        return cut;
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One solid, opaque colour fills the bitmap.
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
