/*
 * Feeds a ViewPager from fragments added one at a time, each with or without a title. Because
 * getItemPosition returns POSITION_NONE, calling notifyDataSetChanged after clear and new adds
 * rebuilds every page.
 */
package app.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TitledFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Lines up with fragments by index only when every fragment was added with a title. After
     * addFragment(a) and then addFragment(b, "B"), the title "B" sits at position 0.
     */
    public ArrayList<String> titles;
    public ArrayList<Fragment> fragments;

    public TitledFragmentAdapter(FragmentManager fm) {
        super(fm);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Once any title exists, position indexes titles directly, so there must be at least as
        // many titles as pages.
        if (titles.size() > 0) {
            return titles.get(position);
        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void clear() {
        titles.clear();
        fragments.clear();
    }

    /**
     * Returns the index of the first exact match in titles, or -1 when no title matches.
     */
    public int indexOfTitle(String title) {
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).equals(title)) {
                return i;
            }
        }
        return -1;
    }
}
