package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fdemo32.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Binding for a ConstraintLayout root holding an extended FAB, an image and a RecyclerView.
 * getRoot returns the root given to the constructor.
 */
public final class FragmentBoxAppsBinding implements ViewBinding {
    public final ExtendedFloatingActionButton fab;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final ConstraintLayout root;

    /**
     * Binds the views of R.layout.fragment_box_apps.
     */
    public static FragmentBoxAppsBinding bind(View view) {
        return new FragmentBoxAppsBinding((ConstraintLayout) view, view.findViewById(R.id.fab), view.findViewById(R.id.imageView), view.findViewById(R.id.recyclerView));
    }

    public FragmentBoxAppsBinding(ConstraintLayout rootView, ExtendedFloatingActionButton fab, ImageView imageView, RecyclerView recyclerView) {
        this.root = rootView;
        this.fab = fab;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
