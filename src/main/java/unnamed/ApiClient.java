/*
 * Builds the Retrofit client for the game catalog, with replies returned as plain text.
 */
package unnamed;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    /** The catalog server's address: this machine, unless the system property allgame.api names another. */
    public static final String BASE_URL_PROPERTY = "allgame.api";

    /**
     * A new client on each call reads the property again, so a changed property applies to the
     * next request; the scalars converter hands GameApi its Call<String> body unparsed. Retrofit
     * needs the base URL to end in a slash.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }
}
