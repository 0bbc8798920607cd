/*
 * Orders File objects by last-modified time, oldest first; a missing file reports 0, so it sorts
 * before any existing file.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileModifiedTimeComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    File firstFile = (File)first;
    File secondFile = (File)second;
    return Long.valueOf(firstFile.lastModified()).compareTo(Long.valueOf(secondFile.lastModified()));
  }
}
