/*
 * Container view, built from XML attributes, that inflates the custom_medic_search_result layout
 * into itself; the context and inflater it keeps are the only state.
 */
package com.lannorix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lannorix.doctor.R;

public class SearchResultView extends LinearLayout {

    private Context context;

    private LayoutInflater inflater;


    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.custom_medic_search_result, this);
    }
}
