/*
 * Receives the image urls as a string list in the Intent, so only plain strings pass between
 * activities. The ViewPager creates an ImageView for each page it keeps, loads it with Glide and
 * removes it when the page is dropped. The page counter is kept in step by a page change listener
 * plus one direct call for the starting page.
 */
package com.draverex.client.ui.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：全屏显示一组图片，从 "position" 开始，左右滑动切换，点击图片关闭。
 */
public class PhotoViewActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvIndex)
    TextView tvIndex;

    /**
     * Read once from the Intent in initView and shared by the counter and the adapter.
     */
    private List<String> images;

    /**
     * Only the imageUrl of each bean is passed on, under "images".
     */
    public static void startActivity(Activity act, int position, List<ImageBean> imageList) {
        // imageList must not be null. Urls are copied in order, so position points at the same
        // image in both lists.
        ArrayList<String> images = new ArrayList<>();
        for (ImageBean bean : imageList) {
            images.add(bean.imageUrl);
        }
        act.startActivity(new Intent(act, PhotoViewActivity.class)
                .putExtra("position", position)
                .putStringArrayListExtra("images", images));
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_photo_view, null);
    }

    @Override
    protected void setActionBarDetail() {
        layActionBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        images = getIntent().getStringArrayListExtra("images");
        // Expected to be between 0 and images.size() - 1; the default is the first image.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The listener fires only when the page actually changes, so it never runs for a start at
        // 0; the direct showIndex call sets the first counter text in every case.
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    /**
     * Shows the page number, e.g. "2/5" on the second of five images.
     */
    private void showIndex(int position) {
        tvIndex.setText((position + 1) + "/" + images.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own ImageView, so matching is by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Views are not recycled: the pager keeps only pages near the current one and
            // destroyItem removes the others, so a page that comes back gets a new ImageView.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Glide.with(activity).load(images.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes exactly the view that instantiateItem added and returned for this page.
            container.removeView((View) object);
        }
    }
}
