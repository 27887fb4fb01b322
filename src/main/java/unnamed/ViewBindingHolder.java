package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Binding for a ConstraintLayout root holding an extended FAB, an image and a RecyclerView.
 * getRoot returns the root given to the constructor.
 */
public final class ViewBindingHolder implements ViewBinding {
    public final ExtendedFloatingActionButton fab;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final ConstraintLayout root;

    public ViewBindingHolder(ConstraintLayout rootView, ExtendedFloatingActionButton fab, ImageView imageView, RecyclerView recyclerView) {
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
