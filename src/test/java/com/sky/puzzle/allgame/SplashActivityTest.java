package com.sky.puzzle.allgame;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void appStartsOnTheSplashScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AllGameApplication);
        assertNotNull(AllGameApplication.api);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView loading = splash.findViewById(R.id.loading_text);
        assertNotNull(loading);
    }
}
