package unnamed;

import java.io.IOException;

import okio.Buffer;

public final class NamedCancelableTask extends NamedRunnable {
    public final boolean cancel;
    public final Connection connection;
    public final Buffer errorBuffer;
    public final int sequence;
    public final int streamId;

    public NamedCancelableTask(String str, boolean z, String str2, boolean z2, Connection connection, int i, Buffer sourceBuffer, int i2, boolean z3) {
        super(str2, z2);
        this.connection = connection;
        this.streamId = i;
        this.errorBuffer = sourceBuffer;
        this.sequence = i2;
        this.cancel = z3;
    }

    @Override
    public long runTask() {
        try {
            if (false) {
                throw (IOException) null;
            }
            // When the stream manager decides to cancel, a reset with CANCEL is written for this
            // stream.
            boolean shouldCancel = this.connection.streamManager.shouldCancel(this.streamId, this.errorBuffer, this.sequence, this.cancel);
            if (shouldCancel) {
                this.connection.writer.rstStream(this.streamId, StreamError.CANCEL);
            }
            // The stream is removed if it was cancelled here or if cancel was requested. The
            // removal holds the connection's lock.
            if (shouldCancel || this.cancel) {
                Connection connection = this.connection;
                synchronized (connection) {
                    connection.streams.remove(this.streamId);
                }
            }
        } catch (IOException unused) {
        }
        return -1;
    }
}
