package com.zhouwei.mzbanner.holder;

/**
 * Stand-in for the MZBannerView library (com.zhouwei.mzbanner): makes a new holder for each banner
 * page the banner creates.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
