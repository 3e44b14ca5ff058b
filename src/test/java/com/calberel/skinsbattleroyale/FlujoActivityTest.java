/*
 * Starts FlujoActivity through Robolectric's full lifecycle. Then checks that the manifest
 * declares it and that the root of its content view is a FrameLayout.
 */
package com.calberel.skinsbattleroyale;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlujoActivityTest {

    @Test
    public void isRegisteredAndOpensWithItsLayout() throws Exception {
        FlujoActivity activity = Robolectric.setupActivity(FlujoActivity.class);
        // getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
        // which fails the test; its result is not used.
        activity.getPackageManager().getActivityInfo(new ComponentName(activity, FlujoActivity.class), 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
