/*
 * Backs a view pager with up to seven discovery pages, creating each page fragment the first time
 * the pager asks for its position and caching it in a map so later requests for that position get
 * the same instance. The page count is fixed by the constructor argument rather than by how many
 * fragment types the switch knows. The field fragment is shared scratch state that holds whatever
 * the most recent lookup produced.
 */
package com.welvolor.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welvolor.app.ui.fragment.find.FindCoverSongsFragment;
import com.welvolor.app.ui.fragment.find.FindHotSongsFragment;
import com.welvolor.app.ui.fragment.find.FindLiveSongsFragment;
import com.welvolor.app.ui.fragment.find.FindMixSongsFragment;
import com.welvolor.app.ui.fragment.find.FindNewSongsFragment;
import com.welvolor.app.ui.fragment.find.FindSkewerFragment;
import com.welvolor.app.ui.fragment.find.NewFindFragment;

import java.util.HashMap;

public class FindfragmentAdapter  extends FragmentPagerAdapter {
    private HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();
    private Fragment fragment;
    /**
     * Number of pages reported to the pager; positions handed to getItem fall between 0 and num -
     * 1.
     */
    private int num;
    public FindfragmentAdapter(FragmentManager fm,int num) {
        super(fm);
        this.num = num;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return num;
    }

    /**
     * Looks the position up in the cache first and builds a fragment only on a miss, so each
     * position is constructed at most once per adapter instance.
     */
    private Fragment createFragment(int position) {
        // 先从集合中去
        fragment = mFragmentHashMap.get(position);
        // 若是在集合中，则直接使用，若不在，则创建
        if (fragment == null) {

            // 创建Fragment，并将其加入到集合汇总
            switch (position) {
                // Positions 0 to 6 each map to one fragment class; any other position leaves
                // fragment null.
                case 0:
                    fragment = new NewFindFragment();
                    break;
                case 1:
                    fragment = new FindNewSongsFragment();
                    break;
                case 2:
                    fragment = new FindHotSongsFragment();
                    break;
                case 3:
                    fragment = new FindCoverSongsFragment();
                    break;
                case 4:
                    fragment = new FindMixSongsFragment();
                    break;
                case 5:
                    fragment = new FindLiveSongsFragment();
                    break;
                case 6:
                    fragment = new FindSkewerFragment();
                    break;
            }
            // The result is stored even if it is null, so a miss for an unmapped position is
            // cached as null and the switch runs again on the next call.
            mFragmentHashMap.put(position, fragment);
        }
        return fragment;
    }

}
