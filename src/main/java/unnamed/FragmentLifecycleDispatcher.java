/*
 * Keeps one dispatcher per FragmentManager in a static registry and forwards each fragment
 * lifecycle event up the chain of nested managers. of looks up the registered dispatcher and
 * builds one when none is live; the constructor registers itself, so a directly constructed
 * dispatcher also replaces the entry. Each dispatch method finds the fragment hosting this manager
 * with parentOf, sends the same event to the dispatcher of that host's parent manager with the
 * flag set to true, then walks its own callback list. An event thus climbs one nesting level per
 * call until parentOf yields null.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Relays fragment lifecycle events. Each dispatch method first hands the event on to the
 * dispatcher of the manager above, when this manager has a parent fragment, and only then walks
 * the local callbacks. The relay therefore always runs before local handling.
 */
public class FragmentLifecycleDispatcher {
    /**
     * A CopyOnWriteArrayList iterator walks a snapshot, so callbacks added or removed while an
     * event is being dispatched throw no ConcurrentModificationException and take effect from the
     * next event.
     */
    public final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * The manager this dispatcher serves: it is the registry key, and parentOf compares against it
     * by identity to find the hosting fragment.
     */
    public final FragmentManager fragmentManager;

    public static final class Callback {

    }

    /**
     * Registers under the lock, replacing any earlier entry for the same manager, so of returns
     * this instance from then on while it stays strongly reachable.
     */
    public FragmentLifecycleDispatcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        synchronized (DISPATCHERS) {
            DISPATCHERS.put(fragmentManager, new WeakReference<>(this));
        }
    }

    /**
     * Each manager's dispatcher (FragmentManager keeps its own one private), made on first use.
     */
    static final Map<FragmentManager, WeakReference<FragmentLifecycleDispatcher>> DISPATCHERS = new WeakHashMap<>();

    /**
     * The fragment hosting this manager (FragmentManager keeps it private): the ancestor of
     * fragment whose child manager this is, or null for a top-level manager.
     */
    private Fragment parentOf(Fragment fragment) {
        // The walk starts from the fragment's own parent, not the fragment itself. Example: C
        // nested in B nested in A. For B's child manager, C's parent B has that child manager, so
        // B is returned. For A's child manager, B does not match, the walk moves to A and returns
        // A. For the top-level manager no ancestor matches and the walk ends at null.
        Fragment parent = fragment.getParentFragment();
        while (parent != null && parent.getChildFragmentManager() != this.fragmentManager) {
            parent = parent.getParentFragment();
        }
        return parent;
    }

    /**
     * Holding the lock across lookup and construction gives two threads asking for the same
     * manager one registered dispatcher; the nested synchronized in the constructor is reentrant.
     * The map holds keys weakly and values through WeakReference, so a dispatcher held nowhere
     * else can be collected, and the next call then builds a fresh one with an empty callback
     * list.
     */
    static FragmentLifecycleDispatcher of(FragmentManager fragmentManager) {
        synchronized (DISPATCHERS) {
            WeakReference<FragmentLifecycleDispatcher> ref = DISPATCHERS.get(fragmentManager);
            // An entry can be present yet cleared, which is treated the same as no entry.
            FragmentLifecycleDispatcher dispatcher = ref == null ? null : ref.get();
            return dispatcher != null ? dispatcher : new FragmentLifecycleDispatcher(fragmentManager);
        }
    }

    public void dispatchOnFragmentPreAttached(Fragment fragment, Bundle bundle, boolean z) {
        // The parent is read afresh on each call, so the relay target follows the manager's
        // current parent rather than one captured at construction.
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            // The host's parent manager is the level above. The relayed call always passes true
            // for the flag, whatever this call received, and carries the same fragment and bundle,
            // so every level sees the nested fragment itself rather than its host.
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentPreAttached(fragment, bundle, true);
        }
        // The relay is a synchronous recursive call, so local callbacks run only after the whole
        // chain above has returned, and an exception thrown above stops local handling here.
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    /**
     * Same relay-then-local order as dispatchOnFragmentPreAttached, with no bundle to forward.
     */
    public void dispatchOnFragmentAttached(Fragment fragment, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentAttached(fragment, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentPreCreated(Fragment fragment, Bundle bundle, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            // The bundle reaches every level above as the same instance.
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentPreCreated(fragment, bundle, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentCreated(Fragment fragment, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            // The host is looked up again here rather than kept from an earlier event.
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentCreated(fragment, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentActivityCreated(Fragment fragment, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentActivityCreated(fragment, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentStarted(Fragment fragment, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentStarted(fragment, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentResumed(Fragment fragment, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentResumed(fragment, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentSaveInstanceState(Fragment fragment, Bundle bundle, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            // The Bundle being saved is passed up by reference, so every level in the chain
            // receives that one object.
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentSaveInstanceState(fragment, bundle, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentPaused(Fragment fragment, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentPaused(fragment, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentPreDestroyed(Fragment fragment, Bundle bundle, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            // The bundle is forwarded by reference, as in the other pre-event methods.
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentPreDestroyed(fragment, bundle, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentStopped(Fragment fragment, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentStopped(fragment, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentDestroyed(Fragment fragment, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentDestroyed(fragment, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentViewCreated(Fragment fragment, View view, Bundle bundle, boolean z) {
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            // The view and bundle are forwarded unchanged alongside the fragment.
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentViewCreated(fragment, view, bundle, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }

    public void dispatchOnFragmentDetached(Fragment fragment, boolean z) {
        // Detach is relayed like the other events, with the host found from the fragment's parent
        // links as they are at this call.
        Fragment fragment2 = parentOf(fragment);
        if (fragment2 != null) {
            of(fragment2.getParentFragmentManager()).dispatchOnFragmentDetached(fragment, true);
        }
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            Callback next = it.next();
            if (!z) {
                Objects.requireNonNull(next);
                throw null;
            }
            Objects.requireNonNull(next);
        }
    }
}
