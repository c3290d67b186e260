/*
 * Drives an already inflated search panel that filters a fixed list of places by a typed substring
 * and slides the panel on and off screen vertically. Each text change rebuilds the shared results
 * list in place and refreshes the adapter, which wraps that same list object. A tap on a row or on
 * cancel reports to the callback and then slides the panel away; the panel moves only by
 * translationY, so it stays in the layout while hidden.
 */
package com.dorrerio.project.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.adapters.SimpleSearchAdapter;
import com.dorrerio.project.models.AroundDetails;
import com.dorrerio.project.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MapSearchLayout implements AdapterView.OnItemClickListener, TextWatcher {

    private Context mContext;
    private EditText searchValue;
    private ListView listView;
    private SimpleSearchAdapter adapter;
    private List<AroundDetails> results;
    private List<AroundDetails> detailses;
    private View root;
    private SearchCallBack searchCallBack;
    private TextView cancel;

    public MapSearchLayout(List<AroundDetails> detailses, Context mContext, View view, SearchCallBack searchCallBack) {
        this.detailses = detailses;
        this.mContext = mContext;
        this.root = view;
        this.searchCallBack = searchCallBack;
        init(view);
    }

    public void init(View view) {

        searchValue = (EditText) view.findViewById(R.id.search_value);
        listView = (ListView) view.findViewById(R.id.listView);
        cancel = (TextView) view.findViewById(R.id.cancel);
        searchValue.addTextChangedListener(this);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchCallBack != null)
                    searchCallBack.onCancel();
                hide();
            }
        });

        // The adapter keeps this list instance, so afterTextChanged must clear and refill it
        // rather than assign a new list, or the adapter would go on showing old rows.
        results = new ArrayList<>();
        adapter = new SimpleSearchAdapter(results, mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (searchCallBack != null)
            searchCallBack.onItemClick(results.get(i));
        hide();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        results.clear();
        String key = searchValue.getText().toString();
        for (AroundDetails temp : detailses) {
            // This is a case-sensitive substring test on the short name, and an empty key matches
            // every entry, so clearing the box lists all places; for example, "Park" keeps
            // "Central Park" but not "park lane".
            if ((temp.getShortName().contains(key))) {
                results.add(temp);
            }
        }
        adapter.notifyDataSetChanged();

    }

    public void show() {
        // Moves the panel from one window height below its resting place up to 0 over 200 ms; hide
        // runs the same range in reverse.
        ObjectAnimator o = ObjectAnimator.ofFloat(root, "translationY", Utils.getWindowHeight(mContext), 0).setDuration(200);
        o.setInterpolator(new AccelerateInterpolator());
        o.start();
    }

    public void hide() {
        ObjectAnimator o = ObjectAnimator.ofFloat(root, "translationY", 0, Utils.getWindowHeight(mContext)).setDuration(200);
        o.setInterpolator(new AccelerateInterpolator());
        o.start();
    }

    public interface SearchCallBack {

        void onItemClick(AroundDetails details);

        void onCancel();
    }
}
