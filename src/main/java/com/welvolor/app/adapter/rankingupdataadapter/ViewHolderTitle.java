/*
 * Keeps a heading row's text view, which the ranking adapter fills with the bean's name.
 */
package com.welvolor.app.adapter.rankingupdataadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvolor.app.R;

public class ViewHolderTitle extends RecyclerView.ViewHolder {
    TextView tv_g;

    public ViewHolderTitle(View view) {
        super(view);
        tv_g = view.findViewById(R.id.tv_g);
    }
}
