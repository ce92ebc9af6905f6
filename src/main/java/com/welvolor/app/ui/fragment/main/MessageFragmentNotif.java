package com.welvolor.app.ui.fragment.main;

import android.content.Intent;
import android.view.View;

import com.welvolor.app.R;

/**
 * The Message tab's list opened as a page over other pages (a chat notification while pages are
 * open); its back button closes it.
 */
public class MessageFragmentNotif extends MessageFragment {

    @Override
    public void initView() {
        super.initView();
        View back = view.findViewById(R.id.rl_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.sendBroadcast(new Intent().setAction("messagefrgamentnotif_rem"));
            }
        });
    }
}
