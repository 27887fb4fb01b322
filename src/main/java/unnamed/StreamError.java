/*
 * Each constant carries the numeric code sent for it; CANCEL sends 8.
 */
package unnamed;

/**
 * HTTP/2 error codes written in RST_STREAM frames.
 */
public enum StreamError {
    CANCEL(8);

    public final int httpCode;

    StreamError(int httpCode) {
        this.httpCode = httpCode;
    }
}
