/*
 * Robolectric tests of the game grid screen against a local HTTP server that stands in for the
 * catalog API. Each test starts from setUp's state, opens AllGameActivity with the puzzle
 * category, waits through Device.idleUntil for the reply, then checks the grid, the cache in
 * Prefs, the ad slot, clicks, pull to refresh and the exit interstitial. The static status and
 * reply fields choose what the server answers, and requests records each query string it gets.
 */
package com.sky.puzzle.allgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdsSdkManager;
import unnamed.ApiClient;
import unnamed.Prefs;
import unnamed.Utils;

@RunWith(RobolectricTestRunner.class)
public class AllGameActivityTest {
    /**
     * Written on the server's thread and read by the test thread, hence a concurrent list.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static String site;
    /**
     * volatile because the server thread reads these after the test thread sets them.
     */
    private static volatile int status;
    private static volatile String reply;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The game API's server for these tests; the app is pointed at it before it starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; site is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/games", exchange -> {
            requests.add(exchange.getRequestURI().getQuery());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        site = "http://localhost:" + server.getAddress().getPort() + "/";
        // Set before any activity runs, since ApiClient reads the property each time it builds a
        // client.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, site);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    /**
     * Two games around one ad slot, so the grid has three items with the ad at position 1;
     * complete false drops play_url.
     */
    private static String reply(boolean complete) {
        return "{\"base_url\":\"" + site + "play/\",\"assets_url\":\"" + site + "assets/\","
                + (complete ? "\"play_url\":\"" + site + "play/\"," : "")
                + "\"game_data\":[{\"game_id\":\"1\",\"game_name\":\"Jigsaw\",\"game_icon\":\"j.png\",\"meta_url\":\"jigsaw\"},"
                + "{\"game_id\":\"" + Utils.adItemId + "\"},"
                + "{\"game_id\":\"2\",\"game_name\":\"Sudoku\",\"game_icon\":\"s.png\",\"meta_url\":\"sudoku\"}]}";
    }

    /** As the splash leaves things: the ads started, the API answering. */
    @Before
    public void setUp() {
        requests.clear();
        status = 200;
        reply = reply(true);
        // init stores the context and starts a native ad preload; idling runs whatever that posted
        // to the main looper.
        AdsSdkManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AllGameActivity open() {
        Intent intent = new Intent(app, AllGameActivity.class).putExtra("cat_id", "puzzle").putExtra("title", "Puzzle Games");
        return Robolectric.buildActivity(AllGameActivity.class, intent).setup().get();
    }

    private static RecyclerView loaded(AllGameActivity games) throws Exception {
        // Waits until the activity has set an adapter; idleUntil gives up without error after 50 s
        // of looper time, so the asserts after it fail instead.
        Device.idleUntil(() -> games.recyclerView.getAdapter() != null);
        return games.recyclerView;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void loadShowsTheCategoryInTwoColumnsAndCachesIt() throws Exception {
        AllGameActivity games = open();
        RecyclerView grid = loaded(games);
        // Exactly one request, carrying the category from cat_id.
        assertEquals(List.of("category=puzzle"), requests);
        assertEquals("Puzzle Games", text(games.getWindow().getDecorView(), R.id.txt_top));
        assertEquals(View.GONE, games.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        View sudoku = Device.cell(grid, 2);
        assertEquals("Sudoku", text(sudoku, R.id.game_name));
        // Each icon is half the screen width minus item_spacing wide.
        int side = (int) (app.getResources().getDisplayMetrics().widthPixels / 2 - app.getResources().getDimension(R.dimen.item_spacing));
        assertEquals(side, sudoku.findViewById(R.id.game_icon).getLayoutParams().width);
        // The reply is cached under the category id and stamped under the same id followed by
        // TEMPLATETDATE.
        assertTrue(Prefs.getString(app, "puzzle").contains("Sudoku"));
        // The stamp written with the load reads as fresh right away.
        assertFalse(Utils.isExpired(app, Prefs.getString(app, "puzzleTEMPLATETDATE")));
    }

    @Test
    public void cacheIsShownWithoutARequestOnlyWithinItsWindow() throws Exception {
        // A fresh stamp makes the cached reply enough: three items and no request.
        Prefs.putString(app, "puzzle", reply(true));
        Prefs.putString(app, "puzzleTEMPLATETDATE", Utils.getCurrentDate());
        assertEquals(3, loaded(open()).getAdapter().getItemCount());
        assertTrue(requests.isEmpty());

        // A stamp far in the past is expired, so opening again fetches once.
        Prefs.putString(app, "puzzleTEMPLATETDATE", "2020-01-01 00:00:00");
        loaded(open());
        assertEquals(1, requests.size());
    }

    @Test
    public void adSlotShowsTheReadyNativeAd() throws Exception {
        View ad = Device.cell(loaded(open()), 1);
        // The test environment's NativeAd supplies the expected texts; the slot shows its image
        // while the media and icon views stay hidden.
        NativeAd expected = new NativeAd();
        assertEquals(expected.getHeadline(), text(ad, R.id.ad_headline));
        assertEquals(expected.getBody(), text(ad, R.id.ad_body));
        assertEquals(expected.getCallToAction(), text(ad, R.id.ad_call_to_action));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_image).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_media).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_icon).getVisibility());
    }

    @Test
    public void tappingAGameIconOrTitleOpensItsPage() throws Exception {
        AllGameActivity games = open();
        RecyclerView grid = loaded(games);
        Device.cell(grid, 0).findViewById(R.id.game_icon).performClick();
        // Both the icon and the title open site + play/ + the game's meta_url.
        assertEquals(site + "play/jigsaw", shadowOf(games).getNextStartedActivity().getDataString());
        Device.cell(grid, 2).findViewById(R.id.game_title).performClick();
        assertEquals(site + "play/sudoku", shadowOf(games).getNextStartedActivity().getDataString());
    }

    @Test
    public void pullingDownLoadsAgainAndEndsTheSpinner() throws Exception {
        AllGameActivity games = open();
        loaded(games);
        SwipeRefreshLayout swipe = games.findViewById(R.id.swipe_refresh_layout);
        long time = SystemClock.uptimeMillis();
        // A drag from y 10 down to 1000 in 50-pixel steps, far enough to start a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 1000; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric draws nothing, so the spinner's animation does not end by itself: end it as
        // drawing would, which tells the app of the refresh.
        View spinner = swipe.getChildAt(swipe.getChildAt(0) == games.recyclerView ? 1 : 0);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(spinner);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backOrTheTopArrowShowsTheInterstitialThenCloses() throws Exception {
        AllGameActivity games = open();
        // Back first shows the loading dialog for the interstitial; the screen closes only after
        // the ad flow ends.
        games.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(games.isFinishing());
        Device.idleUntil(games::isFinishing);
        assertTrue(games.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AllGameActivity again = open();
        // The top arrow takes the same path as Back.
        again.findViewById(R.id.img_top_back).performClick();
        Device.idleUntil(again::isFinishing);
        assertTrue(again.isFinishing());
    }

    @Test
    public void failedOrIncompleteRepliesSetNoAdapter() throws Exception {
        // A 500 reply shows the load_error toast and hides the progress bar without setting an
        // adapter.
        status = 500;
        AllGameActivity failed = open();
        Device.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, failed.findViewById(R.id.progress_bar).getVisibility());
        assertNull(failed.recyclerView.getAdapter());

        status = 200;
        // A reply without play_url is fetched (the second request) yet still leaves the grid
        // without an adapter; the extra idle flushes work posted after the bar hides.
        reply = reply(false);
        AllGameActivity incomplete = open();
        Device.idleUntil(() -> incomplete.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests.size());
        assertNull(incomplete.recyclerView.getAdapter());
    }
}
