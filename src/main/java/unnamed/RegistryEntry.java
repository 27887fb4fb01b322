package unnamed;

/**
 * An entry of FileRegistry.
 */
public final class RegistryEntry {
}
