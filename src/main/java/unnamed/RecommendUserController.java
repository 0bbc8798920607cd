/*
 * Drives the popup that builds or deletes a named group of users. The full user list stays fixed,
 * while filteredUsers is the subset the adapter shows and the search watcher rewrites. Clicks on
 * the category button either cancel or delete the group, depending on its label. The type button
 * rebuilds the group's members from the checked users and saves the group into the shared meta
 * data. The activity and the view fields must be set before any click arrives.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaralin.R;
import com.quaralin.activities.RecommendActivity;
import com.quaralin.vo.GroupsVO;
import com.quaralin.vo.UserListVO;

import java.util.ArrayList;

public final class RecommendUserController implements View.OnClickListener
{
   public RecommendActivity activity;
   public RelativeLayout rootLayout;
   /**
    * The full list. It is also where checked flags are read when the group is saved, so checks
    * survive filtering.
    */
   ArrayList<UserListVO> users;
   ArrayList<UserListVO> filteredUsers;
   public GroupsVO group;
   public ListView userList;
   public EditText searchInput;
   public EditText nameInput;
   public Button typeButton;
   public Button categoryButton;
   /**
    * Set by callers to make the search watcher skip one reset on empty text. The watcher clears it
    * after every change.
    */
   public boolean skipFilter;
   public Typeface typeface;

   public RecommendUserController(Activity fromContext, ArrayList<UserListVO> users)
   {
      activity = (RecommendActivity) fromContext;
      this.users = users;
      // A separate copy, so clearing the filter never empties the source list.
      filteredUsers = new ArrayList<UserListVO>(users);
      typeface = Typeface.createFromAsset(activity.getAssets(), "myriad.otf");
   }

   @Override
   public final void onClick(View v)
   {
      switch (v.getId())
      {
         case R.id.back:
         {
            activity.hideGroupPopup();
            break;
         }
         case R.id.category:
         {
            // The button's current text picks the action, so it must match the cancel or delete
            // string exactly.
            String title = categoryButton.getText().toString();
            if (title.equals(activity.getResources().getString(R.string.cancel)))
            {
               activity.hideGroupPopup();
            }
            else if (title.equals(activity.getResources().getString(R.string.delete)))
            {
               // The name is set before the contains check, so a list lookup that compares names
               // uses the typed name.
               group.setName(nameInput.getText().toString());

               if (AppState.getInstance().metaVO.getApplicationVO().getGrouplist().contains(group))
               {
                  AppState.getInstance().metaVO.getApplicationVO().getGrouplist().remove(group);
                  // Deletion saves with updateMetaVO, while the save path below uses saveMetaVO.
                  AppDatabase.getInstance().updateMetaVO(AppState.getInstance().metaVO);
               }
               activity.refreshAdapter();

               activity.hideGroupPopup();
            }
            break;
         }
         case R.id.type:
         {
            // An empty name stops here before any checked flags are cleared.
            if (nameInput.getText().toString().equalsIgnoreCase(""))
            {
               AppUtils.showMessage(activity, activity.getResources().getString(
                  R.string.systemmessage), activity.getResources().getString(
                  R.string.empty_group_name), 11, 0, false);
               break;
            }
            // The members are rebuilt from scratch on every save, based only on the current
            // checked flags.
            group.getUsersOfGroup().clear();
            for (int i = 0; i < users.size(); i++)
            {
               UserListVO currentObj = users.get(i);
               if (currentObj.isChecked())
               {
                  // The flag is cleared as the user is added, so the next time the popup opens
                  // every box starts unchecked.
                  currentObj.setChecked(false);
                  int exists = indexOfUser(group.getUsersOfGroup(), currentObj);
                  // indexOfUser returns 0 both when the user is absent and when the user is first.
                  // Each added user's actual index is its position at append time: 0, 1, 2 and so
                  // on.
                  if (exists == 0)
                  {
                     // adding
                     currentObj.setActualIndex(group.getUsersOfGroup().size());
                     group.getUsersOfGroup().add(currentObj);
                  }
               }
               else
               {
                  int exists = indexOfUser(group.getUsersOfGroup(), currentObj);
                  // Only a nonzero index causes a removal, so an unchecked user matched at
                  // position 0 stays.
                  if (exists != 0)
                  {
                     // removing
                     group.getUsersOfGroup().remove(group.getUsersOfGroup().get(exists));
                  }
               }
            }
            // A group is saved only if it has at least one member. A new group's actual index is
            // the group list's length before the append.
            if (group.getUsersOfGroup().size() > 0 &&
               !nameInput.getText().toString().equalsIgnoreCase(""))
            {
               group.setName(nameInput.getText().toString());
               if (!(AppState.getInstance().metaVO.getApplicationVO().getGrouplist()
                  .contains(group)))
               {
                  group.setActualIndex(AppState.getInstance().metaVO.getApplicationVO()
                     .getGrouplist().size());
                  AppState.getInstance().metaVO.getApplicationVO().getGrouplist().add(group);
               }

               activity.refreshAdapter();
               AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
               activity.hideGroupPopup();
            }
            else if (nameInput.getText().toString().equalsIgnoreCase(""))
            {
               AppUtils.showMessage(activity, activity.getResources().getString(
                  R.string.systemmessage), activity.getResources().getString(
                  R.string.empty_group_name), 11, 0, false);
            }
            else
            {
               AppUtils.showMessage(activity, activity.getResources().getString(
                  R.string.systemmessage), activity.getResources().getString(
                  R.string.not_selected_any_answer), 11, 0, false);
            }
            break;
         }
      }
   }

   // returns 0 both when the user is not found and when it is the first entry
   private static int indexOfUser(ArrayList<UserListVO> list, UserListVO group)
   {
      int i = 0;
      for (; i < list.size(); i++)
      {
         if (list.get(i).getFuid().equalsIgnoreCase(group.getFuid()))
         {
            return i;
         }
      }
      return 0;
   }

   /**
    * The adapter is detached first and then replaced, so the list rebuilds every row from
    * filteredUsers.
    */
   final void refreshList()
   {
      userList.setAdapter(null);
      userList.setAdapter(new RecommendUserAdapter(this, activity));
      ((RecommendUserAdapter) userList.getAdapter()).notifyDataSetChanged();
   }
}
