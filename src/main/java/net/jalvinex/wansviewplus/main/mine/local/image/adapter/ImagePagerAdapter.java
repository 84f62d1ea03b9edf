/*
 * Builds one detail page per image path and keeps the DragViewPager told which page view to move.
 * The adapter binds itself to the pager first, then fills its fragment list. Each setImages call
 * replaces every page.
 */
package net.jalvinex.wansviewplus.main.mine.local.image.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;
import net.jalvinex.wansviewplus.main.mine.local.image.ui.ImageDetailFragment;
import net.jalvinex.wansviewplus.main.mine.local.image.widget.DragViewPager;

/** One ImageDetailFragment per image; attaches itself to the pager and rebuilds all pages on setImages. */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final DragViewPager pager;
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public ImagePagerAdapter(FragmentManager fm, List<ImageInfo> images, DragViewPager pager) {
        super(fm);
        this.pager = pager;
        // Attached while the list is still empty (count 0). The notify at the end of setImages
        // then brings the pages in.
        pager.setAdapter(this);
        setImages(images);
    }

    public void setImages(List<ImageInfo> images) {
        // The old fragments are dropped and a new instance is made for every image, even an
        // unchanged one.
        fragments.clear();
        for (ImageInfo info : images) {
            ImageDetailFragment fragment = ImageDetailFragment.newInstance(info.getImagePath());
            // Each fragment hands its own view to the pager when it is ready. The latest call sets
            // the drag target.
            fragment.setPrepareListener(() -> pager.setCurrentShowView(fragment.getView()));
            fragments.add(fragment);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard every current page on notifyDataSetChanged and
        // call getItem again, so the rebuilt list is shown rather than the cached pages.
        return POSITION_NONE;
    }
}
