/*
 * Pager adapter that holds the two registration fragments. They are created once in the
 * constructor, so getItem returns the same instance for a position on every call.
 */
package com.pelvavik.degao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvavik.degao.fragment.RegByAccountFragment;
import com.pelvavik.degao.fragment.RegByMobileFragment;

import java.util.ArrayList;

public class RegFragmentAdapter extends FragmentPagerAdapter {

    public static final String TAG = "RegFragmentAdapter";
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Positions index into fragments and so must follow the add order in the constructor; any
     * other position makes getItem throw IndexOutOfBoundsException.
     */
    public static final int POSITION_ACCOUNT = 0;
    public static final int POSITION_MOBILE = 1;

    public RegFragmentAdapter(FragmentManager fm) {
        super(fm);
        //加入viewpager的下级页面，每个下级fragment是一个单独点界面
        fragments.add(new RegByAccountFragment());
        fragments.add(new RegByMobileFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
