/*
 * Drives the mask chooser for style 1. The grid starts on masks 1 and 2, and the female toggle
 * swaps both the grid's masks and the two toggle icons. Tapping a cell starts the camera screen
 * with a mask id, and the male toggle brings the first set back.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.entities.Mask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mask chooser of a style. */
@RunWith(RobolectricTestRunner.class)
public class MaskChooserJobTest {

    @Test
    public void switchesGendersAndOpensTheCameraWithTheTappedMask() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaskChooserActivity.getActivityClass());
        // The style arrives as an int extra. Style 1 is expected to offer masks 1 and 2 under the
        // starting gender, and mask 3 first under female.
        intent.putExtra("StyleExtra", 1);
        MaskChooserActivity_ activity = Robolectric.buildActivity(MaskChooserActivity_.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_masks);
        ImageView male = (ImageView) activity.findViewById(R.id.iv_male);
        ImageView female = (ImageView) activity.findViewById(R.id.iv_female);

        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(1, ((Mask) grid.getAdapter().getItem(0)).getIdentifier());
        assertEquals(2, ((Mask) grid.getAdapter().getItem(1)).getIdentifier());

        female.performClick();
        assertEquals(3, ((Mask) grid.getAdapter().getItem(0)).getIdentifier());
        assertEquals(R.drawable.female_on, shadowOf(female.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.male_off, shadowOf(male.getDrawable()).getCreatedFromResId());

        // performItemClick is given position 1 and id 4, and the camera intent carries 4. The mask
        // id passed on therefore comes from the item id argument, not from the position.
        grid.performItemClick(null, 1, 4);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakePicturesActivity_.class.getName(), camera.getComponent().getClassName());
        assertEquals(4, camera.getIntExtra("MaskIdExtra", -1));

        male.performClick();
        assertEquals(1, ((Mask) grid.getAdapter().getItem(0)).getIdentifier());
    }
}
