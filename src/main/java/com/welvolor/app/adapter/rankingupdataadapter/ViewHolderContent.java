/*
 * Holds a content row's logo image and its tile container, looking both up once when the holder is
 * built so binding avoids repeated view lookups.
 */
package com.welvolor.app.adapter.rankingupdataadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvolor.app.R;

public class ViewHolderContent extends RecyclerView.ViewHolder {
    ImageView img_c;
    RelativeLayout rl_connect_item;

    public ViewHolderContent(View view) {
        super(view);
        img_c = view.findViewById(R.id.img_c);
        rl_connect_item = view.findViewById(R.id.rl_connect_item);

    }
}
