/*
 * Shared base for the app's activities. It adds slide animations to forward and back navigation,
 * and makes the action bar home item act as back. On older platforms it also makes the action bar
 * title act as back. It supplies helpers that list a pictures subfolder in reverse name order, and
 * others that size grid items from the display width. Subclasses read itemWidth and itemHeight
 * only after calling a sizing method.
 */
package com.soltevel.oldbooth.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.helpers.DeviceUtils;
import com.soltevel.oldbooth.storage.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class BaseActivity extends Activity {

	protected int itemWidth, itemHeight;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableTitleBackClick(true);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void startActivity(final Intent intent) {
	    super.startActivity(intent);
	    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}
	
	public void enableTitleBackClick(boolean enable) {
		// Only runs on API 17 and below. The platform title view is found by its resource name and
		// gets the back listener, or null when disabling, which removes it.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			final View.OnClickListener listener = enable ? new BackClickListener(this) : null;
			final int resId = getResources().getIdentifier("action_bar_title", "id", "android");
			findViewById(resId).setOnClickListener(listener);
		}
	}

	protected File[] getCreatedFiles() {
		return listSortedFiles(StorageDirs.createdDir);
	}

	protected File[] getMaskFiles() {
		List<File> files = Arrays.asList(listSortedFiles(StorageDirs.masksDir));
		List<File> thumbsOnly = new ArrayList<File>();
		for (File file : files) {
			// Keeps only files whose path contains .jpg anywhere, ignoring case; any other file in
			// the masks folder is left out of the result.
			if (file.getAbsolutePath().toLowerCase().contains(".jpg")) {
				thumbsOnly.add(file);
			}
		}
		return thumbsOnly.toArray(new File[thumbsOnly.size()]);
	}

	protected void computeItemSize(int columnsMapDimenId) {
		int columns = getResources().getInteger(columnsMapDimenId);
		itemWidth = getDisplayWidth() / columns;
		// Height is a fixed multiple of width: on a 1080 px wide display with 3 columns, width is
		// 360 and height is 517 after truncating 517.5.
		itemHeight = (int) (itemWidth * 1.4375f);
	}

	protected int getDisplayWidth() {
		return getDisplaySize().x;
	}

	private Point getDisplaySize() {
		final Display display = getWindowManager().getDefaultDisplay();
		final Point displaySize = new Point();
		display.getSize(displaySize);
		return displaySize;
	}

	private File[] listSortedFiles(String baseDir) {
		File[] files = DeviceUtils.getOrCreatePicturesDir(baseDir).listFiles();
		// A folder that cannot be listed counts as empty.
		if (files == null) {
			return new File[0];
		}
		// Sorts ascending by path, then reverses through the list view backed by the array, so the
		// returned array itself is in descending order.
		Arrays.sort(files);
		Collections.reverse(Arrays.asList(files));
		return files;
	}

}
