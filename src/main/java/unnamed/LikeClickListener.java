/*
 * Toggles the like on the screen's current item. The stored favourite flag picks the direction.
 * Then the icon, the item's flag and count, the database row and a setLike server request are all
 * updated.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.NotificationScreen;

public final class LikeClickListener implements View.OnClickListener {

    private final ItemViewHolder holder;
    final NotificationScreen screen;
    /**
     * Holds the count during one click only; nothing else in this class reads it.
     */
    long likesValue;

    public LikeClickListener(
    		final NotificationScreen screen,
    		final ItemViewHolder holder) {
    	
        super();
        this.screen = screen;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
    	
        boolean isFavourite = false;
        if (AppDatabase.getInstance().isFavourite(this.screen.dataItem.getCid())) {
        	
            isFavourite = false;
            this.holder.checkImage.setImageResource(R.drawable.detail_likes);
            this.screen.dataItem.setFav(false);
            this.likesValue = this.screen.dataItem.getLikes();
            this.likesValue--;
            // Clamps at zero: unliking an item with 0 likes computes -1 and stores 0.
            this.likesValue = this.likesValue < 0 ? 0 : this.likesValue;
            this.screen.dataItem.setLikes(this.likesValue);
        }
        else {
        	
            isFavourite = true;
            this.holder.checkImage.setImageResource(R.drawable.like_filled_red);
            this.screen.dataItem.setFav(true);
            this.likesValue = this.screen.dataItem.getLikes();
            this.likesValue++;
            this.likesValue = this.likesValue < 0 ? 0 : this.likesValue;
            this.screen.dataItem.setLikes(this.likesValue);
        }
        
        AppDatabase.getInstance();
        // Saves 1 or 0 for the flag, together with the updated count read back from dataItem.
        AppDatabase.saveBookmarkFav(
        		this.screen.dataItem.getCid(),
        		isFavourite ? 1 : 0,
            	(int)this.screen.dataItem.getLikes());
        // Send the new like state to the server
        AppUtils.runRequestTask(
        		this.screen,
        		this.screen.dataItem.getCid(),
        		this.screen.cidTitle,
        		this.screen.secondaryId, "" + (isFavourite ? 1 : 0), "setLike");
    }
}
