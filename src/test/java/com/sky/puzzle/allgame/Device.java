/*
 * Drives Robolectric's paused main looper the way a device would: it advances looper time while
 * real background threads get to run, creates the activity another one started, and lays out a
 * grid so a test can reach one cell.
 */
package com.sky.puzzle.allgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper as a device would, for the tests and StartApp. */
final class Device {

    /** Lets time pass on the main looper, and for real on other threads, until done or 50 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each pass advances 100 ms of looper time and sleeps 20 ms for real, so 500 passes cover
        // 50 s of looper time and about 10 s of real time; done is checked before each pass.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Creates the activity that the given one started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent, so each started activity is created once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of one grid cell, laid out by the grid as on a tall screen. */
    static View cell(RecyclerView grid, int position) {
        // A tall exact size makes the grid bind every position a test asks for;
        // findViewHolderForAdapterPosition finds only cells that are laid out.
        grid.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 8000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
