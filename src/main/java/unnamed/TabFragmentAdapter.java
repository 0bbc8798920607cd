/*
 * Abstract pager adapter that keeps one fragment per page position in the fragment manager and
 * reuses fragments by tag. The attach, add and detach calls from paging are batched in one lazily
 * opened FragmentTransaction. finishUpdate commits it with state loss allowed and executes it at
 * once. Subclasses supply new fragments through getItem. Only the page passed to setPrimaryItem
 * gets its menu and user-visible hint turned on.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabFragmentAdapter extends BasePagerAdapter
{

    public TabFragmentAdapter(FragmentManager fragmentmanager)
    {
        transaction = null;
        currentFragment = null;
        fragmentManager = fragmentmanager;
    }

    public abstract Fragment getItem(int i);

    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        if(transaction == null)
            transaction = fragmentManager.beginTransaction();
        long l = i;
        // Tags have the form "android:switcher:<container id>:<position>", so container 5 at page
        // 2 gives "android:switcher:5:2". A fragment added earlier under that tag is reattached
        // rather than created again by getItem.
        String s = makeFragmentName(viewgroup.getId(), l);
        Fragment fragment = fragmentManager.findFragmentByTag(s);
        if(fragment != null)
        {
            transaction.attach(fragment);
        } else
        {
            fragment = getItem(i);
            transaction.add(viewgroup.getId(), fragment, makeFragmentName(viewgroup.getId(), l));
        }
        if(fragment != currentFragment)
        {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        if(transaction == null)
            transaction = fragmentManager.beginTransaction();
        // Detaching leaves the fragment and its tag in the manager, so instantiateItem can
        // reattach it later.
        transaction.detach((Fragment)obj);
    }

    public void setPrimaryItem(ViewGroup viewgroup, int i, Object obj)
    {
        Fragment fragment = (Fragment)obj;
        if(fragment != currentFragment)
        {
            if(currentFragment != null)
            {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if(fragment != null)
            {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    public void finishUpdate(ViewGroup viewgroup)
    {
        if(transaction != null)
        {
            // Clearing the field lets the next update open a fresh transaction.
            // executePendingTransactions applies the commit immediately rather than later.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    public boolean isViewFromObject(View view, Object obj)
    {
        return ((Fragment)obj).getView() == view;
    }

    public Parcelable saveState()
    {
        // No pager state is saved, so restoreState has nothing to restore.
        return null;
    }

    public void restoreState(Parcelable parcelable, ClassLoader classloader)
    {
    }

    private static String makeFragmentName(int i, long l)
    {
        return "android:switcher:" + i + ":" + l;
    }

    private FragmentTransaction transaction;
    private Fragment currentFragment;
    private final FragmentManager fragmentManager;
}
