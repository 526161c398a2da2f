/*
 * Base for ListView adapters that show eArrayList and keep cloneArray as the unfiltered copy that
 * text search reads from. Subclasses supply a layout id and fill each newly inflated row in
 * getConvertView. After a row is filled, getView tracks the furthest position shown. When the last
 * row appears for the first time and a request is set, getView shows progress and runs that
 * request starting from the next index. setList replaces both lists, while addList, add and remove
 * change only eArrayList. A TextView passed to setSearchTextView drives filter through
 * afterTextChanged.
 */
package com.selrivex.mobillo.appadapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AppBaseAdapter<T> extends BaseAdapter implements TextWatcher {

    /**
     * Rows currently shown. The field may be null until setList or addList runs, and getCount then
     * reports 0.
     */
    protected List<T> eArrayList;
    protected List<T> cloneArray = new ArrayList<>();
    /**
     * Optional. When it is null, reaching the last row starts nothing.
     */
    private LimeRequest request;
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

    public abstract void getConvertView(View v, int position);

    public AppBaseAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return eArrayList == null ? 0 : eArrayList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(baseActivity).inflate(getLayoutId(), null);
        getConvertView(v, position);
        // maxIndex is the furthest position shown. It is reset when the list has no row past it,
        // so a replaced or shorter list can trigger paging again.
        if (maxIndex >= getCount()) {
            maxIndex = 0;
        }
        // Example: with 20 rows, showing position 19 for the first time sets maxIndex to 19, which
        // equals getCount() - 1, so addFrom(20) is called before execute(). Position 0 never
        // passes this test, so a one-row list starts no request.
        if (position > maxIndex) {
            maxIndex = position;

            // load the next page once the last row is first shown
            if (maxIndex == getCount() - 1) {
                if (request != null) {
                    baseActivity.showProgress();
                    int start = getCount() - 1;
                    if (start < 0)
                        start = 0;
                    request.addFrom(start + 1);
                    request.execute();
                }
            }
        }
        return v;
    }

    public void setRequest(LimeRequest request) {
        this.request = request;
    }

    public LimeRequest getRequest() {
        return request;
    }

    /**
     * The given list is kept, not copied, so filter clears and refills the caller's list. Its
     * items replace those of cloneArray, the search copy.
     */
    public void setList(List<T> eArrayList) {
        this.eArrayList = eArrayList;
        if (this.eArrayList != null && cloneArray != null) {
            cloneArray.clear();
            cloneArray.addAll(this.eArrayList);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored, and a missing list is created first. cloneArray is left as is,
     * so the next filter call rebuilds eArrayList without these rows.
     */
    public void addList(List<T> list) {
        if (list == null)
            return;
        if (eArrayList == null)
            eArrayList = new ArrayList<>();
        eArrayList.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return eArrayList;
    }

    /**
     * add and remove need eArrayList to exist already, through setList or addList.
     */
    public void add(T t) {
        eArrayList.add(t);
        notifyDataSetChanged();
    }

    public void add(int i, T t) {
        eArrayList.add(i, t);
        notifyDataSetChanged();
    }

    public void remove(T t) {
        eArrayList.remove(t);
        notifyDataSetChanged();
    }


    /**
     * Registers this adapter as the view's text watcher, so each edit ends in afterTextChanged and
     * a new filter pass.
     */
    public void setSearchTextView(TextView searchTextView) {
        this.searchTextView = searchTextView;
        searchTextView.addTextChangedListener(this);
    }

    /**
     * eArrayList is cleared and refilled from cloneArray, so afterwards it holds only items saved
     * by the last setList. Empty text restores all of them.
     */
    private void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        eArrayList.clear();
        if (text.length() == 0) {
            eArrayList.addAll(cloneArray);
        } else {
            for (T t : cloneArray) {
                if (t.equals(text)) {
                    eArrayList.add(t);
                }
            }
        }
        notifyDataSetChanged();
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

}
