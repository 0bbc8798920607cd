/*
 * Pages a user list as the user scrolls and hides or shows a search bar kept in static fields of
 * UserListActivity, depending on scroll direction. Each constructor registers the view as its own
 * scroll listener. onScroll shows a footer and asks the load-more listener for the next page, once
 * per page, guarded by the loading flag; appendItems clears that flag when the rows arrive.
 * showLoadingFooter must run before setUserAdapter, appendItems or any scroll with a non-empty
 * adapter, since each of those uses footerView, and setLoadMoreListener must supply the listener
 * and context first.
 */
package com.quaralin.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaralin.R;
import com.quaralin.activities.UserListActivity;
import com.quaralin.vo.UserListRow;

import java.util.Collection;
import java.util.List;

import unnamed.LoadMoreListener;
import unnamed.UserListAdapter;

public class EndlessUserListView extends ListView implements AbsListView.OnScrollListener {

	private View footerView;
	private UserListAdapter userAdapter;
	/**
	 * True from the moment a page is requested until appendItems has added its rows; it stays true
	 * if adding the rows throws, and while it is true, reaching the end requests nothing.
	 */
	public boolean loading;
	private LoadMoreListener loadMoreListener;
	/**
	 * First visible position recorded at the previous scroll-state change; starts at 0 and is
	 * compared with the current position to tell the scroll direction.
	 */
	private int lastFirstVisible;
	private boolean scrollingUp;
	private Context context;
	AnimationDrawable progressAnimation;
	ImageView progressImage;

	public EndlessUserListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public EndlessUserListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public EndlessUserListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}
	
	/**
	 * The context stored here is the one onScrollStateChanged uses to load the slide-in animation
	 * for the search bar.
	 */
	public final void setLoadMoreListener(LoadMoreListener loadMoreListener, Context mContext) {
		this.loadMoreListener = loadMoreListener;
		this.context = mContext;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// With no adapter or no rows there is nothing to page through, so neither the footer nor a
		// request is touched.
		if (this.getAdapter() == null || this.getAdapter().getCount() == 0) {
			return;
		}
		
		// reached the end of the list: show the footer and request the next page
		if ((firstVisibleItem + visibleItemCount >= totalItemCount) && loading == false) {
			
			// The GONE check makes each end-of-list arrival request once: for example, first 12,
			// visible 8, total 20 gives 20 >= 20, so the footer is shown and added and
			// loadMoreUsers is called, and later scroll events skip this until appendItems hides
			// the footer again.
			if (footerView.getVisibility() == View.GONE) {
				footerView.setVisibility(View.VISIBLE);
				addFooterView(footerView);
				loading = true;
				
				loadMoreListener.loadMoreUsers();
			}
			
		} else {
			// Leaving the end only hides the footer; it stays attached until setUserAdapter or
			// appendItems removes it.
			footerView.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if (scrollState == SCROLL_STATE_IDLE) {
			Log.i("a", "scrolling stopped...");
	    }
		
			// hide the search bar when scrolling down, show it again when scrolling up
			if (view.getId() == this.getId()) {
	        // Direction is judged only at scroll-state changes, not per frame: if the last
	        // position was 5 and it is now 9, the list moved down and the bar is collapsed unless
	        // already GONE; equal positions change nothing.
	        final int currentFirstVisible = this.getFirstVisiblePosition();

	        if (currentFirstVisible > lastFirstVisible) {
	        	scrollingUp = false;
	            Log.i("a", "scrolling down...");
	            if (UserListActivity.searchMainLayout.getVisibility() != View.GONE) {
	            	UserListActivity.animateHeight(UserListActivity.searchMainLayout);
	            }
	        } else if (currentFirstVisible < lastFirstVisible) {
	        	scrollingUp = true;
	            Log.i("a", "scrolling up...");
	            if (UserListActivity.searchMainLayout.getVisibility() != View.VISIBLE) {
	            	// Uses the context from setLoadMoreListener, so that call must come before the
	            	// first upward scroll.
	            	Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_top_to_bottom);
	            	UserListActivity.searchMainLayout.setAnimation(animation);
	            	UserListActivity.searchMainLayout.setVisibility(View.VISIBLE);
	            }
	        }

	        // Recorded whatever the direction, so the next state change compares against this
	        // position.
	        lastFirstVisible = currentFirstVisible;
	        }
	}
	
	/**
	 * Inflates the footer, starts its frame animation from the image background and adds it to the
	 * list; the same footerView instance is reused afterwards, toggled by visibility and
	 * add/remove.
	 */
	public final void showLoadingFooter() {
		LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView =  inflater.inflate(R.layout.loading_layout, null);
		
		progressImage = (ImageView) footerView.findViewById(R.id.ll_thumbnailprogress);
		progressImage.setBackgroundResource(R.drawable.progress_images);
		
		progressAnimation = (AnimationDrawable) progressImage
				.getBackground();
		progressAnimation.start();
		
		addFooterView(footerView);
	}

	/**
	 * Removing and hiding the footer here puts it in the GONE state that onScroll needs before it
	 * will request the first extra page; userAdapter is kept for appendItems.
	 */
	public final void setUserAdapter(UserListAdapter newAdapter) {
		super.setAdapter(newAdapter); 
		userAdapter = newAdapter;
		removeFooterView(footerView);
		footerView.setVisibility(View.GONE);
	}
	
	/**
	 * Hides and removes the footer before adding rows so the next end-of-list arrival can show it
	 * and request again. The cast is unchecked, and loading is reset only after the rows are added
	 * and the adapter notified.
	 */
	public final void appendItems(List<? extends Object> newItems) {
		removeFooterView(footerView);
		footerView.setVisibility(View.GONE);
		
		try {
			userAdapter.addAll((Collection<? extends UserListRow>) newItems);
			userAdapter.notifyDataSetChanged();

			loading = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
