package com.mivorio.dev654108.app689457;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of every screen. A screen with a custom layout gets it in onCreate, before its subclasses
 * look up views; the others call initLayout() themselves.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean usesCustomLayout();
    public abstract String[] getContentClassNames();
    protected abstract String getActivityTitle();
    protected abstract boolean checkAdsAllowed();
    protected abstract void inflateContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (usesCustomLayout()) {
            initLayout();
        }
    }

    /**
     * Inflates the content and titles the screen. The ad area is dropped when ads are not allowed.
     */
    protected void initLayout() {
        inflateContent();
        setTitle(getActivityTitle());
        if (!checkAdsAllowed()) {
            findViewById(R.id.contentAdLayout).setVisibility(View.GONE);
        }
    }

    public String[] getActivityClassNames() {
        return getContentClassNames();
    }

    public static class AdConfig {
        /** The ad type "none" turns ads off. */
        public boolean isEnabled(Context context, String adType) {
            return !"none".equals(adType);
        }
    }
}
