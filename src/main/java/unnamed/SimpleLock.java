package unnamed;

/** Guards stub generation; it runs once, inside the loader's lazy, so nothing takes it yet. */
public final class SimpleLock {
}
