/*
 * Turns a list of items into one video detail fragment each, built from the item's path, and
 * serves them to the pager in list order. Each setImages call replaces every fragment. Because
 * getItemPosition always answers POSITION_NONE, the pager discards and recreates its pages after
 * each change. When a fragment reports it is visible, its root view is handed to the pager as the
 * current view.
 */
package net.jalvinex.wansviewplus.main.mine.local.video;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;
import net.jalvinex.wansviewplus.main.mine.local.image.widget.DragViewPager;

public class VideoPagerAdapter extends FragmentStatePagerAdapter {

    private DragViewPager pager;
    private ArrayList<Fragment> fragments;

    public VideoPagerAdapter(FragmentManager fm, List<ImageInfo> urls, DragViewPager pager) {
        super(fm);
        this.pager = pager;
        // Attaching before setImages lets the first notifyDataSetChanged reach the pager. It also
        // lets callers read pager.getAdapter() straight after construction.
        this.pager.setAdapter(this);
        setImages(urls);
    }

    private void updateCurrentView(VideoDetailFragment fragment) {
        View view = fragment.getView();
        pager.setCurrentShowView(view);
    }

    private void setFragments(ArrayList<Fragment> fragments) {
        if (this.fragments != null) {
            this.fragments.clear();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setImages(List<ImageInfo> urls) {
        int size = urls.size();
        ArrayList<Fragment> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            VideoDetailFragment fragment = VideoDetailFragment.newInstance(urls.get(i).getImagePath());
            // Each fragment reports when it becomes visible, so the pager always holds the view of
            // the page on screen.
            fragment.setVisibleListener(() -> {
                updateCurrentView(fragment);
            });
            result.add(fragment);
        }
        setFragments(result);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so after setImages the pager rebuilds all pages even where
        // an item kept its position.
        return POSITION_NONE;
    }
}
