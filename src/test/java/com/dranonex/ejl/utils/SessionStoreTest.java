package com.dranonex.ejl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void bothFacesShareTokenAndPhoneAndLogOutClearsThem() {
        UserUtils.saveToken(ctx, "138000000001700000000000");
        UserPrefs.savePhone(ctx, "13800000000");
        assertEquals("138000000001700000000000", UserPrefs.getToken(ctx));
        assertEquals("13800000000", UserUtils.getPhone(ctx));
        UserPrefs.clear(ctx);
        assertEquals("", UserUtils.getToken(ctx));
    }

    @Test
    public void guideShowsOnTheFirstOpenOnly() {
        UserUtils.setFirstLaunch(ctx, true);
        assertTrue(UserUtils.isFirstOpen(ctx));
        UserUtils.setGuideShown(ctx, false);
        UserUtils.setFirstLaunch(ctx, true);
        assertFalse(UserUtils.isFirstOpen(ctx));
    }
}
