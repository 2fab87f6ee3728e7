/*
 * Forwards every click on the view it is attached to into the held activity's onBackPressed, so
 * that view acts as a back button.
 */
package com.soltevel.oldbooth.activities.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BaseActivity activity;
	
	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
