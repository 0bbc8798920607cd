/*
 * Declares create, finish and reset callbacks for a support-library Loader that produces T.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.Loader;

public interface LoaderCallbacks<T> {
    Loader<T> onCreateLoader(int id, Bundle args);

    void onLoadFinished(Loader<T> loader, T data);

    void onLoaderReset(Loader<T> loader);
}
