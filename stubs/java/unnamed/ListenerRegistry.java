// Stand-in for an unknown outside SDK: where the app registers the SDK's listeners.
package unnamed;

public interface ListenerRegistry {
    void register(RegistryEntry listener);
}
