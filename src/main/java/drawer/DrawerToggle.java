package drawer;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Ties the action bar's home button to the drawer: the home button toggles it, and the drawer's
 * open and close events reach onOpened and onClosed.
 */
public class DrawerToggle implements DrawerLayout.DrawerListener {

    public final Activity mActivity;
    public final DrawerLayout mDrawerLayout;
    public final int mOpenDescription;
    public final int mCloseDescription;
    // The home button toggles the drawer only while this is true.
    public boolean indicatorEnabled = true;
    public final Indicator indicator = new Indicator();

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDescriptionRes, int closeDescriptionRes) {
        mActivity = activity;
        mDrawerLayout = drawerLayout;
        mOpenDescription = openDescriptionRes;
        mCloseDescription = closeDescriptionRes;
    }

    public void onOpened(View drawerView) {
    }

    public void onClosed(View drawerView) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
        onOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
        onClosed(drawerView);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    public void toggle() {
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * The home button's description tells what a tap does next: close an open drawer, or open a
     * closed one.
     */
    public void syncState() {
        ActionBar actionBar = mActivity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(mDrawerLayout.isDrawerOpen(Gravity.START) ? mCloseDescription : mOpenDescription);
        }
    }

    public class Indicator {

        public void refresh() {
            ActionBar actionBar = mActivity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(indicatorEnabled);
            }
        }
    }
}
