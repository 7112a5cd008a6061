/*
 * Checks that SplashScreenNew keeps its welcome text invisible until time is advanced by 5000,
 * then shows it and finishes, opening LoginActivity when nothing is stored, or the home screen
 * that the stored role chooses.
 */
package com.dalbetix.neelanalytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalbetix.neelanalytic.Activity.AdminActivity;
import com.dalbetix.neelanalytic.Activity.LoginActivity;
import com.dalbetix.neelanalytic.Activity.MainActivity;
import com.dalbetix.neelanalytic.Activity.SplashScreenNew;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {
    private SplashScreenNew launch() {
        SplashScreenNew splash = Robolectric.buildActivity(SplashScreenNew.class).setup().get();
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.tv_welcome).getVisibility());
        advance(5000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_welcome).getVisibility());
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void freshInstallOpensLogin() {
        next(launch(), LoginActivity.class);
    }

    @Test
    public void storedRoleChoosesHome() {
        // Both roles are tested in one method: the promoter stored after the first launch is
        // expected to replace the supervisor, so the second launch must pick MainActivity.
        storeSupervisor();
        next(launch(), AdminActivity.class);
        storePromoter();
        next(launch(), MainActivity.class);
    }
}
