/*
 * Feeds an expandable list with exactly two groups. Group 0 holds the non-hidden groups from the
 * application metadata and group 1 the non-hidden users the activity displays. getChildrenCount
 * rebuilds both backing lists, so getChild and getChildView rely on it having run for that group.
 * Child rows take their checked state from the activity's filledChoices and wire checkbox, label
 * and edit listeners. Header rows show counts and hold the select-all, expand and create-group
 * listeners. Selection state lives in the activity (edited users, selected ids, all users), which
 * every listener here reads and changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.RecommendActivity;
import com.quaralin.vo.GroupsVO;
import com.quaralin.vo.UserListVO;

import java.util.ArrayList;

public final class RecommendListAdapter extends BaseExpandableListAdapter {
	final RecommendActivity activity;
	Context context;
    LayoutInflater inflater;
    /**
     * Null until the first users count, and after clearUsers. Each count refills it with the
     * visible users.
     */
    ArrayList<UserListVO> users;
    /**
     * Null until the first groups count, and after clearGroups. Each count refills it with the
     * visible groups.
     */
    ArrayList<GroupsVO> groups;
  
    
      
	 	public RecommendListAdapter(RecommendActivity activity, Context context) {
    	this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        // Creating the adapter also replaces the activity's image loader.
        activity.helper = new ImageLoadManager(context);
        this.context = context;

    }
    
    /**
     * The next getChildrenCount for group 1 allocates a new list.
     */
    public void clearUsers(){
    	users=null;
    }
    
    public void clearGroups(){
    	groups=null;
    }
    @Override
    public int getGroupCount() {  
        // Group 0 is groups and group 1 is users. Every position test in the adapter and its
        // listeners relies on this layout.
        return 2;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	// Relies on getChildrenCount having filled the list for this group. Before that, the field
    	// is null.
    	if(groupPosition==0)
    		return groups.get(childPosition);
		else
			return users.get(childPosition);
         
    }
    
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
     
    
    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
    	
    	final SelectableItem child = (SelectableItem) getChild(groupPosition, childPosition);
        // A new row is inflated on every call and convertView is ignored, so no state from a
        // recycled row carries over.
        convertView = (View) inflater.inflate(R.layout.parentrecommendlayout, parent, false);
            
        TextView label = (TextView) convertView.findViewById(R.id.title);
        final CheckBox selected = (CheckBox) convertView.findViewById(R.id.check);
        ImageView edit = (ImageView) convertView.findViewById(R.id.edit);
        label.setTypeface(RecommendActivity.getTypeface(activity));
        if(groupPosition == 0){
        	edit.setVisibility(View.VISIBLE);
        }
        else{
        	edit.setVisibility(View.GONE);
        }
        	
        // Users who don't allow recommending get a disabled checkbox and skip the checked-state
        // handling below. Their listeners are still attached.
        if(groupPosition==1 && !((UserListVO)child).isRecommendongAllowed())
           	selected.setEnabled(false);
        else
        {
            if(child instanceof UserListVO)
            {
            	// Check the user if its id is among the already chosen ones
            	Boolean editabled=false;
            	// The checked flag is recomputed on every bind, so a user's state always ends up
            	// matching filledChoices. For example, filledChoices [" 42"] is trimmed to "42"
            	// and checks the user with fuid "42".
            	if(activity.filledChoices!=null){
            		for(int i=0;i<activity.filledChoices.length;i++){
            			String fuid=((UserListVO)child).getFuid();
            			
            			if(activity.filledChoices[i].trim().equals(fuid)){
            				
            				editabled = true;
            			}
            		}
            	}
            	
            	if(editabled){
            		child.setChecked(true);
            	}
            	else child.setChecked(false);
            }
            // Each checked user row is added to the edited users once.
            if(child.isChecked()){
            	// The state is set before the listeners are attached below, so binding a row does
            	// not fire ChildCheckChangeListener or toggle the fuid.
            	selected.setChecked(true);
            	
            	  if(child instanceof UserListVO && !RecommendActivity.getEditedUsers(activity).contains((UserListVO) child))
            	  {
            		 RecommendActivity.getEditedUsers(activity).add((UserListVO) child);
            	  }
            }
             
            else {
            	selected.setChecked(false);
            }
        }
        	
        selected.setOnCheckedChangeListener(new ChildCheckChangeListener(this, child));
        label.setOnClickListener(new ChildRowClickListener(this, child, selected));
        // Every row gets the edit listener, but the icon is visible only in group 0, so only group
        // rows can reach its GroupsVO cast.
        edit.setOnClickListener(new EditGroupClickListener(this, child));
        
             
        label.setText(child.getName());
          
        return convertView;
    }
    
    
     
    @Override
    public int getChildrenCount(int groupPosition) {
    	// The list is rebuilt from the application metadata on each call, so hide flags changed
    	// elsewhere show up on the next layout pass.
    	if(groupPosition==0){
    		
			ArrayList<GroupsVO> vo = AppState.getInstance().metaVO.getApplicationVO().getGrouplist();
			
			// The same list instance is reused and cleared, so references held elsewhere see the
			// new contents.
			if(groups==null) groups = new ArrayList<GroupsVO>();
			groups.clear();
			for(int i=0;i<vo.size();i++)
			{
				GroupsVO obj=(GroupsVO) vo.get(i);
				if(!obj.isHide()){
					groups.add(obj);
				}
			}
			
			return groups.size();
    	}
		else{
			return filterVisibleUsers(RecommendActivity.getDisplayedUsers(activity));
		}
    }
     
    /**
     * Copies the non-hidden entries into users and returns their number. For example, 5 displayed
     * users with 2 hidden gives a users list of 3 and a result of 3.
     */
    private int filterVisibleUsers(final ArrayList<UserListVO> vo) {
		if(users==null) users = new ArrayList<UserListVO>();
		users.clear();
		for(int i=0;i<vo.size();i++)
		{
			UserListVO obj=(UserListVO) vo.get(i);
			if(!obj.isHide()){
				users.add(obj);
			}
		}
		return users.size();
	}

	@Override
    public Object getGroup(int groupPosition) {
    	// Headers are drawn from the position alone in getGroupView, so no group object is needed.
    	return null;
    }
 
    
     
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
 
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        
        convertView = (View) inflater.inflate(R.layout.parentrecommendlayout, parent, false);
        
        
        TextView label = (TextView) convertView.findViewById(R.id.title);
        CheckBox select = (CheckBox) convertView.findViewById(R.id.check);
        CheckBox checkAll = (CheckBox) convertView.findViewById(R.id.checkall);
        // The select-all box is hidden here and again below. Its checked state and listener are
        // still set.
        checkAll.setVisibility(View.GONE);
        ImageView edit = (ImageView) convertView.findViewById(R.id.edit);
        
        convertView.setBackgroundColor(Color.parseColor("#018cc8"));
        
        label.setTextColor(Color.WHITE);
       
       // On hdpi the checkbox keeps its space as INVISIBLE, which keeps the title aligned.
       // Elsewhere it is removed with GONE.
       if(AppUtils.getDensityName(activity).equalsIgnoreCase("hdpi"))
        	select.setVisibility(View.INVISIBLE);
        else
        	select.setVisibility(View.GONE);
        	
        label.setTypeface(RecommendActivity.getTypeface(activity));
        checkAll.setTypeface(RecommendActivity.getTypeface(activity));
        // setPadding takes pixels, so the 50 px indent looks different across densities.
        label.setPadding(50 , 0,0,0);
        checkAll.setVisibility(View.GONE);

        if (groupPosition == 0) {
        	// The hidden select-all box mirrors the groups flag. It is checked before its listener
        	// is attached, so this fires nothing.
        	if (RecommendActivity.isGroupsFiltered(activity)) {
        		checkAll.setChecked(true);
        	}
        	// When groups is null, the count is computed here through getChildrenCount, which also
        	// fills the list. Otherwise the current size is shown.
        	if (groups==null) {
            	label.setText(activity.getResources().getString(R.string.groups) + "("
            			+ getChildrenCount(groupPosition) + ")");
            }
            else{
            	label.setText(activity.getResources().getString(R.string.groups) + "(" + groups.size() + ")");
            }
        } else {
        	if(RecommendActivity.isLoadingMore(activity)) {
        		checkAll.setChecked(true);
        	}
        	edit.setVisibility(View.INVISIBLE);
        	// A result count of -1 shows the bare label. Any other value is appended, as in
        	// "Users(12)".
        	if(RecommendActivity.getResultCount(activity)==-1){
        		 label.setText(activity.getResources().getString(R.string.users));
        	}
        	else{
        		label.setText(activity.getResources().getString(R.string.users) + "(" + RecommendActivity.getResultCount(activity) + ")");
        	}
            // Group 1 is expanded each time its header is bound.
            RecommendActivity.getListView(activity).expandGroup(1);
        }
        
        
        
        // For group 1 the edit icon is INVISIBLE, so only the groups header can open the create
        // popup.
        edit.setOnClickListener(new CreateGroupClickListener(this));
        convertView.setOnClickListener(new GroupRowClickListener(this, groupPosition));
        label.setOnClickListener(new GroupTitleClickListener(this, groupPosition));
        
        checkAll.setOnCheckedChangeListener(new GroupSelectAllListener(this, groupPosition));
        return convertView;
    }
      
    /**
     * For each user in the activity's full list, clears the flag and then sets it if any entry of
     * editedUsers has the same fuid, ignoring case. For example, all users A, B, C with
     * editedUsers [b] leaves only B checked.
     */
    public void updateSelection(ArrayList<UserListVO> editedUsers)
        {
     	   for(int i=0;i<RecommendActivity.getAllUsers(activity).size();i++){
     		   RecommendActivity.getAllUsers(activity).get(i).setChecked(false);
     		   for(int j=0;j<editedUsers.size();j++)
     		   {
     			   if(editedUsers.get(j).getFuid().equalsIgnoreCase((RecommendActivity.getAllUsers(activity).get(i)).getFuid())){
     				  RecommendActivity.getAllUsers(activity).get(i).setChecked(true);
     			   }
     		   }
     	   }
        }
    
    /**
     * Flips membership: a fuid already present is removed and an absent one is added. Two calls
     * with the same fuid leave the set as it was.
     */
    public void toggleFuid(final String fuid)
    {
  	   if(RecommendActivity.getSelectedIds(activity).contains(fuid))
		   RecommendActivity.getSelectedIds(activity).remove(fuid);
  	   else
  		   RecommendActivity.getSelectedIds(activity).add(fuid);
    }
    
    @Override
    public boolean hasStableIds() {
    	return true;
    }
     
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
    
}
