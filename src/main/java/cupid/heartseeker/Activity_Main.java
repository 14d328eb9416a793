/*
 * Runs the main screen: a navigation drawer, a first content fragment and the storage permission
 * prompts. RecoveryManager.binVersion decides which drawer titles, icons, start fragment and
 * entry-1 action are used. onCreate initializes the RecoveryManager singleton and hands it the
 * fragment manager before any fragment transaction, because those transactions go through the
 * singleton. Drawer clicks and action bar items lead to selectItem or to RecoveryManager methods.
 * Permission results come back asynchronously in onRequestPermissionsResult under request code 1.
 */
package cupid.heartseeker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import compat.ActivityPermissions;
import compat.PermissionResultTask;
import content.Permissions;
import drawer.DrawerToggle;
import app.recovery.AllFilesAccessListener;
import app.recovery.AppStrings;
import app.recovery.FbMainFragment;
import app.recovery.PhotoFragment;
import app.recovery.StorageFragment;
import app.recovery.RecoveryManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("RtlHardcoded")
public class Activity_Main extends Activity {

	public DrawerLayout drawerLayout;
	public ListView drawerList;
	public DrawerToggle drawerToggle;
	/**
	 * The position selected on a fresh start. It is the quick instructions entry in both drawer
	 * variants.
	 */
	public static final int firstItem = 0;

	/**
	 * Filled in onCreate from one of two string arrays. Its order must match the positions that
	 * getView uses for icons and that selectItem uses for actions.
	 */
	public String[] drawerTitles;

	///////////////////////////////////////////////////////////////////////////////////////////////
	/////// Lifecycle
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		RecoveryManager.getInstance().initialize(getResources(), this);
		// Stored before the fragment transactions below, which read the fragment manager from the
		// singleton rather than from the activity.
		RecoveryManager.getInstance().fragmentManager = getFragmentManager();

		// Set overflow menu.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Setting the private sHasPermanentMenuKey flag to false makes the action bar show an
			// overflow menu even on devices with a hardware menu key. If the field is missing, the
			// exception is caught below and reported with menuKeyError.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			RecoveryManager.getInstance().showError(AppStrings.getInstance().menuKeyError);
			ex.printStackTrace();
		}

		// Build Array
		if(RecoveryManager.getInstance().binVersion)
		{
			drawerTitles = RecoveryManager.getInstance().resources.getStringArray(
                    R.array.bin_photo_drawer);
		}
		else
		{
            drawerTitles = RecoveryManager.getInstance().resources.getStringArray(
                    R.array.pr_drawer);
		}

		// Initialize views.
		drawerLayout = findViewById(R.id.drawer_layout);
		drawerList = findViewById(R.id.activity_leftdrawer);

		// Create adapter.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.listitem_drawer, R.id.listitem_drawer_title, drawerTitles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// The superclass fills the title from drawerTitles, and the icon is chosen here by
				// position. Positions above 4 set no icon, so a recycled convertView keeps its
				// earlier one.
				View row = super.getView(position, convertView, parent);
				ImageView icon = row.findViewById(R.id.listitem_drawer_icon);
				if(RecoveryManager.getInstance().binVersion)
				{
					if (position == 0) {
						icon.setImageResource(R.drawable.drawer_quickinstructions);
					} else if (position == 1) {
						icon.setImageResource(R.drawable.drawer_bin_photo);
					} else if (position == 2) {
						icon.setImageResource(R.drawable.drawer_fb);
					} else if (position == 3) {
						icon.setImageResource(R.drawable.drawer_rec);
					} else if (position == 4) {
						icon.setImageResource(R.drawable.drawer_exit);
					}
				}
				else
				{
					if (position == 0) {
						icon.setImageResource(R.drawable.drawer_quickinstructions);
						return row;
					}

					if (position == 1) {
                        icon.setImageResource(R.drawable.drawer_pr);
					} else if (position == 2) {
						icon.setImageResource(R.drawable.drawer_fb);
					} else if (position == 3) {
						icon.setImageResource(R.drawable.drawer_rec);
					} else if (position == 4) {
						icon.setImageResource(R.drawable.drawer_exit);
					}
				}

				return row;
			}
		};
		drawerList.setAdapter(arrayAdapter);

		// Set listener for list clicks (set via class instead of anonymous function).
		drawerList.setOnItemClickListener(new DrawerItemClickListener());

		// Enable caret animation.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

		// Handle toggles for drawer.
		drawerToggle = new DrawerToggle(
				this,
				drawerLayout,
				R.string.tra_drawer_open,
				R.string.tra_drawer_close) {
				@Override
				public void onClosed(View view) {

					// Rebuilding the options menu on each drawer state change makes
					// onPrepareOptionsMenu run again for the new state.
					invalidateOptionsMenu();
				}

				@Override
				public void onOpened(View view) {

					invalidateOptionsMenu();
				}
			};

		// Update states.
		drawerLayout.setDrawerListener(drawerToggle);

		// Only on a fresh start. After a recreation the list restores its checked item, and
		// actions such as showing the quick instructions are not repeated.
		if (savedInstanceState == null) {

			selectItem(firstItem);
		}

		// Main logic: Create the fragment, ...
		if ( RecoveryManager.getInstance().isServiceRunning(Bin_Service.class))
        {
			// Show the bin.
			RecoveryManager.getInstance().refreshTarget = RecoveryManager.getInstance().binPath;
			// While Bin_Service is running, the bin's listing is shown instead of a new start
			// fragment. It refreshes binPath.
			RecoveryManager.getInstance().openFragment(AppStrings.getInstance().binListingFragment);
		}
		else
		{
			// currentFragment is set before the commit so that onBackPressed sees the new
			// fragment. Its tag, "bin_photo" or "pr", is not one that onBackPressed reacts to.
			Fragment fragment;
			if (RecoveryManager.getInstance().binVersion)
			{
				fragment = new BinFragment();
				RecoveryManager.getInstance().currentFragment = fragment;
				RecoveryManager.getInstance()
						.fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "bin_photo").commit();      // Insert the fragment by replacing any existing fragment.
			}
			else
			{
                fragment = new PhotoFragment();
				RecoveryManager.getInstance().currentFragment = fragment;
				RecoveryManager.getInstance()
						.fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "pr").commit();      // Insert the fragment by replacing any existing fragment.
			}
		}

		// Ask the user for access to all files, or request the runtime permissions on older versions.
		if (Build.VERSION.SDK_INT< android.os.Build.VERSION_CODES.R) {
			// Below Android 11, the three permissions are requested at runtime. From Android 11
			// on, all-files access is granted in system settings, so a dialog is shown instead
			// whenever isExternalStorageManager is false.
			checkPermissions();
		}else {
			if (!android.os.Environment.isExternalStorageManager()) {
				String title = AppStrings.getInstance().allFilesAccessTitle;
				String msg = AppStrings.getInstance().permissionMessage;
				String ok = AppStrings.getInstance().okText;
				try {
					AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle(title);
					alertDialog.setMessage(msg);
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok,
							new AllFilesAccessListener(this, title));
					// Not cancelable, so the dialog can only be closed through its OK button,
					// which goes to AllFilesAccessListener.
					alertDialog.setCancelable(false);
					alertDialog.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);

		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tra_actionbarmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true when all three permissions are already granted. Otherwise it requests only the
	 * missing ones and returns false at once, and the outcome arrives later in
	 * onRequestPermissionsResult. For example, if only WRITE_EXTERNAL_STORAGE is missing, the
	 * permissions array is just that one entry.
	 */
	public boolean checkPermissions() {
		int result = Permissions.check(RecoveryManager.getInstance().context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int result1 = Permissions.check(RecoveryManager.getInstance().context, Manifest.permission.INTERNET);
		int result2 = Permissions.check(RecoveryManager.getInstance().context, Manifest.permission.ACCESS_NETWORK_STATE);


		List<String> listPermissionsNeeded = new ArrayList<String>();

		if (result != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (result1 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.INTERNET);
		}
		if (result2 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
		}

		if (!listPermissionsNeeded.isEmpty()) {
			// The cast requires the context held by RecoveryManager to be an Activity, or a
			// ClassCastException is thrown.
			Activity activity = (Activity) RecoveryManager.getInstance().context;
			String[] permissions = listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]);
			for (String permission : permissions) {
				if (TextUtils.isEmpty(permission)) {
					throw new IllegalArgumentException("Permission request for permissions "
							+ Arrays.toString(permissions) + " must not contain null or empty values");
				}
			}
			// Request code 1 is handled in onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (activity instanceof ActivityPermissions.RequestCodeValidator) {
					((ActivityPermissions.RequestCodeValidator) activity).validateRequestCode(1);
				}
				activity.requestPermissions(permissions, 1);
			} else if (activity instanceof ActivityPermissions.ResultCallback) {
				new Handler(Looper.getMainLooper()).post(new PermissionResultTask(permissions, activity, 1));
			}
			return false;
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// Every entry starts as granted, so permissions left out of this request, having
				// been granted earlier, still pass. Each returned result then overwrites its own
				// entry. For example, a request for [WRITE_EXTERNAL_STORAGE] answered DENIED
				// leaves the two network entries granted and fails the check, which opens the
				// dialog.
				Map<String, Integer> perms = new HashMap<String, Integer>();
				// Initial.
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
				// An empty grantResults array, as when the request is interrupted, shows nothing.
				if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);

					if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
						// All permissions granted, nothing else to do.
					} else {
						// Permission Denied
						String title;
						String msg;
						// A rationale for any of the three permissions leads to the rationale
						// title with permissionMessage. If none applies, the denied title and
						// message are shown instead.
						if (ActivityPermissions.shouldShowRationale((Activity) RecoveryManager.getInstance().context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								|| ActivityPermissions.shouldShowRationale((Activity) RecoveryManager.getInstance().context, Manifest.permission.INTERNET)
								|| ActivityPermissions.shouldShowRationale((Activity) RecoveryManager.getInstance().context, Manifest.permission.ACCESS_NETWORK_STATE)) {
							title = AppStrings.getInstance().permissionRationaleTitle;
							msg = AppStrings.getInstance().permissionMessage;
						} else {
							title = AppStrings.getInstance().permissionDeniedTitle;
							msg = AppStrings.getInstance().permissionDeniedMessage;
						}
						String ok = AppStrings.getInstance().okText;
						RecoveryManager.getInstance().showSimpleDialog(title, msg, ok);
					}
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/////// Logic
	///////////////////////////////////////////////////////////////////////////////////////////////

	public class DrawerItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			selectItem(position);
		}
	}

	/**
	 * Runs the action of the selected drawer entry, then closes the drawer.
	 * 
	 * @param position
	 * position of the selected entry
	 */
	public final void selectItem(int position) {

		// Both variants map positions 0 to 4 the same way, except position 1, which opens the bin
		// fragment or starts photo recovery. Position 4 finishes the activity. Any other position
		// does nothing, but it is still checked and the drawer still closes.
		if(RecoveryManager.getInstance().binVersion)
		{
			switch (position) {
				case 0:
					RecoveryManager.getInstance().showQuickInstructions();
					break;

				case 1:
					RecoveryManager.getInstance().startBinFragment();
					break;

				case 2:
					RecoveryManager.getInstance().openFileBrowser();
					break;

				case 3:
					RecoveryManager.getInstance().showRecoveryHelp();
					break;

				case 4:
					finish();
					break;

				default:
					// Do nothing.
					break;
			}
		}
		else
		{
			switch (position) {
				case 0:
					RecoveryManager.getInstance().showQuickInstructions();
					break;

				case 1:
					RecoveryManager.getInstance().startPhotoRecovery();
					break;

				case 2:
					RecoveryManager.getInstance().openFileBrowser();
					break;

				case 3:
					RecoveryManager.getInstance().showRecoveryHelp();
					break;

				case 4:
					finish();
					break;

				default:
					// Do nothing.
					break;
			}
		}
		
		// Update selected item and title, then close the drawer.
		drawerList.setItemChecked(position, true);
		// The drawer closes with animation after every selection, including the one made on a
		// fresh start.
		drawerLayout.closeDrawer(drawerList, true);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item){
		
		// Let the drawer toggle handle the home button.
		if (item != null && item.getItemId() == android.R.id.home && drawerToggle.indicatorEnabled) {
			
			drawerToggle.toggle();
			return true;
		}
		
		// Handle action buttons.
		switch(item.getItemId()) {
		
			case R.id.actionbar_instruction: {
				
				RecoveryManager.getInstance().showQuickInstructions();
				return true;
			}
			
			case R.id.actionbar_exit: {
				
				finish();
				return true;
			}
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		// Pass any configuration change to the drawer toggle.
		drawerToggle.indicator.refresh();
		drawerToggle.syncState();
	}

	@Override
	public void onBackPressed()
	{
		try
		{
			// Only fragments tagged "fb" or "storage_fb" react to back. The casts assume those
			// tags belong to FbMainFragment and StorageFragment, and a failed cast lands in the
			// catch below. super is never called, so back never finishes the activity; drawer
			// entry 4 and the exit action do that.
			if (RecoveryManager.getInstance().currentFragment != null
					&& RecoveryManager.getInstance().currentFragment.getTag() != null
					&& RecoveryManager.getInstance().currentFragment.getTag() != "") {
				if ("fb".equals(RecoveryManager.getInstance().currentFragment.getTag()))
					((FbMainFragment) RecoveryManager.getInstance().currentFragment).openStartItem();
				else if ("storage_fb".equals(RecoveryManager.getInstance().currentFragment.getTag()))
					((StorageFragment) RecoveryManager.getInstance().currentFragment).goBack();
			}
		} catch (Exception ex) {
			RecoveryManager.getInstance().showError(AppStrings.getInstance().backPressError);
			ex.printStackTrace();
		}
	}
}
