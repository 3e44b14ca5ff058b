/*
 * Drives the Skins activity end to end under Robolectric, with the backend serving an app config
 * whose incentivation flag chooses the flow. The helpers chain: launch serves the config, starts
 * the activity and waits for the SDK's requests; getSkins confirms the get-skins dialog and
 * returns the progress dialog; runProgress pumps the main looper until another dialog replaces it.
 * Each dialog is found through ShadowDialog.getLatestDialog, so each step reads whatever dialog
 * the previous click opened.
 */
package com.calberel.skinsbattleroyale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytavik.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkinsTest {
    /**
     * The app's package name, which keys the served config and ends the store links.
     */
    private static final String PACKAGE = "com.calberel.skinsbattleroyale";

    private Skins launch(boolean incentivation) throws Exception {
        // The JSON maps package name to config, for example {"com.calberel.skinsbattleroyale":
        // {"incentivation": true}}. Serving comes first so that the config request made as the
        // activity starts finds it, and awaitRequests lets the answer arrive before the test reads
        // it.
        Backend.serve("{\"" + PACKAGE + "\": {\"incentivation\": " + incentivation + "}}");
        Skins skins = Robolectric.setupActivity(Skins.class);
        Backend.awaitRequests();
        return skins;
    }

    /**
     * Reads the title from the appcompat title view and the message from the platform message
     * view, and compares them with the given string resources.
     */
    private static void assertDialog(Dialog dialog, int title, int message) {
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(dialog.getContext().getString(title), text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals(dialog.getContext().getString(message), text(dialog, android.R.id.message));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Running the main looper after the click makes the button's listener and the dismissal it
     * posts finish before the next assertion.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks Get skins and Yes, and returns the progress dialog. */
    private static ProgressDialog getSkins(Skins skins) {
        skins.findViewById(R.id.btnGetSkins).performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the progress until the next dialog shows; returns the progress's messages. */
    private static List<String> runProgress(ProgressDialog progress) throws InterruptedException {
        List<String> messages = new ArrayList<>();
        // Gives up after 360,000 ms (six minutes), so a stalled progress fails at the assertion
        // below instead of hanging.
        long end = System.currentTimeMillis() + 360_000;
        while (ShadowDialog.getLatestDialog() == progress && System.currentTimeMillis() < end) {
            String message = text(progress, android.R.id.message);
            // The message is sampled every 20 ms and repeats across polls; keeping only first
            // sightings leaves the distinct messages in the order they appeared.
            if (!messages.contains(message)) {
                messages.add(message);
            }
            // The sleep lets wall-clock time pass between polls; idle then runs the main-looper
            // tasks that are due.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        return messages;
    }

    @Test
    public void launchShowsTheButtonAndTakesIncentiveFromTheConfig() throws Exception {
        Skins skins = launch(true);
        assertTrue(skins.findViewById(R.id.btnGetSkins).isShown());
        assertNotNull(skins.getSupportActionBar());
        // incentive reflects the served config only because launch waited for the SDK's requests.
        assertTrue(skins.incentive);
    }

    @Test
    public void cancelClosesTheConfirmDialogAndNothingMoreHappens() throws Exception {
        Skins skins = launch(true);
        skins.findViewById(R.id.btnGetSkins).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertDialog(confirm, R.string.alerttitle, R.string.doyou);

        click(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        // The latest dialog is still the confirm dialog, so Cancel opened no progress dialog.
        assertSame(confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withIncentiveTheProgressLeadsToTheAdAndTheRating() throws Exception {
        Skins skins = launch(true);
        ProgressDialog progress = getSkins(skins);
        assertEquals(skins.getString(R.string.flujo1), shadowOf(progress).getTitle().toString());
        // The progress counts up to a max of 100 and must end at exactly 100.
        assertEquals(100, progress.getMax());
        List<String> messages = runProgress(progress);
        assertEquals(100, progress.getProgress());
        // The nine step messages must appear once each, in this order, with no other text between
        // them.
        List<String> expected = new ArrayList<>();
        for (int id : new int[] {R.string.coneccting, R.string.epicgames, R.string.downloading, R.string.loading,
                R.string.gettings, R.string.waiting, R.string.donwlo, R.string.savingcha, R.string.cheking}) {
            expected.add(skins.getString(id));
        }
        assertEquals(expected, messages);

        AlertDialog almost = (AlertDialog) ShadowDialog.getLatestDialog();
        assertDialog(almost, R.string.almost, R.string.inorder);
        // With incentive, the negative button of the almost dialog stays disabled through 7
        // seconds and is enabled by 8. The looper clock is advanced 7 s, then 1 s more, to check
        // both sides.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(almost.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(almost.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());

        click(almost, AlertDialog.BUTTON_POSITIVE);
        AlertDialog completed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertDialog(completed, R.string.procescompletes, R.string.congratulations);

        // Positive on the completed dialog opens the rating dialog, a platform AlertDialog rather
        // than an appcompat one, hence the ShadowAlertDialog lookup.
        click(completed, AlertDialog.BUTTON_POSITIVE);
        android.app.AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(skins.getString(R.string.rateapp), shadowOf(rating).getTitle().toString());
        assertEquals(skins.getString(R.string.helping), shadowOf(rating).getMessage().toString());
        ViewGroup view = (ViewGroup) shadowOf(rating).getView();
        // The rating view holds the stars at child 0, the note at 1 and the comment field at 2;
        // five stars is the default the activity passed to the builder.
        assertEquals(5f, ((RatingBar) view.getChildAt(0)).getRating(), 0f);
        assertEquals(skins.getString(R.string.writecoment), ((EditText) view.getChildAt(2)).getHint().toString());

        rating.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Robolectric records the started intent rather than launching it, so its data shows that
        // five stars led to the market URI.
        assertEquals("market://details?id=" + PACKAGE, shadowOf(skins).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutIncentiveTheAdShowsRightAfterTheProgress() throws Exception {
        // Without incentive no almost dialog appears, and the completed dialog follows the
        // progress at once.
        runProgress(getSkins(launch(false)));
        assertDialog(ShadowDialog.getLatestDialog(), R.string.procescompletes, R.string.congratulations);
    }

    @Test
    public void rotatingDuringTheProgressClosesIt() throws Exception {
        Skins skins = launch(false);
        ProgressDialog progress = getSkins(skins);
        // recreate destroys and rebuilds the activity as a rotation would, and the progress dialog
        // must not outlive it.
        skins.recreate();
        shadowOf(getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void aLowRatingIsThanked() throws Exception {
        Skins skins = launch(true);
        // Calls the rating listener directly, skipping the rating dialog; three stars gets a
        // thanks dialog and starts no activity.
        skins.onPositiveButtonClicked(3, "comment");
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertDialog(thanks, R.string.thank, R.string.thankrating);
        assertEquals(skins.getString(R.string.okrate), thanks.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertNull(shadowOf(skins).getNextStartedActivity());
    }

    @Test
    public void aHighRatingOpensTheMarketOrElseTheStoreWebPage() throws Exception {
        Skins skins = launch(true);
        String web = "https://play.google.com/store/apps/details?id=" + PACKAGE;
        // Only a browser for the web URL is registered, and checkActivities makes startActivity
        // throw ActivityNotFoundException for the unresolved market URI, which forces the fallback
        // to the web page.
        shadowOf(skins.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                ShadowResolveInfo.newResolveInfo("Browser", "browser", "Browser"));
        shadowOf(skins.getApplication()).checkActivities(true);
        // Four stars already counts as high, unlike the three in the previous test.
        skins.onPositiveButtonClicked(4, "");
        assertEquals(web, shadowOf(skins).getNextStartedActivity().getDataString());
    }
}
