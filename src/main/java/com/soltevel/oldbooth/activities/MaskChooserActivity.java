/*
 * Shows the masks of one style in a grid, starting with male masks. The gender icons reload the
 * list for that gender, swap the on and off icons and scroll back to the top. A tapped cell opens
 * TakePicturesActivity with that mask's identifier.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.adapters.MaskAdapter;
import com.soltevel.oldbooth.activities.base.BaseActivity;
import com.soltevel.oldbooth.entities.Mask;
import com.soltevel.oldbooth.entities.enums.Gender;

import java.util.List;

public class MaskChooserActivity extends BaseActivity {

    public static final String TAG = MaskChooserActivity.class.getSimpleName();

    protected GridView gridView;

    protected ImageView maleIcon;

    protected ImageView femaleIcon;

    protected int styleId;

    private List<Mask> masks;
    private MaskAdapter adapter;

    /**
     * Intents built by this screen and others target MaskChooserActivity_ rather than this class.
     */
    public static Class<?> getActivityClass() {
        return MaskChooserActivity_.class;
    }

    /**
     * Must run before selectMale or selectFemale, because loadMasks reuses the adapter created
     * here. computeItemSize comes first so the adapter gets the item width and height.
     */
    protected void initGrid() {
        computeItemSize(R.integer.grid_view_column_num);
        masks = Mask.findByStyleAndGender(styleId, Gender.MALE);
        adapter = new MaskAdapter(this, masks, itemWidth, itemHeight);
        gridView.setAdapter(adapter);
    }

    protected void selectMale() {
        loadMasks(Gender.MALE);
        setGenderIcons(R.drawable.male_on, R.drawable.female_off);
    }

    protected void selectFemale() {
        loadMasks(Gender.FEMALE);
        setGenderIcons(R.drawable.male_off, R.drawable.female_on);
    }

    protected void openCamera(int position) {
        // The position indexes the list last loaded by loadMasks, so a tap maps to a mask of the
        // gender currently shown.
        int maskId = masks.get(position).getIdentifier();
        Intent intent = new Intent(this, TakePicturesActivity.getActivityClass());
        intent.putExtra("MaskIdExtra", maskId);
        startActivity(intent);
    }

    private void loadMasks(Gender gender) {
        masks = Mask.findByStyleAndGender(styleId, gender);
        adapter.setMasks(masks);
        // Scrolling is posted to the grid so it runs on the UI thread after the adapter has been
        // given the new list.
        gridView.post(new MaskChooserScrollTask(this));
    }

    private void setGenderIcons(int maleResource, int femaleResource) {
        maleIcon.setImageResource(maleResource);
        femaleIcon.setImageResource(femaleResource);
    }
}
