/*
 * Fixed-size byte segment meant to be chained with others into a circular doubly linked list, with
 * readable bytes held in data between pos and limit. A segment that is not the owner may not
 * receive bytes, and a shared segment's array also backs another segment. The share method creates
 * such a second view of the same array. The remove and push methods need this segment to already
 * sit in a ring, and writeTo moves bytes from this segment's read window to the end of a sink
 * segment.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class BufferSegment {
   /**
    * A segment that is alone in its ring has next and prev pointing to itself.
    */
   public BufferSegment next;
   public BufferSegment prev;
   public final byte[] data;
   public int pos;
   public int limit;
   public boolean owner;
   /**
    * When set, writeTo will not compact this segment as a sink, because another segment reads the
    * same array.
    */
   public boolean shared;

   public BufferSegment() {
      // The 8192-byte capacity matches the bounds checked in writeTo.
      this.data = new byte[8192];
      this.owner = true;
      this.shared = false;
   }

   // Unlinks this segment and returns its successor, or null if it was the only one.
   public final BufferSegment remove() {
      BufferSegment result = this.next;
      if (this.next == this) {
         result = null;
      }

      BufferSegment neighbour = this.prev;
      // Throws if this segment is not linked into a ring.
      Intrinsics.checkNotNull(neighbour);
      neighbour.next = this.next;
      neighbour = this.next;
      Intrinsics.checkNotNull(neighbour);
      neighbour.prev = this.prev;
      this.next = null;
      this.prev = null;
      return result;
   }

   public final BufferSegment push(BufferSegment segment) {
      Intrinsics.checkNotNullParameter(segment, "segment");
      // Inserts the segment directly after this one and returns it, so calls can be chained.
      segment.prev = this;
      segment.next = this.next;
      BufferSegment following = this.next;
      Intrinsics.checkNotNull(following);
      following.prev = segment;
      this.next = segment;
      return segment;
   }

   public final BufferSegment share() {
      this.shared = true;
      // The copy reads the same array with owner false, so writeTo rejects it as a sink.
      return new BufferSegment(this.data, this.pos, this.limit, true, false);
   }

   // Moves byteCount bytes into sink, compacting the sink's data first when it would overflow.
   public final void writeTo(BufferSegment sink, int byteCount) {
      Intrinsics.checkNotNullParameter(sink, "sink");
      if (!sink.owner) {
         throw new IllegalStateException("only owner can write".toString());
      } else {
         // Unread bytes sit in [pos, limit). Example: pos 100, limit 8000, byteCount 200 shifts
         // them to the front, giving limit 7900 and then 8100.
         if (sink.limit + byteCount > 8192) {
            if (sink.shared) {
               throw new IllegalArgumentException();
            }

            // Checks the bytes still fit after compaction, for example pos 0, limit 8100 and
            // byteCount 200 need 8300 bytes and throw.
            if (sink.limit + byteCount - sink.pos > 8192) {
               throw new IllegalArgumentException();
            }

            byte[] sinkData = sink.data;
            ArraysKt.copyInto(sinkData, sinkData, 0, sink.pos, sink.limit);
            sink.limit -= sink.pos;
            sink.pos = 0;
         }

         ArraysKt.copyInto(this.data, sink.data, sink.limit, this.pos, this.pos + byteCount);
         sink.limit += byteCount;
         // Only this.pos advances; this.limit stays put, so the bytes moved are consumed from this
         // segment.
         this.pos += byteCount;
      }
   }

   /**
    * Wraps the given array as is; share passes the source segment's array here.
    */
   public BufferSegment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
      super();
      Intrinsics.checkNotNullParameter(data, "data");
      this.data = data;
      this.pos = pos;
      this.limit = limit;
      this.shared = shared;
      this.owner = owner;
   }
}
