/*
 * Serves a fixed list of fragments to a ViewPager by position, with optional tab titles taken from
 * a parallel string list. The page count comes from the fragment list alone.
 */
package com.telrevan.zhongjinhengxin.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

    List<? extends Fragment> fragmentList;
    List<String> title;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        // Throws if the list is null or empty, or if its first element is null. The three-argument
        // constructor below performs no such check.
        if (fragmentList==null||fragmentList.isEmpty()||!(fragmentList.get(0) instanceof Fragment)){
            throw new IllegalArgumentException("list不能为空,且必须是fragment");
        }
        this.fragmentList = fragmentList;
    }

    /**
     * Titles are matched to fragments by index, so the title list must be at least as long as the
     * fragment list.
     */
    public ViewPagerFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragmentList,List<String> title) {
        super(fm);
        this.fragmentList = fragmentList;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when no titles are set; otherwise a shorter title list throws for
        // later positions.
        return (title==null||title.isEmpty())?"":title.get(position);
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
