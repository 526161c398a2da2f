/*
 * RecyclerView counterpart of AppBaseAdapter's list handling, generic in the view holder type T
 * and the item type P. onCreateViewHolder inflates getLayoutId() against the parent without
 * attaching it and passes the view to the subclass's getViewHolder. onBindViewHolder then hands
 * the item at the position to onLayoutBind. eArrayList holds the shown items and cloneArray the
 * copy taken at the last setList; a TextView set through setSearchTextView filters that copy on
 * each edit.
 */
package com.selrivex.mobillo.appadapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseRecycleAdapter<T extends RecyclerView.ViewHolder, P> extends RecyclerView.Adapter<T> implements TextWatcher {

    protected List<P> eArrayList;
    protected List<P> cloneArray = new ArrayList<>();
    private int maxIndex = 0;


    /**
     * store base activity context
     */
    protected BaseActivity baseActivity;

    TextView searchTextView;

    /**
     * define adapter layout id
     */
    public abstract int getLayoutId();

    public abstract void onLayoutBind(T holder, P item);

    public abstract T getViewHolder(View view, int viewType);

    public BaseRecycleAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params; RecyclerView attaches the view itself.
        return getViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false), viewType);

    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // With no list set, getItemCount is 0, so this check only guards a bind that happens
        // anyway.
        if (eArrayList != null) {
            onLayoutBind(holder, eArrayList.get(position));
        }
        if (maxIndex > getItemCount()) {
            maxIndex = 0;
        }
        if (position > maxIndex)
            maxIndex = position;
    }


    /**
     * Empties the list in place, which is also the caller's list, without notifying the
     * RecyclerView. The caller must trigger a later notify. cloneArray keeps its items.
     */
    public void removeList() {
        if (eArrayList != null)
            eArrayList.clear();
    }

    /**
     * The list is kept by reference, and its items replace those of cloneArray, the search copy.
     */
    public void setList(List<P> eArrayList) {
        this.eArrayList = eArrayList;
        if (this.eArrayList != null && cloneArray != null) {
            cloneArray.clear();
            cloneArray.addAll(this.eArrayList);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored, and a missing list is created first. cloneArray is not updated,
     * so a later filter pass drops these items.
     */
    public void addList(List<P> list) {
        if (list == null)
            return;
        if (eArrayList == null)
            eArrayList = new ArrayList<>();
        eArrayList.addAll(list);
        notifyDataSetChanged();
    }

    public List<P> getList() {
        return eArrayList;
    }

    /**
     * add and remove need eArrayList to exist already, through setList or addList.
     */
    public void add(P t) {
        eArrayList.add(t);
        notifyDataSetChanged();
    }

    public void add(int i, P t) {
        eArrayList.add(i, t);
        notifyDataSetChanged();
    }

    public void remove(P t) {
        eArrayList.remove(t);
        notifyDataSetChanged();
    }

    /**
     * Each edit of the given view reaches afterTextChanged and so runs filter.
     */
    public void setSearchTextView(TextView searchTextView) {
        this.searchTextView = searchTextView;
        searchTextView.addTextChangedListener(this);
    }

    @Override
    public int getItemCount() {
        return eArrayList == null ? 0 : eArrayList.size();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        filter(s.toString());
    }

    /**
     * eArrayList is cleared and refilled from cloneArray, so it ends as a subset of the items
     * saved by the last setList. Empty text restores all of them.
     */
    private void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        eArrayList.clear();
        if (text.length() == 0) {
            eArrayList.addAll(cloneArray);
        } else {
            for (P t : cloneArray) {
                if (t.equals(text)) {
                    eArrayList.add(t);
                }
            }
        }
        notifyDataSetChanged();
    }

}
