/*
 * Shows a two-column grid of games for one category, using the intent's cat_id for the category
 * and its title for the header. loadGames chooses between a network request and a JSON copy cached
 * in Prefs under the category id, with the fetch date stored under the id plus TEMPLATETDATE. Both
 * paths end in parseGameData, which fills games once and posts the adapter onto the RecyclerView.
 * The adapter draws game tiles, and draws an ad cell for each entry whose id equals
 * Utils.adItemId, filled from the nativeAd field that requestNativeAd sets. Back press and the
 * header icon both run an interstitial ad, and only its onAdClosed finishes the activity.
 */
package com.sky.puzzle.allgame;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.reflect.TypeToken;
import com.sky.puzzle.allgame.utils.GameDataModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.InterstitialAdManager;
import unnamed.NativeAdLoader;
import unnamed.Prefs;
import unnamed.SizeTransformation;
import unnamed.Utils;

public class AllGameActivity extends AppCompatActivity {

    /**
     * Shared by both load paths and by the adapter, which keeps a reference to this same list
     * rather than its own copy; parseGameData only adds to it while it is empty.
     */
    private final ArrayList<GameDataModel> games = new ArrayList<>();

    public RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the response in parseGameData; baseUrl prefixes a game's meta url when it is
     * opened, and assetsUrl prefixes icon paths.
     */
    private String assetsUrl, baseUrl, playUrl;
    /**
     * Null until requestNativeAd gets an ad; while it is null, ad cells bind nothing.
     */
    private NativeAd nativeAd;
    private String categoryId;
    /**
     * Kept in a field so the header back icon can call the same handler as the system back press.
     */
    private OnBackPressedCallback exitAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_game);

        categoryId = getIntent().getStringExtra("cat_id");
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        TextView txtTop = findViewById(R.id.txt_top);
        ImageView imgTopBack = findViewById(R.id.img_top_back);

        txtTop.setText(getIntent().getStringExtra("title"));

        // Two columns, which matches onBindViewHolder sizing each icon from half the screen width.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        exitAdHelper = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Loading shows a spinner and a failed or loaded ad hides it; only onAdClosed
                // calls finish, so if the ad fails the activity stays open.
                InterstitialAdManager.getInstance().showAd(AllGameActivity.this, new InterstitialAdManager.Listener() {
                    @Override
                    public void onAdFailed() {
                        Utils.hideLoading();
                    }

                    @Override
                    public void onAdLoading() {
                        Utils.showLoading(AllGameActivity.this, 3);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Utils.hideLoading();
                    }

                    @Override
                    public void onAdClosed() {
                        Utils.hideLoading();
                        finish();
                    }
                }, false, false);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, exitAdHelper);

        // Sends the header icon through the same ad-then-finish flow as the system back press.
        imgTopBack.setOnClickListener(view -> exitAdHelper.handleOnBackPressed());

        // A pull runs loadGames again, so inside the expiry window it re-reads the cache rather
        // than the network; parseGameData stops the spinner either way.
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        loadGames();
    }

    private void loadGames() {
        // An expired date, as Utils.isExpired judges it, or an empty cached body goes to the
        // network; only a dated, nonempty copy is parsed locally.
        if (Utils.isExpired(getApplicationContext(), Prefs.getString(getApplicationContext(), categoryId + "TEMPLATETDATE"))) {
            fetchGamesFromNetwork();
        } else if (Prefs.getString(getApplicationContext(), categoryId).equals("")) {
            fetchGamesFromNetwork();
        } else {
            loadCachedGames();
        }
    }

    private void onRefresh() {
        loadGames();
    }

    /**
     * An empty list attaches no adapter; refreshList queues this on the view, so it runs later on
     * the UI thread.
     */
    private void setupAdapter() {
        if (games.size() > 0) {
            recyclerView.setAdapter(new GameAdapter(games));
        }
    }

    /**
     * The progress bar is hidden, and a pull-to-refresh spinner ended, on every outcome: a parsed
     * response, a non-2xx status, and a transport failure.
     */
    private void fetchGamesFromNetwork() {
        progressBar.setVisibility(View.VISIBLE);
        AllGameApplication.api.getGames(categoryId).enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any non-2xx status takes the else branch, which leaves the cache and date
                // untouched.
                if (response.isSuccessful()) {
                    runOnUiThread(() -> {
                        try {
                            progressBar.setVisibility(View.GONE);
                            // A body that is not a JSON object throws here, before anything is
                            // stored, so the previous cache and date are kept.
                            JSONObject mainObj = new JSONObject(response.body());
                            // Body and date are stored before parsing. The next launch inside
                            // the expiry window then reads this copy instead of the network,
                            // unless parseGameData cleared the date of a copy it could not read.
                            Prefs.putString(getApplicationContext(), categoryId, mainObj.toString());
                            Prefs.putString(getApplicationContext(), categoryId + "TEMPLATETDATE", Utils.getCurrentDate());
                            parseGameData(mainObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(AllGameActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else
                    runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(AllGameActivity.this,
                            R.string.load_error,Toast.LENGTH_SHORT).show();
                    });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                });
                call.cancel();
            }
        });
    }

    /**
     * loadGames only calls this when the stored string is nonempty; text that fails to parse is
     * rethrown unchecked rather than retried from the network.
     */
    private void loadCachedGames() {
        String cachedData = Prefs.getString(getApplicationContext(), categoryId);
        try {
            parseGameData(new JSONObject(cachedData));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void parseGameData(JSONObject mainObj) {
        // Stops the refresh spinner first, so a pull-to-refresh ends even when the list is already
        // filled and nothing below runs.
        swipeRefreshLayout.setRefreshing(false);
        // Parsing happens once per activity: later loads keep the existing entries and URLs, so a
        // refresh never appends duplicates.
        if (games.size() == 0) {
            try {
                // A missing base_url, assets_url, play_url or game_data throws JSONException. The
                // exception is logged, the cache date is cleared so the next load asks the network
                // again, and games stays empty with no adapter set.
                baseUrl = mainObj.getString("base_url");
                assetsUrl = mainObj.getString("assets_url");
                playUrl = mainObj.getString("play_url");
                // getString also returns an array value as its text, so game_data may be either an
                // array or array text; an empty array leaves games empty.
                JSONArray gameData = new JSONArray(mainObj.getString("game_data"));
                if (gameData.length() > 0) {
                    Type type = new TypeToken<List<GameDataModel>>() {}.getType();
                    // Gson maps each element to a GameDataModel through the TypeToken's generic
                    // type, keeping server order, ad placeholders included.
                    games.addAll(Utils.getGson().fromJson(gameData.toString(), type));
                    refreshList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Prefs.putString(getApplicationContext(), categoryId + "TEMPLATETDATE", "");
                Toast.makeText(this, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshList() {
        recyclerView.post(this::setupAdapter);
    }

    private void openGameUrl(GameDataModel gameDataModel) {
        // Plain concatenation with no separator added: base "B/" and meta "g1" give "B/g1".
        Utils.openUrl(this, baseUrl + gameDataModel.getMeta_url());
    }

    private void requestNativeAd() {
        // The listener only stores the ad and does not rebind cells, so an ad cell shows the ad
        // from its next bind onward.
        NativeAdLoader.getInstance().loadAd(new NativeAdLoader.Listener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onLoaded(NativeAd loadedAd) {
                nativeAd = loadedAd;
            }
        }, true);
    }

    public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<GameDataModel> items;
        private final int TYPE_GAME = 0;
        private final int TYPE_FOOTER = 1;
        private final int TYPE_AD = 2;
        DisplayMetrics displayMetrics;

        public GameAdapter(ArrayList<GameDataModel> gameList) {
            items = gameList;
            this.displayMetrics = Resources.getSystem().getDisplayMetrics();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A position equal to the list size counts as the footer; any other position is a game
            // or an ad, decided by its id.
            if (isFooterPosition(position)) {
                return TYPE_FOOTER;
            } else {
                GameDataModel gameDataModel = items.get(position);
                // Asking for an ad entry's type also starts a native ad request whenever none is
                // stored yet.
                if (gameDataModel.getGame_id().equals(Utils.adItemId)) {
                    if (nativeAd == null)
                        requestNativeAd();
                    return TYPE_AD;
                } else {
                    return TYPE_GAME;
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GameViewHolder) {
                GameViewHolder gameViewHolder = (GameViewHolder) holder;
                GameDataModel gameDataModel = items.get(position);
                // Half the screen width minus the item spacing, both in pixels: 1080 wide with 16
                // spacing gives 540 − 16 = 524 px square.
                int iconSize = (int) (displayMetrics.widthPixels / 2 - getResources().getDimension(R.dimen.item_spacing));
                gameViewHolder.iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));

                // Icon URL is assetsUrl + meta url + "/" + icon name; both listener methods return
                // false, so Glide goes on with its default success or failure handling, and the
                // result is resized to the square before the corners are rounded.
                Glide.with(AllGameActivity.this)
                    .load(assetsUrl + gameDataModel.getMeta_url() + "/" + gameDataModel.getGame_icon())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).transform(new SizeTransformation(iconSize, iconSize), new RoundedCorners((int) getResources().getDimension(R.dimen.corner_radius))).into(gameViewHolder.iconView);

                // Show the game name
                gameViewHolder.subtitleView.setText(gameDataModel.getGame_name());
            } else if (holder instanceof AdViewHolder) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // With no ad loaded yet, the cell stays as it was inflated.
                if (nativeAd != null)
                    populateNativeAd(nativeAd, adViewHolder.adView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout for each item
            if (viewType == TYPE_GAME) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
                return new GameViewHolder(itemView);
            } else {
                // Every type other than TYPE_GAME, TYPE_FOOTER included, inflates the native ad
                // layout.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
                return new AdViewHolder(itemView);
            }
        }

        private boolean isFooterPosition(int position) {
            return position == items.size();
        }

        private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
            // Set the headline and body views.
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

            // Set the call to action button text.
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            // Always made visible, since the call-to-action text is set unconditionally above.
            adView.getCallToActionView().setVisibility(View.VISIBLE);

            // Set the icon (app logo).
            NativeAd.Image icon = nativeAd.getIcon();

            // Set the media view (video or image).
            if (nativeAd.getMediaContent().getMainImage() != null) {
                ((ImageView) adView.getImageView()).setImageDrawable(nativeAd.getMediaContent().getMainImage());
                // A main image goes into the plain ImageView and hides the MediaView; otherwise
                // the MediaView gets the whole media content, such as a video.
                adView.getMediaView().setVisibility(View.GONE);
                adView.getImageView().setVisibility(View.VISIBLE);
            } else {
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                adView.getMediaView().setVisibility(View.VISIBLE);
                adView.getImageView().setVisibility(View.GONE);
            }

            if (icon == null) {
                // Ads without an icon hide the icon view so no stale drawable from a recycled cell
                // is shown.
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Associate the Native Ad View with the Native Ad object.
            adView.setNativeAd(nativeAd);
        }

        private class AdViewHolder extends RecyclerView.ViewHolder {
            NativeAdView adView;

            AdViewHolder(View view) {
                super(view);
                // The image and the ad view come from the item root, the rest from inside the
                // NativeAdView; populateNativeAd casts these to TextView or ImageView, so the
                // layout must use those types.
                adView = view.findViewById(R.id.native_ad_view);
                adView.setImageView(view.findViewById(R.id.ad_image));
                adView.setMediaView(adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_icon));
            }
        }

        private class GameViewHolder extends RecyclerView.ViewHolder {
            final ImageView iconView;
            final TextView titleView;
            /**
             * subtitleView shows the game name; titleView is only wired as a click target here.
             */
            final TextView subtitleView;

            GameViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.game_icon);
                titleView = view.findViewById(R.id.game_title);
                subtitleView = view.findViewById(R.id.game_name);

                // Icon and title both open the game; the name text has no click handler.
                iconView.setOnClickListener(this::onIconClick);
                titleView.setOnClickListener(this::onTitleClick);
            }

            public void onIconClick(View v) {
                // Every position is a list entry, so the adapter position indexes items directly.
                openGameUrl(items.get(getAdapterPosition()));
            }

            public void onTitleClick(View v) {
                openGameUrl(items.get(getAdapterPosition()));
            }
        }
    }
}
