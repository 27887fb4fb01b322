package unnamed;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import okio.Buffer;
import okio.BufferedSink;

/**
 * An HTTP/2 connection's pushed streams: the manager decides on each pushed stream's data, the
 * writer resets streams, and streams holds the ids of the pushed streams still open.
 */
public class Connection {
    public final StreamManager streamManager;
    public final Writer writer;
    public final Set<Integer> streams = new LinkedHashSet<>();

    public Connection(StreamManager streamManager, BufferedSink sink) {
        this.streamManager = streamManager;
        this.writer = new Writer(sink);
    }

    public interface StreamManager {
        /** Consumes byteCount bytes of a pushed stream's data; true cancels the stream. */
        boolean shouldCancel(int streamId, Buffer source, int byteCount, boolean last) throws IOException;
    }

    public static final class Writer {
        public final BufferedSink sink;

        public Writer(BufferedSink sink) {
            this.sink = sink;
        }

        /** Writes an RST_STREAM frame: 9-byte header (length 4, type 3, no flags) and the error code. */
        public synchronized void rstStream(int streamId, StreamError error) throws IOException {
            sink.writeByte(0);
            sink.writeShort(4);
            sink.writeByte(3);
            sink.writeByte(0);
            sink.writeInt(streamId & 0x7fffffff);
            sink.writeInt(error.httpCode);
            sink.flush();
        }
    }
}
