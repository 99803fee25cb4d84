package com.branodex.git.vimukthiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.branodex.git.vimukthiapp.Activity.LoginActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivity1Test extends TestSupport {

    @Test
    public void launcherStartsLoginFormInsideApplication() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LoginActivity1.class.getName(), info.activityInfo.name);
        assertEquals(VimukthiApplication.class, RuntimeEnvironment.getApplication().getClass());

        LoginActivity1 activity = Robolectric.buildActivity(LoginActivity1.class, launcher).setup().get();
        EditText username = activity.findViewById(R.id.etUsername);
        assertNotNull(username);
        assertNotNull(activity.findViewById(R.id.tvLogin));
    }
}
