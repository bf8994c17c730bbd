package com.dranonex.ejl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dranonex.ejl.base.EjlApplication;
import com.pritetec.mpos.data.application.ApplicationEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void manifestLaunchesStartAtyInEjlApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EjlApplication);
        assertTrue(ApplicationEx.get() == EjlApplication.getInstance());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dranonex.ejl");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        assertEquals("com.dranonex.ejl.ui.StartAty", found.get(0).activityInfo.name);
        assertNotNull(RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
