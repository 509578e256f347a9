/*
 * Retrofit declaration of the one catalog request: getGames("puzzle") asks for
 * games?category=puzzle and yields the raw JSON text.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The game catalog: the reply is a JSON object with base_url, assets_url, play_url and game_data.
 */
public interface GameApi {
    @GET("games")
    Call<String> getGames(@Query("category") String categoryId);
}
