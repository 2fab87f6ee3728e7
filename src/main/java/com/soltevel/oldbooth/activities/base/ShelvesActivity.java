/*
 * Base for activities that show a folder's files on shelves. Each start reloads the list through
 * the subclass's getFiles, hands it to shelfAdapter and picks the window background. Because of
 * this, shelfAdapter must be set before onStart runs. Subclasses also supply the add and open
 * actions.
 */
package com.soltevel.oldbooth.activities.base;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import com.soltevel.oldbooth.adapters.ShelfAdapter;
import com.soltevel.oldbooth.helpers.DeviceUtils;
import com.soltevel.oldbooth.widgets.ShelvesView;

import java.io.File;

public abstract class ShelvesActivity extends BaseActivity {

	protected File[] files = new File[] {};
	protected ShelfAdapter shelfAdapter;
	protected ShelvesView shelves;
	protected TextView emptyView;

	@Override
	protected void onStart() {
		super.onStart();
		files = getFiles();
		shelfAdapter.setFiles(files);
		// When there are files the window background drawable is removed. When there are none the
		// decor view is painted white instead.
		if (files.length > 0)
			getWindow().setBackgroundDrawable(null);
		else
			getWindow().getDecorView().setBackgroundColor(Color.WHITE);
	}

	protected abstract File[] getFiles();
	
	protected abstract void addItem();
	
	protected abstract void openItem(int position);
	
	protected void computeShelfItemSize(int columnsMapDimenId, String baseDir) {
		File[] files = DeviceUtils.getOrCreatePicturesDir(baseDir).listFiles();
		if (files != null && files.length > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the first file's bounds are decoded, not its pixels; its height to width ratio
			// sets the item height. For example, an 800x1200 image on a 360 px item gives 540.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(files[0].getAbsolutePath(), options);
			float ratio = (float) options.outHeight / (float) options.outWidth;
			int columns = getResources().getInteger(columnsMapDimenId);
			itemWidth = getDisplayWidth() / columns;
			itemHeight = (int) (ratio * itemWidth);
		} else {
			// An empty or unlistable folder gives a 1 by 1 placeholder size.
			itemWidth = itemHeight = 1;
		}
	}

}
