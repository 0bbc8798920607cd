package unnamed;

import android.os.Bundle;

/**
 * Callbacks for creating, finishing and resetting a DataResult-based loader.
 */
public interface LoaderCallbacks<T> {
    DataResult<T> onCreateLoader(int id, Bundle args);

    void onLoadFinished(DataResult<T> loader, T data);

    void onLoaderReset(DataResult<T> loader);
}
