/*
 * Base adapter that holds a list of items and hands binding to onBindView. Holders are built by
 * reflection from holderClass's public constructor that takes a View, passing the parent
 * ViewGroup. Subclasses that use the no-argument constructor leave holderClass null and must
 * override onCreateViewHolder.
 */
package io.openim.android.ouicore.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Adapter over a list of items; holders come from {@code holderClass}'s (View) constructor unless overridden. */
public abstract class RecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Class<VH> holderClass;
    private List<T> items = new ArrayList<>();

    public RecyclerViewAdapter() {
        this(null);
    }

    public RecyclerViewAdapter(Class<VH> holderClass) {
        this.holderClass = holderClass;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // getConstructor finds only a public constructor whose single parameter is exactly
            // View. Any reflection failure becomes an IllegalStateException.
            return holderClass.getConstructor(View.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindView(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void onBindView(@NonNull VH holder, T data, int position);

    /** Replaces the items and redraws the list. */
    public void setItems(List<T> items) {
        // The list is kept by reference, so the caller's later edits show after the next notify.
        this.items = items;
        // Redraws every row, with no per-item animations.
        notifyDataSetChanged();
    }
}
