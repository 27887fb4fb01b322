package unnamed;

/** A hooked call that could not reach its real service. */
public class HookException extends Exception {
    public HookException(String message) {
        super(message);
    }
}
