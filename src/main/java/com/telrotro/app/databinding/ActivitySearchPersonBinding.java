/*
 * Holds the views of the activity_search_person layout (a sink view, back icon, SearchView, cancel
 * and not-found labels, result list) together with a SearchVM. It extends ViewDataBinding rather
 * than implementing ViewBinding, and passes the inflated root to its super constructor before
 * resolving ids.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telrotro.app.R;

import io.openim.android.ouicore.vm.SearchVM;
import io.openim.android.ouicore.widget.SearchView;

public final class ActivitySearchPersonBinding extends ViewDataBinding {
    public final View sink;
    public final ImageView ivBack;
    public final SearchView searchView;
    public final TextView cancel;
    public final TextView notFind;
    public final RecyclerView recyclerView;
    /**
     * Only stored and returned; setting it pushes none of its data into the views, so callers wire
     * the views themselves.
     */
    private SearchVM searchVM;

    private ActivitySearchPersonBinding(View root) {
        super(root);
        sink = root.findViewById(R.id.sink);
        ivBack = root.findViewById(R.id.ivBack);
        searchView = root.findViewById(R.id.searchView);
        cancel = root.findViewById(R.id.cancel);
        notFind = root.findViewById(R.id.notFind);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public void setSearchVM(SearchVM searchVM) {
        this.searchVM = searchVM;
    }

    public SearchVM getSearchVM() {
        return searchVM;
    }

    public static ActivitySearchPersonBinding inflate(LayoutInflater inflater) {
        return new ActivitySearchPersonBinding(inflater.inflate(R.layout.activity_search_person, null, false));
    }
}
