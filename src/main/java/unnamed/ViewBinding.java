/*
 * Lets callers reach the root view of any binding in the same way.
 */
package unnamed;

import android.view.View;

/**
 * A set of views bound from one layout, reached through its root.
 */
public interface ViewBinding {
    View getRoot();
}
