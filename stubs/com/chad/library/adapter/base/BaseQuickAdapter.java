/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter, which no registry here
 * serves: a RecyclerView.Adapter over a list, one row layout bound through convert(), item and
 * child clicks, an empty view, and load-more when the last row is bound.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int EMPTY_VIEW = 0x00000555;

    /** The context of the RecyclerView, known once the first row is created. */
    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private FrameLayout emptyLayout;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private boolean nextLoadEnable;
    private boolean loading;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills one row's views from its item. */
    protected abstract void convert(K helper, T item);

    /** Replaces the whole list (null means empty) and re-arms load-more. */
    public void setNewData(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (loadMoreListener != null) {
            nextLoadEnable = true;
            loading = false;
        }
        notifyDataSetChanged();
    }

    /** Appends one item. */
    public void addData(@NonNull T item) {
        boolean wasEmpty = showingEmptyView();
        data.add(item);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(data.size() - 1);
        }
    }

    /** Inserts one item at a position of the list. */
    public void addData(int position, @NonNull T item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    /** Appends the items. */
    public void addData(@NonNull Collection<? extends T> newData) {
        boolean wasEmpty = showingEmptyView();
        int start = data.size();
        data.addAll(newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    /** Removes the item at position and rebinds the rows after it. */
    public void remove(int position) {
        data.remove(position);
        if (showingEmptyView()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, data.size() - position);
        }
    }

    /** The live list this adapter shows. */
    @NonNull
    public List<T> getData() {
        return data;
    }

    /** The item at position, or null when position is outside the list. */
    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    /** Shows emptyView in place of the rows while the list is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        emptyLayout.addView(emptyView, params);
        if (data.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** The container holding the empty view, or null if none was set. */
    public View getEmptyView() {
        return emptyLayout;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * Turns load-more on: when the last row is bound, the listener is asked once for more, and
     * not again until loadMoreComplete().
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.loadMoreListener = listener;
        nextLoadEnable = true;
        loading = false;
    }

    /** Same as setOnLoadMoreListener(listener); the RecyclerView is the one this adapter is set on. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    /** The requested page arrived and more may follow. */
    public void loadMoreComplete() {
        loading = false;
        nextLoadEnable = true;
    }

    /** There is nothing more to load until new data is set. */
    public void loadMoreEnd() {
        // Only stops further requests; BRVAH 2.x also shows an end message in its load-more row,
        // or hides that row through loadMoreEnd(true), which this stub lacks.
        loading = false;
        nextLoadEnable = false;
    }

    private boolean showingEmptyView() {
        return emptyLayout != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        // No extra row is ever counted for a load-more view, a header or a footer; BRVAH 2.x adds
        // a load-more row once load-more is on and shows loading, failure or end in it.
        return showingEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showingEmptyView() ? EMPTY_VIEW : 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY_VIEW) {
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            view = emptyLayout;
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getBindingAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, adapterPosition);
                }
            });
        }
        convert(holder, data.get(position));
        if (position == data.size() - 1) {
            requestLoadMore();
        }
    }

    private void requestLoadMore() {
        if (loadMoreListener == null || !nextLoadEnable || loading) {
            return;
        }
        loading = true;
        // Posted, so the listener never runs inside a RecyclerView layout pass.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loading && loadMoreListener != null) {
                loadMoreListener.onLoadMoreRequested();
            }
        });
    }

    public interface OnItemClickListener {
        @SuppressWarnings("rawtypes")
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        @SuppressWarnings("rawtypes")
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
