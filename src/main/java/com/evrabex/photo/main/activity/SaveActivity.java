/*
 * Shows a saved image and prepares it as a single collage grid item. With extras it needs an
 * imagePath string, or it finishes at once; it then registers the file with the media scanner,
 * decodes it at full size into the view and reads its EXIF orientation for a GridViewItem. With no
 * extras at all it only shows the launcher icon, downscaled.
 */
package com.evrabex.photo.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.widget.ImageView;

import com.evrabex.photo.main.collageFunction.model.GridViewItem;

import crown.heart.photo.editor.R;

import i8.MediaScanner;

import base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SaveActivity extends BaseActivity {
    public String twitterMessage;
    /**
     * Raw list holding exactly one GridViewItem, built from imagePath and its EXIF orientation.
     */
    public ArrayList allGridList;
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ImageView imvSaveImage = findViewById(R.id.imvSaveImage);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            imagePath = bundle.getString("imagePath");
            if (imagePath == null) {
                finish();
                return;
            }

            twitterMessage = bundle.getString("twitter_message");
            File imageFile = new File(imagePath);
            // A missing file skips scanning and display, but the EXIF read and the grid item below
            // still run.
            if (imageFile.exists()) {
                MediaScanner.scanFile(imageFile.getAbsolutePath());
                imvSaveImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
            }

            int orientation = 0;
            // ExifInterface throws IOException for a missing or unreadable file; orientation then
            // stays 0, which equals ORIENTATION_UNDEFINED, the same value a file without the tag
            // gives.
            try{
                ExifInterface exif = new ExifInterface(imagePath);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            }catch (IOException e){
                e.printStackTrace();
            }

            allGridList = new ArrayList();
            allGridList.add(new GridViewItem(this, orientation, imagePath));
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 4 keeps every fourth pixel in each direction, so a 192x192 icon decodes as
        // 48x48, one sixteenth of the pixels.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, options);
        if (bitmap != null) {
            imvSaveImage.setImageBitmap(bitmap);
        }
    }
}
