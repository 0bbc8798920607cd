/*
 * Pager adapter that keeps live only the fragments the pager has instantiated and keeps saved
 * state for the others. Destroying a page saves its instance state at that position and removes
 * the fragment. Recreating the position passes that state to the new fragment from getItem. Adds
 * and removes collect in one pending transaction, which finishUpdate commits. saveState and
 * restoreState carry both the state list and the live fragments through a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FragmentStatePager extends BasePagerAdapter {
    /**
     * Transaction opened lazily by the first add or remove of an update pass and reset to null in
     * finishUpdate.
     */
    private FragmentTransaction curTransaction = null;
    /**
     * Saved fragment states indexed by position, with null where no state has been saved.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    /**
     * Live fragments indexed by position, with null where a page was destroyed or never created.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment curFragment = null;
    private final FragmentManager fragmentManager;

    public FragmentStatePager(FragmentManager manager)
    {
        this.fragmentManager = manager;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment;
        // A cached fragment, for example one rebuilt by restoreState, is returned without being
        // added again.
        if ((this.fragments.size() > position) && ((fragment = (Fragment)this.fragments.get(position)) != null)) {
            return fragment;
        }

        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }
        // getItem must supply a fragment that is not yet added, because initial saved state can
        // only be set before the add.
        fragment = getItem(position);
        if (this.savedStates.size() > position) {
            Fragment.SavedState savedState = (Fragment.SavedState)this.savedStates.get(position);
            if (savedState != null)
                fragment.setInitialSavedState(savedState);
        }
        // Pads with nulls so set works at this position; for example, position 3 on an empty list
        // adds four nulls.
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        // New pages start hidden from the menu and not user-visible; setPrimaryItem turns both on
        // for the current page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        this.fragments.set(position, fragment);
        this.curTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        Fragment fragment = (Fragment)object;
        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }
        while (this.savedStates.size() <= position) {
            this.savedStates.add(null);
        }
        // State is saved before removal so that a later instantiateItem at this position can
        // restore it.
        this.savedStates.set(position, this.fragmentManager.saveFragmentInstanceState(fragment));
        // Requires that this position was instantiated, because set throws when the list is
        // shorter.
        this.fragments.set(position, null);
        this.curTransaction.remove(fragment);
    }

    @Override
    public final void finishUpdate(ViewGroup container)
    {
        if (this.curTransaction != null) {
            // commitAllowingStateLoss lets the commit run even after the host has saved its state.
            // executePendingTransactions then applies it at once, so added fragments have their
            // views.
            this.curTransaction.commitAllowingStateLoss();
            this.curTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    public abstract Fragment getItem(int position);

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // A page is matched by comparing the fragment's root view with the given view.
        return ((Fragment)object).getView() == view;
    }

    @Override
    public final Parcelable saveState()
    {
        Bundle bundle = null;
        // Returns null when no state is saved and no fragment is live.
        if (this.savedStates.size() > 0) {
            bundle = new Bundle();
            Fragment.SavedState[] states = new Fragment.SavedState[this.savedStates.size()];
            this.savedStates.toArray(states);
            bundle.putParcelableArray("states", states);
        }
        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment fragment = (Fragment)this.fragments.get(i);
            if (fragment == null)
                continue;
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Keys are f followed by the position, such as f2 for position 2; restoreState parses
            // the number after the f.
            String key = "f" + i;
            this.fragmentManager.putFragment(bundle, key, fragment);
        }
        return bundle;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        Fragment fragment = (Fragment)object;
        if (fragment != this.curFragment) {
            if (this.curFragment != null) {
                this.curFragment.setMenuVisibility(false);
                this.curFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.curFragment = fragment;
        }
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle)state;
            bundle.setClassLoader(loader);
            Parcelable[] parcelables = bundle.getParcelableArray("states");
            // Both lists are replaced by the bundle's contents, not merged with them.
            this.savedStates.clear();
            this.fragments.clear();
            if (parcelables != null)
                for (int i = 0; i < parcelables.length; i++) {
                    this.savedStates.add((Fragment.SavedState)parcelables[i]);
                }
            Iterator iterator = bundle.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                // Only keys starting with f hold fragments, which excludes the states array key.
                if (!key.startsWith("f"))
                    continue;
                int index = Integer.parseInt(key.substring(1));
                Fragment fragment = this.fragmentManager.getFragment(bundle, key);
                if (fragment != null) {
                    while (this.fragments.size() <= index) {
                        this.fragments.add(null);
                    }
                    // Restored fragments stay hidden from the menu until setPrimaryItem selects
                    // one.
                    fragment.setMenuVisibility(false);
                    this.fragments.set(index, fragment);
                    continue;
                }
                // A key whose fragment cannot be found is logged and skipped.
                Log.w("FragmentStatePagerAdapter", "Bad fragment at key " + key);
            }
        }
    }
}
