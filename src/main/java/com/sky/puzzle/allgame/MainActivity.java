/*
 * Passes the category id and title from string resources as the cat_id and title extras that
 * AllGameActivity reads.
 */
package com.sky.puzzle.allgame;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the game grid of the app's category and closes.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AllGameActivity.class)
                .putExtra("cat_id", getString(R.string.category_id))
                .putExtra("title", getString(R.string.category_title)));
        // Finishing keeps this blank screen out of the back stack, so Back from the grid does not
        // return here.
        finish();
    }
}
