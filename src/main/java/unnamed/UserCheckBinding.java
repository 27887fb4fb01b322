/*
 * Holds the root layout and user name view of one user row, and getRoot hands the root to code
 * that only knows ViewBinding.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of R.layout.item_install_user_check.
 */
public final class UserCheckBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView userName;

    public UserCheckBinding(ConstraintLayout root, TextView userName) {
        this.root = root;
        this.userName = userName;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
