/*
 * Checks the two AlertUtils helpers under Robolectric, reading what was shown back through its
 * shadows. showDialog must build a dialog that cannot be cancelled, with the given title, message
 * and positive-button text, and that button must dismiss it. ShowToast must pick the long or short
 * duration from its flag.
 */
package com.calberel.skinsbattleroyale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showDialogShowsANonCancelableDialogThatItsButtonCloses() {
        AlertUtils.showDialog(context, "Title", "Message", "Close");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's dismissal is posted to the main looper, so the looper must run before
        // isShowing turns false.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showToastIsLongWhenAskedElseShort() {
        AlertUtils.ShowToast(context, "long", true);
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // The latest toast replaces the one checked above, so only its duration is read here.
        AlertUtils.ShowToast(context, "short", false);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
