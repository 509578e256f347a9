// Stand-in for the remote config SDK: its settings. With no server here, they change nothing.
package unnamed;

public class RemoteConfigSettings {
    public static class Builder {
        public Builder setFetchInterval(long seconds) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
