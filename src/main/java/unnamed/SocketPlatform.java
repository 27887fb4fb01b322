package unnamed;

/**
 * The platform adapter built for an SSL socket class.
 */
public interface SocketPlatform {
}
