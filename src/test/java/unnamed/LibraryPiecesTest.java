/*
 * Plain JUnit tests, with no Robolectric, for pieces that run on a bare JVM. Each test builds its
 * input directly, often by setting the public fields the classes expose, and checks the state
 * afterwards. The pieces are buffer segments, a forwarding sink, a stream-cancel task that writes
 * frames, a TLS socket matcher run against the Conscrypt provider, a helper that resolves a chain
 * of widgets, a stack trace formatter, a value task, a file filter and array helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okio.Buffer;

import org.conscrypt.Conscrypt;
import org.junit.Test;

/** The copied library pieces that need no Android, each run on input made for it. */
public class LibraryPiecesTest {

    @Test
    public void segmentLinksMovesSharesAndUnlinks() {
        BufferSegment a = new BufferSegment();
        // push needs a circular list, so a first links to itself as a one-segment ring.
        a.next = a;
        a.prev = a;
        BufferSegment b = a.push(new BufferSegment());
        assertTrue(a.next == b && b.next == a && a.prev == b && b.prev == a);
        System.arraycopy("hello".getBytes(), 0, a.data, 0, 5);
        a.limit = 5;
        // Moving 3 of a's 5 bytes leaves "hel" in b and advances a.pos to 3.
        a.writeTo(b, 3);
        assertEquals("hel", new String(b.data, 0, b.limit));
        assertEquals(3, a.pos);
        // share marks a as shared and returns a segment that reads the same array but does not own
        // it. Writing into that copy then throws.
        BufferSegment copy = a.share();
        assertTrue(a.shared && !copy.owner);
        assertSame(a.data, copy.data);
        assertThrows(IllegalStateException.class, () -> b.writeTo(copy, 1));
        // remove unlinks a and returns its next segment. When b is the last one left, remove
        // returns null.
        assertSame(b, a.remove());
        assertSame(b, b.next);
        assertNull(b.remove());
    }

    @Test
    public void segmentWriteCompactsAFullSinkOrRejectsIt() {
        BufferSegment source = new BufferSegment();
        source.limit = 300;
        BufferSegment sink = new BufferSegment();
        sink.pos = 100;
        sink.limit = 8000;
        sink.data[100] = 42;
        // sink holds 7900 bytes, from 100 to 8000. To fit 200 more, its data shifts to the front:
        // pos becomes 0, the byte at 100 moves to 0, and limit becomes 7900 + 200 = 8100.
        source.writeTo(sink, 200);
        assertEquals(0, sink.pos);
        assertEquals(8100, sink.limit);
        assertEquals(42, sink.data[0]);

        sink.pos = 100;
        sink.limit = 8000;
        // 300 bytes would not fit even after the shift, so the write is rejected. Once sink is
        // marked shared it cannot be shifted, so even 200 bytes are rejected.
        assertThrows(IllegalArgumentException.class, () -> source.writeTo(sink, 300));
        sink.shared = true;
        assertThrows(IllegalArgumentException.class, () -> source.writeTo(sink, 200));
    }

    @Test
    public void forwardingSinkPassesWritesOn() throws Exception {
        Buffer delegate = new Buffer();
        ForwardingSink sink = new ForwardingSink(delegate) { };
        // Only 2 of the 3 bytes are passed through to the delegate.
        sink.write(new Buffer().writeUtf8("abc"), 2);
        sink.flush();
        assertEquals("ab", delegate.readUtf8());
        assertSame(delegate.timeout(), sink.timeout());
        assertTrue(sink.toString().startsWith("(["));
    }

    @Test
    public void cancelTaskResetsAndRemovesTheStream() {
        Buffer frames = new Buffer();
        // The callback answers true. The test only sees that it changes the outcome: with true, a
        // frame is written and the stream is dropped.
        Connection connection = new Connection((id, source, count, last) -> true, frames);
        connection.streams.add(3);
        // runTask returns -1, removes stream 3 and writes exactly the frame bytes compared below.
        assertEquals(-1, new NamedCancelableTask("", false, "push", true, connection, 3, new Buffer(), 0, false).runTask());
        assertTrue(connection.streams.isEmpty());
        assertEquals("000004030000000003" + "00000008", frames.readByteString().hex());
    }

    @Test
    public void cancelTaskKeepsOrDropsTheStreamAsAsked() {
        Buffer frames = new Buffer();
        // With a callback that answers false, no frames are written. The stream is removed only
        // when the last constructor argument is true.
        Connection connection = new Connection((id, source, count, last) -> false, frames);
        connection.streams.add(5);
        new NamedCancelableTask("", false, "push", true, connection, 5, new Buffer(), 0, false).runTask();
        assertTrue(connection.streams.contains(5));
        new NamedCancelableTask("", false, "push", true, connection, 5, new Buffer(), 0, true).runTask();
        assertTrue(connection.streams.isEmpty());
        assertEquals(0, frames.size());
    }

    @Test
    public void matcherMatchesByPackageAndAdaptsTheOpenSslAncestor() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        context.init(null, null, null);
        SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket();
        // The matcher compares whole package names: "org.consc" does not match a socket whose
        // class is under org.conscrypt.
        assertTrue(new PlatformSocketMatcher("org.conscrypt").matchesSocket(socket));
        assertFalse(new PlatformSocketMatcher("org.consc").matchesSocket(socket));
        OpenSslSocketAdapter adapter = (OpenSslSocketAdapter) new PlatformSocketMatcher("org.conscrypt").buildSocketAdapter(socket);
        // The adapter holds OpenSSLSocketImpl, an ancestor of the socket's class, rather than the
        // socket's own class.
        assertEquals("org.conscrypt.OpenSSLSocketImpl", adapter.sslSocketClass.getName());
    }

    @Test
    public void chainHelperResolvesTheGroupFromItsChildren() {
        ConstraintWidget a = new ConstraintWidget();
        ConstraintWidget b = new ConstraintWidget();
        ConstraintWidget gone = new ConstraintWidget();
        // Visibility 8 hides this child, so it is left out of the chain unless the group allows
        // hidden children.
        gone.visibility = 8;
        WidgetGroup group = new WidgetGroup();
        group.offset = 5;
        group.children = new ConstraintWidget[] {a, b, gone};
        group.count = 3;
        ChainWidgetHelper helper = new ChainWidgetHelper(group);
        // The start anchor is a LEFT anchor that depends on the two visible children only.
        helper.resolveChain();
        assertEquals(ResolutionAnchor.Type.LEFT, helper.start.type);
        assertEquals(2, helper.start.dependencies.size());
        a.horizontal.start.resolve(30);
        // The value stays 0 until both children are resolved. It then becomes 15, the smaller
        // position 10 plus the group's offset 5.
        assertEquals(0, helper.start.value);
        b.horizontal.start.resolve(10);
        assertEquals(15, helper.start.value);
        helper.applyDimension();
        assertEquals(15, group.horizontalResolvedValue);
    }

    @Test
    public void chainHelperTakesTheFarSideAndHiddenChildrenWhenAsked() {
        ConstraintWidget a = new ConstraintWidget();
        ConstraintWidget gone = new ConstraintWidget();
        gone.visibility = 8;
        WidgetGroup group = new WidgetGroup();
        // With this style and hidden children allowed, the vertical end anchors are used and the
        // hidden child counts. Its 30 plus the offset 5 gives 35.
        group.chainStyle = 3;
        group.allowHidden = true;
        group.offset = 5;
        group.children = new ConstraintWidget[] {a, gone};
        group.count = 2;
        ChainWidgetHelper helper = new ChainWidgetHelper(group);
        helper.resolveChain();
        a.vertical.end.resolve(10);
        gone.vertical.end.resolve(30);
        assertEquals(35, helper.start.value);
        helper.applyDimension();
        assertEquals(35, group.verticalResolvedValue);
        // The helper's start is registered as a dependency of the group's own vertical end anchor.
        assertSame(helper.start, group.vertical.end.dependencies.get(0));
        helper.resetAnchors();
        assertTrue(helper.start.dependencies.isEmpty() && !helper.start.resolved);
    }

    @Test
    public void formatterDrawsATree() {
        StackTraceElement e = new StackTraceElement("A", "run", "A.java", 1);
        String sep = System.lineSeparator();
        // Every element but the last gets a tab and ├, the last gets └, and the lines are joined
        // with the system line separator. A single element gets ─ instead, and an empty array
        // gives null.
        assertEquals("\t├ " + e + sep + "\t├ " + e + sep + "\t└ " + e,
                new StackTraceFormatter().format(new StackTraceElement[] {e, e, e}));
        assertEquals("\t─ " + e, new StackTraceFormatter().format(new StackTraceElement[] {e}));
        assertNull(new StackTraceFormatter().format(new StackTraceElement[0]));
    }

    @Test
    public void valueTaskAppliesTheOwnersTransform() {
        TaskOwner owner = new TaskOwner();
        ProvideValueTask task = new ProvideValueTask(owner, () -> "res", new TaskContext(7));
        // invoke throws until the owner has a transform. The transform then gets "res" from the
        // supplier and 7 from the TaskContext.
        assertThrows(NullPointerException.class, task::invoke);
        owner.transform = (resources, value) -> resources + ":" + value;
        assertEquals("res:7", task.invoke());
    }

    @Test
    public void filterRejectsEveryFile() throws Exception {
        File dir = Files.createTempDirectory("reject").toFile();
        new File(dir, "a.txt").createNewFile();
        // The folder holds a file, yet the filter lets none through.
        assertEquals(0, dir.listFiles(RejectAllFilter.INSTANCE).length);
    }

    @Test
    public void arrayUtilsSearchesAndSizes() {
        // The arguments are array, used size and key. Key 3 is found at index 1. Key 5 is missing,
        // and its insertion point 2 is returned as -(2)-1, which is -3.
        assertEquals(1, ArrayUtils.binarySearchInt(new int[] {1, 3, 7}, 3, 3));
        assertEquals(-3, ArrayUtils.binarySearchInt(new int[] {1, 3, 7}, 3, 5));
        // Only the first element, 4, is searched. Key 2 would be inserted at 0, so the result is
        // -1.
        assertEquals(-1, ArrayUtils.binarySearchLong(new long[] {4}, 1, 2));
        assertEquals(13, ArrayUtils.idealIntArraySize(10));
        assertEquals("<v>", new TaggedValue("v").toString());
    }
}
