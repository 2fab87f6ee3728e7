/*
 * Tests the styles list and its purchase flow. While one style is locked, styles are listed as 0,
 * 1, 3, 2. A tap starts the mask chooser or the user mask gallery, or, for the locked style, shows
 * a purchase dialog. Each test sets the owned products with setOwnedProductsForTest, either before
 * start() or before the purchase click. They are reset after every test, so lock state never
 * carries over from one test to the next.
 */
package com.soltevel.oldbooth.activities;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.a.a.a.a.c_2;
import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.dialogs.PurchaseDialog;
import com.soltevel.oldbooth.entities.Style;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The styles list, and unlocking all masks through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StylesJobTest {

    @After
    public void ownNothing() {
        // Called with no ids after every test, so all_masks_01 granted by one test does not reach
        // the next one.
        c_2.setOwnedProductsForTest();
    }

    private StylesActivity_ start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StylesActivity.getActivityClass());
        return Robolectric.buildActivity(StylesActivity_.class, intent).setup().get();
    }

    private static ListView list(StylesActivity_ activity) {
        return (ListView) activity.findViewById(R.id.lv_styles);
    }

    /**
     * Collects style ids in adapter order, so the order on screen is part of what the tests
     * compare.
     */
    private static List<Integer> shownStyles(StylesActivity_ activity) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            ids.add(((Style) list(activity).getAdapter().getItem(i)).getIdentifier());
        }
        return ids;
    }

    private static int previewCount(StylesActivity_ activity, int position) {
        ViewGroup row = (ViewGroup) list(activity).getAdapter().getView(position, null, list(activity));
        // Child 1 of a row holds the preview images. The row at position 0 has none, position 1
        // has four, and position 3 has two.
        return ((ViewGroup) row.getChildAt(1)).getChildCount();
    }

    @Test
    public void listsStylesWithPreviewsAndOpensTheTappedOne() {
        StylesActivity_ activity = start();
        // The locked style 2 is listed last. Once it is unlocked the order becomes 0, 1, 2, 3.
        assertEquals(java.util.Arrays.asList(0, 1, 3, 2), shownStyles(activity));
        assertEquals(0, previewCount(activity, 0));
        assertEquals(4, previewCount(activity, 1));
        assertEquals(2, previewCount(activity, 3));

        // Style 1 opens the mask chooser with StyleExtra 1, while style 0 opens the user mask
        // gallery instead.
        list(activity).performItemClick(null, 1, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaskChooserActivity_.class.getName(), chooser.getComponent().getClassName());
        assertEquals(1, chooser.getIntExtra("StyleExtra", -1));

        list(activity).performItemClick(null, 0, 0);
        assertEquals(UserMaskGalleryActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReturnsToTheGalleryAsANewTask() {
        StylesActivity_ activity = start();
        activity.onBackPressed();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity_.class.getName(), gallery.getComponent().getClassName());
        // The flags must be exactly NEW_TASK | CLEAR_TASK and nothing more, so going back replaces
        // the task with a fresh gallery.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, gallery.getFlags());
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog tapLockedStyle(StylesActivity_ activity) {
        // Position 3 with id 2 is the locked style at the end of the list.
        list(activity).performItemClick(null, 3, 2);
        // Commits the dialog fragment so findFragmentByTag can see it.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(PurchaseDialog.TAG);
        assertNotNull(dialog);
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void unpaidPurchaseKeepsTheStyleLocked() {
        StylesActivity_ activity = start();
        tapLockedStyle(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the purchase be handled. With nothing owned, nothing starts and style 2
        // stays locked at position 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(java.util.Arrays.asList(0, 1, 3, 2), shownStyles(activity));
        assertTrue(((Style) list(activity).getAdapter().getItem(3)).isLocked());
    }

    @Test
    public void paidPurchaseUnlocksEveryStyle() {
        StylesActivity_ activity = start();
        // Ownership is granted after start() but before the confirm click, so the unlock has to
        // come from the purchase path.
        c_2.setOwnedProductsForTest("all_masks_01");
        tapLockedStyle(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3), shownStyles(activity));
        // Every style from listAllOrdered must be unlocked, not only the ones shown in the list.
        for (Style style : Style.listAllOrdered()) {
            assertTrue(!style.isLocked());
        }
    }

    @Test
    public void restoredPurchaseUnlocksAtStart() {
        // Ownership is set before start(), so the unlock has to happen while the screen loads.
        c_2.setOwnedProductsForTest("all_masks_01");
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3), shownStyles(start()));
    }

    @Test
    public void lockedStyleBeforeBillingIsReadyShowsTheError() {
        StylesActivity_ activity = start();
        // billingReady is cleared directly. A tap on the locked style must then show the
        // billing_module_error toast and add no purchase dialog.
        activity.billingReady = false;
        list(activity).performItemClick(null, 3, 2);
        assertEquals(activity.getString(R.string.billing_module_error), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag(PurchaseDialog.TAG));
    }
}
