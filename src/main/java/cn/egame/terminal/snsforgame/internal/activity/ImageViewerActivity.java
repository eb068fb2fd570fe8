/*
 * Full-screen viewer that pages through image URLs passed in the launching intent. onCreate reads
 * the "paths" array and a start "position" (default 0), then setupViewPager builds one ImageView
 * per path and gives the list to the pager adapter. Each image loads asynchronously through the
 * shared ImageLoader, and tapping any image closes the viewer with a custom exit animation.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ImageOptions;
import cn.egame.terminal.snsforgame.activitylisteners.ImageViewerPagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends Activity implements View.OnClickListener{
	private ViewPager viewPager;
	private int position;
	private RelativeLayout.LayoutParams layoutParams;
	private String[] paths;
	private List views;

	
	/**
	 * layoutParams is created before the loop because addImageView applies it to every view. The
	 * adapter receives the list only after all paths are added, so page i shows paths[i] and
	 * setCurrentItem(position) lands on the requested image.
	 */
	private void setupViewPager(){
		views = new ArrayList();
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		for(String path:paths){
			addImageView(path);
		}
		ImageViewerPagerAdapter adapter = new ImageViewerPagerAdapter(this, views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
	}

	private void addImageView(String url) {
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(layoutParams);
		// FIT_XY stretches the image to fill the page without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.gameShotOptions);
		views.add(imageView);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_screenshots_viewer);
		
		Intent intent = getIntent();
		if(intent != null){
		    paths = intent.getStringArrayExtra("paths");
		    position = intent.getIntExtra("position", 0);
		    setupViewPager();
		}
	}

	@Override
	public void finish() {
		super.finish();
		//动画
		overridePendingTransition(0, R.anim.egame_scale_alpha_out);
	}

	public void onClick(View v) {
		this.finish();
	}
	
}
