/*
 * Feeds a ViewPager one page per banner. instantiateItem inflates item_banner, sets the title,
 * lets Picasso load the image over the logo placeholder, adds the page to the container and
 * returns that same view as the page's key. isViewFromObject matches the key by identity and
 * destroyItem removes the same view, so these three methods must keep using the view itself as the
 * key.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bhojpuridhamaka.videos.R;
import com.squareup.picasso.Picasso;

import app.video.core.model.BannerItem;

import java.util.ArrayList;

/** The home screen's banner pager: each page shows a banner's image and title. */
public class BannerPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<BannerItem> items;

    public BannerPagerAdapter(Context context, ArrayList<BannerItem> items) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so getCount and each new page read
        // its current contents.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because addView below attaches the page; passing true would attach
        // it twice.
        View page = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
        BannerItem item = items.get(position);
        ((TextView) page.findViewById(R.id.tv_banner_title)).setText(item.getTitle());
        Picasso.get().load(item.getImageUrl()).placeholder(R.drawable.logo)
                .into((ImageView) page.findViewById(R.id.iv_banner));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
