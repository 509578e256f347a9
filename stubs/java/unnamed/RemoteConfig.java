// Stand-in for the remote config SDK, which no registry here serves. There is no config server, so
// a fetch keeps the defaults: those of the XML resource, or of the map a test passes.
package unnamed;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    /** Reads the key and value of each entry of a defaults map resource. */
    public void setDefaults(int xmlResId) {
        Map<String, Object> defaults = new HashMap<>();
        try (XmlResourceParser parser = AppServices.context.getResources().getXml(xmlResId)) {
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    defaults.put(key, parser.nextText());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        setDefaults(defaults);
    }

    public void setDefaults(Map<String, Object> defaults) {
        values.clear();
        defaults.forEach((key, value) -> values.put(key, String.valueOf(value)));
    }

    public void fetchAndActivate() {
    }

    public boolean getConfigBoolean(String key) {
        return Boolean.parseBoolean(getConfigString(key));
    }

    public String getConfigString(String key) {
        return values.getOrDefault(key, "");
    }
}
