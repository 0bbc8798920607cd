package unnamed;

import android.support.v4.content.Loader;

// Abstract data loader - creates a result for the given callbacks
public abstract class DataLoader {
	/**
	 * Each call creates a result for the given callbacks.
	 */
	public abstract <D> Loader<D> load(final LoaderCallbacks<D> callbacks);
	
	// Defaults to false
	public boolean isCacheable() {
		return false;
	}
}
