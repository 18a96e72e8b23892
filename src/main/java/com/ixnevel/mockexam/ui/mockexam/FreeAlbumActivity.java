/*
 * Concrete activity that keeps all of BaseFreeAlbumActivity's behaviour; onCreate only delegates.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;

public class FreeAlbumActivity extends BaseFreeAlbumActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
