/*
 * Drives the app in one Robolectric method from the splash screen through MainActivity to
 * AllGameActivity, waiting at each hand-off. It then prints the splash text, the grid title and
 * one line for each grid cell.
 */
package com.sky.puzzle.allgame;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, as a user would: the splash screen, idled as a
 * device would, then each screen it opens, printing what each shows. The game grid comes from the
 * catalog server at ApiClient's address. Not a test: the test command leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() takes the splash through create, start, resume and visible, so its views exist
        // before loading_text is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.loading_text)).getText());
        // The condition holds once the splash has asked to start another screen; peek leaves that
        // intent in place.
        Device.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The inner call hands over the MainActivity the splash started, and the outer call the
        // AllGameActivity that MainActivity starts.
        AllGameActivity games = Device.next(Device.next(splash, MainActivity.class), AllGameActivity.class);
        RecyclerView grid = games.findViewById(R.id.recycler_view);
        // getItemCount needs an adapter, so cells are read only after one is set.
        Device.idleUntil(() -> grid.getAdapter() != null);
        System.out.println("Grid: " + ((TextView) games.findViewById(R.id.txt_top)).getText());
        // The adapter is rechecked and recounted on every pass.
        for (int position = 0; grid.getAdapter() != null && position < grid.getAdapter().getItemCount(); position++) {
            View cell = Device.cell(grid, position);
            TextView name = cell.findViewById(R.id.game_name);
            TextView headline = cell.findViewById(R.id.ad_headline);
            // A cell without a game_name view is printed as an ad, using its ad_headline.
            System.out.println(name != null ? "  Game: " + name.getText() : "  Ad: " + headline.getText());
        }
    }
}
