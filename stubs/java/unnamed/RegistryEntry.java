// Stand-in for an unknown outside SDK: a listener the SDK registers.
package unnamed;

public interface RegistryEntry {
}
