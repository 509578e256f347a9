// Stand-in for an unknown outside SDK: the settings SdkSetup is started with.
package unnamed;

import android.content.Context;

public class SdkConfig {
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder setMode(int mode) {
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            return this;
        }

        public Builder setListenerRegistry(ListenerRegistry registry) {
            return this;
        }

        public Builder setLevel(int level) {
            return this;
        }

        public Builder extras() {
            return this;
        }

        public Builder setExtraEnabled(boolean enabled) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
