/*
 * Serves a ViewPager from a fragment list that the caller supplies. Each page has an empty title,
 * and FragmentStatePagerAdapter saves and destroys fragments that leave the offscreen range.
 */
package app.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so the count and the pages follow the caller's list.
     */
    public List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
