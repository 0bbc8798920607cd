/*
 * Orders CategoryVO objects by display index parsed as an int, smallest first.
 */
package unnamed;

import com.quaralin.vo.CategoryVO;

import java.util.Comparator;

final class CategoryDisplayIndexComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    CategoryVO firstCategory = (CategoryVO)first;
    CategoryVO secondCategory = (CategoryVO)second;
    // Compares numerically, not as text: "3" against "10" gives 3 - 10 = -7, so 3 sorts first.
    return Integer.parseInt(firstCategory.getDisplayIndex()) - Integer.parseInt(secondCategory.getDisplayIndex());
  }
}
