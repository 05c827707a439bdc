/*
 * Adds only a class-wide Matrix to ImageBaseActivity, readable and changeable through the class
 * itself.
 */
package com.evrabex.photo.main.cut;

import android.graphics.Matrix;
import android.os.Bundle;

import j.ImageBaseActivity;

public class CutActivity extends ImageBaseActivity {
    public static Matrix sharedMatrix = new Matrix();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
}
