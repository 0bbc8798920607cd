/*
 * Holds a Context in a package-visible field for other classes to read.
 */
package unnamed;

import android.content.Context;

public final class ContextHolder {

    Context context;

    public ContextHolder(Context _context) {
        context = _context;
    }
}
