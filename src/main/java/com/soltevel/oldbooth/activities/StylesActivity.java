/*
 * Lists photo styles, each with sample masks, and sends a tap on a style to mask selection or to a
 * purchase dialog when the style is locked. setupViews creates the billing helper first and then
 * builds the adapter from the ordered styles and a per-style mask map. StylesBillingListener sets
 * billingReady, which gates both the purchase dialog and purchaseAllMasks. When the listener
 * reports the "all_masks_01" product, onAllMasksUnlocked unlocks every style and reloads the
 * adapter's list.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Toast;

import com.a.a.a.a.c_2;
import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.activities.base.BaseActivity;
import com.soltevel.oldbooth.adapters.StyleAdapter;
import com.soltevel.oldbooth.entities.Mask;
import com.soltevel.oldbooth.entities.Style;
import com.soltevel.oldbooth.entities.enums.Gender;
import com.soltevel.oldbooth.dialogs.PurchaseDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StylesActivity extends BaseActivity {

    public static final String TAG = StylesActivity.class.getSimpleName();

    protected ListView listView;

    private StyleAdapter adapter;

    /**
     * Created in initBilling; onActivityResult uses it without a null check, so setupViews must
     * have run before any activity result arrives.
     */
    c_2 billingHelper;
    /**
     * Stays false until StylesBillingListener.b() sets it; while false, locked styles show an
     * error toast instead of the purchase dialog.
     */
    boolean billingReady;

    public static Class<?> getActivityClass() {
        return StylesActivity_.class;
    }

    @Override
    public void onDestroy() {
        if (billingHelper != null) {
            // The null check covers destruction before initBilling has run.
            billingHelper.c();
        }
        super.onDestroy();
    }

    protected void setupViews() {
        initBilling();
        // Runs before the adapter is built because the adapter constructor reads the itemHeight
        // and itemWidth it computes.
        computeItemSize(R.integer.list_view_images_num);
        List<Style> styles = Style.listAllOrdered();
        Map<Integer, List<Mask>> maskMap = buildMaskMap(styles);
        adapter = new StyleAdapter(this, styles, maskMap, itemHeight, itemWidth, getDisplayWidth());
        listView.setAdapter(adapter);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for which the helper's a() returns true stops here; only the others reach the
        // base class.
        if (!billingHelper.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onStyleSelected(Style style) {
        if (style.isLocked()) {
            if (billingReady) {
                PurchaseDialog.newInstance().show(getFragmentManager(), PurchaseDialog.TAG);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.billing_module_error), Toast.LENGTH_LONG).show();
            }
        } else {
            Intent intent;
            // Identifier 0 opens the user's own masks; any other identifier opens the chooser for
            // that style. In both cases the identifier travels as "StyleExtra".
            if (style.getIdentifier() == 0) {
                intent = new Intent(this, UserMaskGalleryActivity.getActivityClass());
            } else {
                intent = new Intent(this, MaskChooserActivity.getActivityClass());
            }
            intent.putExtra("StyleExtra", style.getIdentifier());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, PhotoGalleryActivity.getActivityClass());
        // Clearing the task makes the gallery the only screen left, so back from it leaves the app
        // instead of returning here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    private String getBillingKey() {
        // The five string resources are joined from piece 5 down to piece 1.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.key_piece_5));
        sb.append(getString(R.string.key_piece_4));
        sb.append(getString(R.string.key_piece_3));
        sb.append(getString(R.string.key_piece_2));
        sb.append(getString(R.string.key_piece_1));
        return sb.toString();
    }

    public void purchaseAllMasks() {
        if (billingReady) {
            // Does nothing until billingReady is true.
            billingHelper.a(this, "all_masks_01");
        }
    }

    final void onAllMasksUnlocked() {
        // Styles are unlocked before the list is reloaded, so the reloaded styles already carry
        // the unlocked state.
        Style.unlockAll();
        refreshStyles();
    }

    private void refreshStyles() {
        List<Style> styles = Style.listAllOrdered();
        adapter.updateStyles(styles);
    }

    protected void initBilling() {
        billingHelper = new c_2(this, getBillingKey(), new StylesBillingListener(this));
    }

    private Map<Integer, List<Mask>> buildMaskMap(List<Style> styles) {
        Map<Integer, List<Mask>> maskMap = new HashMap<Integer, List<Mask>>();
        for (Style style : styles) {
            int styleId = style.getIdentifier();
            // addAll on the next line relies on the returned list accepting additions; each style
            // asks for a limit of 2 male and 2 female masks.
            List<Mask> maskList = Mask.findByStyleAndGenderLimited(styleId, Gender.MALE, 2);
            maskList.addAll(Mask.findByStyleAndGenderLimited(styleId, Gender.FEMALE, 2));
            // A repeated identifier replaces the earlier entry.
            maskMap.put(styleId, maskList);
        }
        return maskMap;
    }

}
