package com.gavin.com.library.listener;

import android.view.View;

/**
 * Stand-in for the StickyDecoration library (com.gavin.com.library): tells the decoration which
 * group a row belongs to (rows with equal names form one group; null = no group) and gives the
 * view drawn as that group's header.
 */
public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
