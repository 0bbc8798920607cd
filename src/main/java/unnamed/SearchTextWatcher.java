/*
 * Filters the controller's users by the search text after each edit and refreshes the list. Empty
 * text restores the full list unless the controller asked to skip one reset.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaralin.vo.UserListVO;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchTextWatcher implements TextWatcher
{
   final RecommendUserController controller;

   public SearchTextWatcher(RecommendUserController controller)
   {
      this.controller = controller;
   }

   @Override
   public void afterTextChanged(Editable arg0)
   {
      String str = arg0.toString();
      if (!str.equals(""))
      {
         controller.filteredUsers.clear();
         for (int i = 0; i < controller.users.size(); i++)
         {
            UserListVO currentUser = controller.users.get(i);
            // The query is quoted, so it matches as literal text, case-insensitively, anywhere in
            // the name. For example, "an" matches both "Ann" and "Dana".
            Pattern p = Pattern.compile(Pattern.quote(str), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(currentUser.getName());
            if (m.find())
            {
               controller.filteredUsers.add(currentUser);
            }
         }
         // The list is refreshed even when no name matches, so it shows no stale rows.
         controller.refreshList();
      }
      else
      {
         // skipFilter lets a programmatic clear leave the current list in place. It is reset below
         // on every change, so it covers only one event.
         if (!controller.skipFilter)
         {
            controller.filteredUsers.clear();
            controller.filteredUsers.addAll(controller.users);
            controller.refreshList();
         }
      }
      controller.skipFilter = false;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after)
   {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count)
   {
   }
}
