/*
 * Shows one full-size photo with the action bar and a content ad. Because usesCustomLayout returns
 * true, the base onCreate inflates photo_content before this onCreate looks up the photo view. The
 * intent's "index_position" extra picks a name from the photo file array, and that file is decoded
 * from the app's assets into the view.
 */
package com.mivorio.dev654108.app689457;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the full photo at the "index_position" that Gallery109974 passes.
 */
public class Gallery109974_Content extends DashboardActivity {

    @Override
    protected boolean hidesActionBar() { return false; }
    @Override
    protected boolean showsContentAd() { return true; }
    @Override
    protected boolean usesCustomLayout() { return true; }
    @Override
    public String[] getContentClassNames() { return getResources().getStringArray(R.array.activity_000_classes); }
    @Override
    protected String getActivityTitle() { return getString(R.string.Gallery109974_activity_title); }
    @Override
    protected boolean checkAdsAllowed() { return true; }
    @Override
    protected void inflateContent() {
        setContentView(R.layout.photo_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run first: the base class inflates the custom layout here, so findViewById
        // below finds nothing if it runs earlier.
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, the first photo. The value is used as an array index with no
        // range check.
        int position = getIntent().getIntExtra("index_position", 0);
        String photoFile = getResources().getStringArray(R.array.Gallery109974_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // try-with-resources closes the asset stream. A failure to open is only logged, and the
        // view is left as the layout made it.
        try (InputStream in = getAssets().open("Gallery109974/gallery_689457_654108_109974/" + photoFile)) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
