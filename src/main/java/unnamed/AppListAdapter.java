/*
 * Holds a mutable list of rows and asks each row for its own view type, binding and bind logic, so
 * one adapter serves any mix of item kinds. setItems replaces the whole list and redraws
 * everything. Click listeners are set again on every bind and routed to the two optional
 * callbacks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fdemo32.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;

/**
 * List of binding items. A click on a row calls onItemClick, a click on its R.id.icon view calls
 * onIconClick; both get (view, adapter, item, position).
 */
public class AppListAdapter<T extends BaseBindingItem> extends RecyclerView.Adapter<AppListAdapter.Holder> {
    public final List<T> items = new ArrayList<>();
    /**
     * This callback is untyped. While it is null, a tap on a row does nothing.
     */
    public Function4 onItemClick;
    public Function4 onIconClick;

    public AppListAdapter() {
    }

    public AppListAdapter(List<T> items) {
        this.items.addAll(items);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's layout id serves as its view type, so rows that share a layout share view
        // holders.
        return items.get(position).getViewId();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type carries no factory, so the first item with a matching type builds the
        // holder. The list must hold such an item whenever RecyclerView asks; otherwise this
        // throws.
        for (T item : items) {
            if (item.getViewId() == viewType) {
                return new Holder(item.createViewHolder(LayoutInflater.from(parent.getContext()), parent));
            }
        }
        throw new IllegalStateException("No item of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        // An empty payload list is always passed, so items always do a full bind.
        item.bindViewHolder(holder.binding, new ArrayList<>());
        // Listeners are set on every bind because a holder is reused for other items.
        holder.itemView.setOnClickListener(v -> click(onItemClick, v, item, position));
        // Rows that have no R.id.icon view get only the row click.
        View icon = holder.itemView.findViewById(R.id.icon);
        if (icon != null) {
            icon.setOnClickListener(v -> click(onIconClick, v, item, position));
        }
    }

    private void click(Function4 listener, View v, T item, int position) {
        if (listener != null) {
            listener.invoke(v, this, item, position);
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ViewBinding binding;

        public Holder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
