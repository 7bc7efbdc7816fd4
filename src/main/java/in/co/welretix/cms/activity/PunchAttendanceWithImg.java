/*
 * Extends the punch screen with a camera step. defineViews reveals the photo view and a capture
 * button, and the button opens the system camera. onActivityResult then shows the returned picture
 * and stores it in the inherited photo field, compressed to JPEG and Base64-encoded.
 */
package in.co.welretix.cms.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import in.co.welretix.cms.R;

import java.io.ByteArrayOutputStream;

/**
 * The punch screen with a photo: the camera's picture is shown and sent with the punch.
 */
public class PunchAttendanceWithImg extends PunchAttendance {
    /**
     * Request code that lets onActivityResult tell the camera's answer apart from other results.
     */
    private static final int CAMERA_REQUEST = 1;
    ImageView photoView;

    @Override
    void defineViews() {
        super.defineViews();
        photoView = (ImageView) findViewById(R.id.img_photo);
        photoView.setVisibility(View.VISIBLE);
        Button capture = (Button) findViewById(R.id.button_capture);
        capture.setVisibility(View.VISIBLE);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that returns no extras, leaves both the shown picture and
        // photo as they were.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // No output location is passed to the camera, so only a small thumbnail comes back, in
            // the "data" extra.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            photoView.setImageBitmap(bitmap);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            // NO_WRAP keeps the encoded picture on one line, with no line breaks inside it.
            photo = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
        }
    }
}
