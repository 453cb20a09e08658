/*
 * Abstract base for dashboard screens; subclasses decide whether the action bar is hidden and
 * whether a content ad loads. When the bar is shown, onCreate finds this activity's position in
 * getActivityClassNames() by matching its fully qualified class name. It then loads the optional
 * ad and notifies AdManager. The options menu inflates a dashboard menu and then adds a share
 * item. Selection handles share first, then offers the item to AppConfig, then to the superclass.
 */
package com.mivorio.dev654108.app689457;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {

    private ImageView imageView;

    /**
     * -1 means unknown. It stays -1 when the action bar is hidden or when no listed name matches
     * this class.
     */
    int index = -1;

    public DashboardActivity() {
    }

    protected abstract boolean hidesActionBar();
    protected abstract boolean showsContentAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (index == -1) {
            // Work out which index this activity is from the class name.
            String[] array = getActivityClassNames();
            String className = getClass().getName();
            // The listed names are relative to the package, so the package name plus a dot is
            // prepended before comparing.
            String packageName = getPackageName()+".";
            for (int i = 0, l = array.length; i < l; i++) {
                if (className.equals(packageName+array[i])) {
                    index = i;
                    break;
                }
            }
        }

        if (showsContentAd()) {
            // findViewById only finds the ad container if the content view has already been set by
            // this point.
            LinearLayout layout = findViewById(R.id.contentAdLayout);
            AdManager.loadContentAd(this, layout);
        }

        AdManager.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // We always add a share button to the options menu
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(DeviceCapabilities.createShareIntent(this));
                handled = true;
                break;
            default:
                // Items other than share go to AppConfig first, and reach the superclass only if
                // AppConfig returns false.
                handled = AppConfig.handleMenuItem(this, item);
                if (handled == false) {
                    handled = super.onOptionsItemSelected(item);
                }
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
