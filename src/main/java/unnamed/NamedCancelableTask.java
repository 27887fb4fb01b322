/*
 * Task that, when run, asks the connection's stream manager whether this data should cancel the
 * stream and, if so, writes RST_STREAM with CANCEL. It then removes the stream from the
 * connection's map if the stream was cancelled or this was its last data. The first two
 * constructor arguments are ignored; name and cancelable go to NamedRunnable.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;

public final class NamedCancelableTask extends NamedRunnable {
    public final boolean last;
    public final Connection connection;
    public final Buffer source;
    public final int byteCount;
    public final int streamId;

    public NamedCancelableTask(String ignoredName, boolean ignoredCancelable, String name, boolean cancelable, Connection connection, int streamId, Buffer source, int byteCount, boolean last) {
        super(name, cancelable);
        this.connection = connection;
        this.streamId = streamId;
        this.source = source;
        this.byteCount = byteCount;
        this.last = last;
    }

    @Override
    public long runTask() {
        try {
            // The stream manager decides the outcome from the stream id, buffer, byte count and
            // last flag.
            boolean shouldCancel = this.connection.streamManager.shouldCancel(this.streamId, this.source, this.byteCount, this.last);
            if (shouldCancel) {
                this.connection.writer.rstStream(this.streamId, StreamError.CANCEL);
            }
            // The stream is removed if it was cancelled here or if this was its last data. The
            // removal holds the connection's lock.
            if (shouldCancel || this.last) {
                Connection connection = this.connection;
                synchronized (connection) {
                    connection.streams.remove(this.streamId);
                }
            }
        } catch (IOException unused) {
        }
        // -1 is returned in every case; an IOException ends the task early and skips the stream
        // removal.
        return -1;
    }
}
