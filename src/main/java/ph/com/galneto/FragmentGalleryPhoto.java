/*
 * Shows the records of the Parse "Gallery" class in a three-column staggered grid through
 * GalleryAdapter, which runs the query built by PhotoQueryFactory. A swipe refresh sets
 * isRefreshing, which both skips the query cache and suppresses the full-screen progress bar.
 * Separately, loadGalleryThumbs fetches the first five thumbnail URLs and passes them to
 * FragmentGallery2's slideshow when that fragment is the host activity's current one.
 */
package ph.com.galneto;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.adapter.GalleryAdapter;

public class FragmentGalleryPhoto extends BaseFragment {
	
	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.progressbar) ProgressBar progressbar;

	Unbinder binding;
	
	private GalleryAdapter adapter;
	private Context context;
	
	private int screenWidth; 
	private boolean isRefreshing;
	final int imageCount = 5;
	private int pageIndex = 0;
	
	public FragmentGalleryPhoto() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_gallery_photo, container, false);
		binding = ButterKnife.bind(this, v);
		
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must be set before setupAdapter, which hands context to GalleryAdapter, and before the
		// cast in loadGalleryThumbs.
		context = getActivity();
		
		screenWidth = UtilsApp.getScreenWidth((Activity)context);
		
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				isRefreshing = true;
				// Nothing is refreshed if the swipe happens before setupAdapter has built the
				// adapter.
				if (adapter != null)
					adapter.refresh();
			}
		});
        
        
        setupAdapter();
        
        loadGalleryThumbs();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		binding.unbind();
	}
	private void setupAdapter(){
		showProgress();
		PhotoQueryFactory photoQueryFactory = new PhotoQueryFactory();

		// The adapter receives this fragment, which gives it access to the public hideProgress and
		// hideRefresh methods.
		adapter = new GalleryAdapter(context, photoQueryFactory, true, this);
        recyclerView.setAdapter(adapter);
	}
	
	public class PhotoQueryFactory implements ParseQueryAdapter.QueryFactory<ParseObject> {
		
		public PhotoQueryFactory() {
			super();
		}

		@Override
		public ParseQuery<ParseObject> create() {
			// Here we can configure a ParseQuery to our heart's desire.
	        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gallery");
	        query.orderByDescending("datePublished");
	        // With CACHE_THEN_NETWORK, Parse serves cached results first and then network results.
	        // During a refresh the default policy is kept so the newest records come straight from
	        // the network.
	        if (!isRefreshing)
	        	query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
	        return query;
		}
	}
	public void hideProgress() {
		// Returns early unless isFragmentActive() is true, so the progress bar is only touched
		// while the fragment counts as active.
		if (!isFragmentActive()) return;
        	
    	progressbar.setVisibility(View.GONE);
    }
    public void showProgress() {
    	if (!isRefreshing) progressbar.setVisibility(View.VISIBLE);
    }
    public void hideRefresh() {
    	if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }
	
	private void loadGalleryThumbs(){
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Gallery");
		// Ordered by updatedAt, unlike the grid's datePublished, so the slideshow can show
		// different records from the top of the grid.
		query.orderByDescending("updatedAt");
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
		query.findInBackground(new FindCallback<ParseObject>() {
			
			@Override
			public void done(List<ParseObject> objects, ParseException e) {
				if (e == null){
					final ArrayList<String> urls = new ArrayList<>();
					
					int index = 0;
					for (ParseObject obj : objects) {
						// A missing thumbnail is stored as an empty string so each list position
						// still matches a record. The slideshow skips empty entries.
						urls.add(TextUtils.isEmpty(obj.getString("imageThumb")) ? "" : obj.getString("imageThumb"));
						index++;
						// Stops after five records. For example, with 3 records index ends at 3,
						// which is below imageCount, so the method returns and no slideshow
						// starts.
						if (index >= imageCount)
							break;
					}
					// The slideshow only starts with a full set of images
					if (index < imageCount)
						return;
					// Casts context to ActivityMain without a check, then starts the slideshow
					// only when the current fragment is a FragmentGallery2.
					Fragment f =((ActivityMain) context).getCurrentFragment();
					if (f != null) 
						if (f instanceof FragmentGallery2)
							((FragmentGallery2) f).startSlideshow(urls);
						
				}
			}
		});
	}
}
