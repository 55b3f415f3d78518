/*
 * Keeps header views and data items in two lists and lays them out as one sequence, headers first.
 * The final adapter methods translate between adapter positions and item indexes by subtracting
 * the header count; subclasses only create item holders in OnCreateViewHolder, and each item
 * holder's setData receives its item.
 */
package com.base.library.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with optional header views above them. Positions
 * given to getItem and to the item click listener count items only, not headers.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** A header row: created once per holder, then bound. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    /** Creates the holder of an item row. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        // Insert position in adapter terms: with 2 headers and 3 items, 4 new items fill positions
        // 5 to 8.
        int start = headers.size() + objects.size();
        objects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        // New headers go after the existing ones but before all items, so every item's adapter
        // position moves down by one.
        notifyItemInserted(headers.size() - 1);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * Takes an item index, not an adapter position; an index out of range throws
     * IndexOutOfBoundsException.
     */
    public T getItem(int position) {
        return objects.get(position);
    }

    public int getCount() {
        return objects.size();
    }

    public List<T> getAllData() {
        // The adapter's own list, not a copy; changes made through it send no notifications.
        return objects;
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public final int getItemCount() {
        return headers.size() + objects.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Header i gets the view type -1 - i; every item row gets 0.
        return position < headers.size() ? -1 - position : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // Reverses the encoding: view type -2 gives header index 1.
            return new HeaderHolder(headers.get(-1 - viewType).onCreateView(parent));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The listener is read at tap time, so it can be set after rows exist; tapping
                    // adapter position 5 with 2 headers reports item 3.
                    itemClickListener.onItemClick(holder.getAdapterPosition() - headers.size());
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
        } else {
            holder.setData(getItem(position - headers.size()));
        }
    }

    private static class HeaderHolder extends BaseViewHolder<Object> {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
