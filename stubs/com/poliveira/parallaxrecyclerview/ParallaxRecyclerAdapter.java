package com.poliveira.parallaxrecyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the kanytu parallax RecyclerView adapter (not served). Once a header is set it is
 * row 0 and moves at half the list's rate as the list scrolls; the rows are bound with their index
 * in the item list.
 */
public abstract class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 2;

    private FrameLayout headerContainer;

    /** The rows are counted and bound through the *Impl methods, which read the caller's list. */
    public ParallaxRecyclerAdapter(List<T> data) {
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<T> adapter, int viewType);

    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<T> adapter, int position);

    public abstract int getItemCountImpl(ParallaxRecyclerAdapter<T> adapter);

    public void setParallaxHeader(final View header, RecyclerView recyclerView) {
        headerContainer = new FrameLayout(header.getContext());
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerContainer.addView(header);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (view.getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    header.setTranslationY(-headerContainer.getTop() / 2f);
                }
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && headerContainer != null ? VIEW_TYPE_HEADER : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER && headerContainer != null) {
            return new RecyclerView.ViewHolder(headerContainer) { };
        }
        return onCreateViewHolderImpl(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (headerContainer == null) {
            onBindViewHolderImpl(holder, this, position);
        } else if (position > 0) {
            onBindViewHolderImpl(holder, this, position - 1);
        }
    }

    @Override
    public int getItemCount() {
        return getItemCountImpl(this) + (headerContainer == null ? 0 : 1);
    }
}
