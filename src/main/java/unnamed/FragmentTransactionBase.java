/*
 * Declares an abstract fragment-transaction API over support-library Fragments; its mutating
 * methods return the same type so calls can be chained before one of the two commit methods.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class FragmentTransactionBase {
	public abstract FragmentTransactionBase attach(Fragment fragment);

	public abstract FragmentTransactionBase detach(Fragment fragment);

	public abstract int commitAllowingStateLoss();

	public abstract FragmentTransactionBase hide(Fragment fragment);

	public abstract FragmentTransactionBase add(int containerViewId, Fragment fragment);

	public abstract FragmentTransactionBase remove(Fragment fragment);

	/**
	 * The tagged form of add: places the fragment in the container under the given tag.
	 */
	public abstract FragmentTransactionBase addWithTag(int containerViewId, Fragment fragment, String tag);

	public abstract int commit();
}
