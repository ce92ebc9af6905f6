package com.gavin.com.library.listener;

/**
 * Stand-in for the StickyDecoration library (com.gavin.com.library): a tap on a group header;
 * position is a row of that group, id the id of the header's child view that was tapped
 * (View.NO_ID when the tap hit no view with an id).
 */
public interface OnGroupClickListener {
    void onClick(int position, int id);
}
