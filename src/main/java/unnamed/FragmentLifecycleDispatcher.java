package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Relays fragment lifecycle events. Each dispatch method first hands the event on through
 * fragmentManager.a_3, when that field is set, and only then walks the local callbacks. The relay
 * therefore always runs before local handling.
 */
public class FragmentLifecycleDispatcher {
    /**
     * Copy-on-write list: each dispatch iterates a snapshot, so callbacks added or removed during
     * a dispatch only affect later dispatches. With an empty list, only the relay happens.
     */
    public final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    public final FragmentManager fragmentManager;

    /**
     * Declares no members, so entries carry no per-event behaviour of their own.
     */
    public static final class Callback {

    }

    /**
     * The manager is fixed for the dispatcher's lifetime and is consulted again on every dispatch.
     */
    public FragmentLifecycleDispatcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void dispatchOnFragmentPreAttached(Fragment fragment, Bundle bundle, boolean z) {
        // a_3 is read afresh on each call, so the relay target follows the manager's current value
        // rather than one captured at construction.
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            // The relayed call always passes true, whatever z this call received. The same holds
            // in every dispatch method below.
            fragment2.t().a_16.dispatchOnFragmentPreAttached(fragment, bundle, true);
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

    public void dispatchOnFragmentAttached(Fragment fragment, boolean z) {
        Context context = this.fragmentManager.a_7.a_5;
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentAttached(fragment, true);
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
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentPreCreated(fragment, bundle, true);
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
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentCreated(fragment, true);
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
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentActivityCreated(fragment, true);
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
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentStarted(fragment, true);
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
        Context context = this.fragmentManager.a_7.a_5;
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentResumed(fragment, true);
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

    /**
     * The bundle is relayed exactly as given; nothing here copies or alters it before the relay.
     */
    public void dispatchOnFragmentSaveInstanceState(Fragment fragment, Bundle bundle, boolean z) {
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentSaveInstanceState(fragment, bundle, true);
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
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentPaused(fragment, true);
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
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentPreDestroyed(fragment, bundle, true);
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
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentStopped(fragment, true);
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
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentDestroyed(fragment, true);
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

    /**
     * The view and bundle are relayed exactly as given, in the same order as the parameters.
     */
    public void dispatchOnFragmentViewCreated(Fragment fragment, View view, Bundle bundle, boolean z) {
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentViewCreated(fragment, view, bundle, true);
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
        Fragment fragment2 = this.fragmentManager.a_3;
        if (fragment2 != null) {
            fragment2.t().a_16.dispatchOnFragmentDetached(fragment, true);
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
