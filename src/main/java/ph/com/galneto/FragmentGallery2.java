/*
 * Hosts a gallery screen with three tabs (photos, videos, wallpapers) in a ViewPager, a header
 * image that runs a zoom and slide slideshow, and a collapsing app bar. onCreateView binds the
 * views and measures the tab strip, and onActivityCreated then stores the context and screen width
 * and builds the pager. Tab selection and app bar scrolling share currentTitle and isCollapsed,
 * which decide whether the host ActivityMain toolbar shows the selected tab's name or the generic
 * galleries title. startSlideshow is called from outside, by FragmentGalleryPhoto, once it has
 * five thumbnail URLs.
 */
package ph.com.galneto;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.widget.CustomTypefaceSpan;

public class FragmentGallery2 extends Fragment {
	
	@BindView(R.id.tlGallery) TabLayout tlGallery;
	@BindView(R.id.vpGallery) ViewPager vpGallery;
	@BindView(R.id.imgHeader) ImageView imgHeader;
	@BindView(R.id.tvHeaderText) TextView tvHeaderText;
	@BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;
	
	Unbinder binding;
	
	private Context context;
	/**
	 * Stays 0 until the tab strip's first layout, and the app bar listener ignores offsets until
	 * it is set.
	 */
	private int tabHeight;

	private TabPagerAdapter pagerAdapter;
	private String currentTitle;
	private Fragment currentFragment;
	
	/**
	 * Length of the slideshow cycle; the URL list passed to startSlideshow must hold at least this
	 * many entries, or urls.get throws.
	 */
	final int imageCount = 5;
	private int imageIndex = 0;
	private int screenWidth;
	private FragmentGalleryPhoto photosFragment = null;
	private FragmentGalleryVideo videosFragment = null;
	
	/**
	 * Set only while the host is ActivityMain, so every setActionBarTitle call guarded by it can
	 * safely cast context.
	 */
	private boolean isCollapsed = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_gallery2, container, false);
		binding = ButterKnife.bind(this, v);

		// The height is known only after layout, so it is read once in the first global layout
		// pass and the listener then removes itself.
		tlGallery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				tabHeight = tlGallery.getHeight();
				tlGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		context = getActivity();
		
		// Kept for Picasso's resize, so each header image is scaled to the full screen width by
		// 250dp.
		screenWidth = UtilsApp.getScreenWidth((Activity)context);
		
		// Runs after context is assigned because the title spans built inside setupViewPager need
		// it.
		setupViewPager();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		binding.unbind();
	}

	private void setupViewPager() {
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

		// Adding order fixes the tab positions: photos is 0, videos is 1 and wallpapers is 2,
		// which the tab listener relies on. After the three adds, currentFragment holds the
		// wallpapers fragment.
		FragmentGalleryPhoto fragmentPhotos = new FragmentGalleryPhoto();
		currentFragment = fragmentPhotos;
		pagerAdapter.addFragment(currentFragment, getActivity().getString(R.string.photos));

		FragmentGalleryVideo fragmentVideos = new FragmentGalleryVideo();
		currentFragment = fragmentVideos;
		pagerAdapter.addFragment(currentFragment, getActivity().getString(R.string.videos));
		
		WallpaperGalleryFragment fragmentWallpapers = new WallpaperGalleryFragment();
		currentFragment = fragmentWallpapers;
		pagerAdapter.addFragment(currentFragment, getActivity().getString(R.string.wallpapers));


		vpGallery.setAdapter(pagerAdapter);
		
		// Give the TabLayout the ViewPager
		tlGallery.setupWithViewPager(vpGallery);
		tlGallery.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.tw__solid_white)));
		tlGallery.setSelectedTabIndicatorColor(Color.RED);
		tlGallery.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabReselected(final TabLayout.Tab tab) {
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}
			
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// All three branches do the same work for their position, and any position past 2
				// changes nothing. The header text always gets the new tab name, but the toolbar
				// only gets it while the app bar is collapsed.
				if (tab.getPosition() == 0){
					currentTitle = pagerAdapter.getPageTitle(0).toString(); 
					vpGallery.setCurrentItem(0, true);
					SpannableString title = makeTitleSpan(currentTitle);
					if (isCollapsed)
						setActionBarTitle(title);
					tvHeaderText.setText(title);
				} else if (tab.getPosition() == 1){
					currentTitle = pagerAdapter.getPageTitle(1).toString(); 
					vpGallery.setCurrentItem(1, true);
					SpannableString title = makeTitleSpan(currentTitle);
					if (isCollapsed)
						setActionBarTitle(title);
					tvHeaderText.setText(title);
				} else if (tab.getPosition() == 2){
					currentTitle = pagerAdapter.getPageTitle(2).toString(); 
					vpGallery.setCurrentItem(2, true);
					SpannableString title = makeTitleSpan(currentTitle);
					if (isCollapsed)
						setActionBarTitle(title);
					tvHeaderText.setText(title);
				} 
			}
		});
		// Shows the first tab's name in the header before any tab is selected. It builds the same
		// span as makeTitleSpan.
		currentTitle = pagerAdapter.getPageTitle(0).toString();
		SpannableString title = new SpannableString(currentTitle);
        title.setSpan(new CustomTypefaceSpan(context, UtilsApp.FONT_ROCKWELL), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHeaderText.setText(title);

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {	
				if (tabHeight != 0){
					// The bar counts as collapsed when it has scrolled up by exactly the tab
					// height. For example, with tabHeight 112 only verticalOffset -112 matches,
					// while -111 or 0 fall through to the expanded branch.
					if (verticalOffset == tabHeight * -1) {
						if (context instanceof ActivityMain) {
							isCollapsed = true;
							if (context instanceof ActivityMain)
								updateTitle(currentTitle);
						}
					} else {
						// The expanded branch clears isCollapsed even when the host is not
						// ActivityMain, but it touches the toolbar only when it is.
						isCollapsed = false;
						if (context instanceof ActivityMain)
							updateTitle(context.getString(R.string.galleries));
					}
				}
			}
		});
	}

	/**
	 * Chains three animations in a loop, anim1 then anim2 then anim3 then back to anim1. Each
	 * animation's end loads the URL at imageIndex into the header and advances the index.
	 * clearAnimation stops any earlier cycle before the new chain starts.
	 */
	public void startSlideshow(final ArrayList<String> urls){
		imgHeader.clearAnimation();

		final Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
		final Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
		final Animation anim3 = AnimationUtils.loadAnimation(context, R.anim.translate_top_right);
		
		anim1.setAnimationListener(new Animation.AnimationListener() {  
			@Override
		    public void onAnimationEnd(Animation animation) {
		    	String url = urls.get(imageIndex);
		    	if (!TextUtils.isEmpty(url)){
		    		clearImage(imgHeader);
					Picasso.with(getActivity())
						.load(url)
						.resize(screenWidth, UtilsApp.dpToPx(250))
						.centerCrop()
						.into(imgHeader);
		    	}
		    	// Wraps the index around the cycle, for example 3 becomes 4 and 4 becomes 0. It
		    	// advances even when the URL was empty, so an empty entry just leaves the previous
		    	// image in place.
		    	imageIndex = (imageIndex + 1) >= imageCount ? 0 : (imageIndex + 1);
		    	imgHeader.startAnimation(anim2);
		    }
		    
	        @Override
	        public void onAnimationRepeat(Animation animation) {}
	        @Override
	        public void onAnimationStart(Animation animation) {}
	    });
		anim2.setAnimationListener(new Animation.AnimationListener() {  
			@Override
		    public void onAnimationEnd(Animation animation) {
		    	String url = urls.get(imageIndex);
		    	if (!TextUtils.isEmpty(url)){ 
		    		clearImage(imgHeader);
					Picasso.with(getActivity())
						.load(url)
						.resize(screenWidth, UtilsApp.dpToPx(250))
						.centerCrop()
						.into(imgHeader);
		    	}
		    	imageIndex = (imageIndex + 1) >= imageCount ? 0 : (imageIndex + 1);
		    	imgHeader.startAnimation(anim3);
		    }
		    
	        @Override
	        public void onAnimationRepeat(Animation animation) {}
	        @Override
	        public void onAnimationStart(Animation animation) {}
	    });
		anim3.setAnimationListener(new Animation.AnimationListener() {  
			@Override
		    public void onAnimationEnd(Animation animation) {
		    	String url = urls.get(imageIndex);
		    	if (!TextUtils.isEmpty(url)){
		    		clearImage(imgHeader);
					Picasso.with(context)
						.load(url)
						.resize(screenWidth, UtilsApp.dpToPx(250))
						.centerCrop()
						.into(imgHeader);
		    	}
		    	imageIndex = (imageIndex + 1) >= imageCount ? 0 : (imageIndex + 1);
		    	imgHeader.startAnimation(anim1);
		    }
		    
	        @Override
	        public void onAnimationRepeat(Animation animation) {}
	        @Override
	        public void onAnimationStart(Animation animation) {}
	    });
		
		// Loads the first image at once, without waiting for an animation to end, then advances
		// the index so anim1's end shows the next one.
		String url = urls.get(imageIndex);
    	if (!TextUtils.isEmpty(url)){ 
			Picasso.with(getActivity())
				.load(url)
				.resize(screenWidth, UtilsApp.dpToPx(250))
				.centerCrop()
				.into(imgHeader);
    	}
    	imageIndex = (imageIndex + 1) >= imageCount ? 0 : (imageIndex + 1);
		imgHeader.startAnimation(anim1);
	}
	
	/**
	 * A null drawable makes the bitmap read throw, and the catch absorbs it, so the view is always
	 * emptied before Picasso loads the next image.
	 */
	private void clearImage(ImageView view){
		 try {
			((BitmapDrawable) view.getDrawable()).getBitmap();
		} catch (OutOfMemoryError e) {
		} catch (NullPointerException e){
		}
		view.setImageBitmap(null);
	}
	
	/**
	 * Returns the span it sets so a caller can reuse it. The call casts context to ActivityMain,
	 * so it must only run when the host is that activity.
	 */
	private SpannableString updateTitle(String text){
		SpannableString title = makeTitleSpan(text);
		setActionBarTitle(title);
		return title;
	}
	
	private void setActionBarTitle(SpannableString title){
		((ActivityMain) context).toolbar.setTitle(title);
	}
	
	private SpannableString makeTitleSpan(String header){
		SpannableString title = new SpannableString(header);
		// The typeface span covers the whole text, from 0 to its length. The exclusive flags mean
		// text later inserted at either edge does not take the font.
		title.setSpan(new CustomTypefaceSpan(context, UtilsApp.FONT_ROCKWELL), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return title;
	}

	/**
	 * Keeps fragments and titles in two parallel lists that share one index. addFragment is the
	 * only way to add, so the two lists always stay the same length.
	 */
	public class TabPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter {
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final List<String> titles = new ArrayList<String>();
		
		public TabPagerAdapter(FragmentManager m) {
			super(m);
		}
		
		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}
		
		@Override
		public int getCount() {
			return this.fragments.size();
		}
		
		public void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return this.titles.get(position);
		}
	}
}
