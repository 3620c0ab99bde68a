/*
 * Supplies ViewPager pages, each showing one image loaded with Picasso from a string in an array.
 * The strings come either from the caller or from the resource array R.array.walkthrough_images.
 * Each page is inflated when requested, added to the container and removed again in destroyItem.
 * isViewFromObject can compare by identity because instantiateItem returns the page view itself as
 * its key.
 */
package digi.coders.freshveg4u.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import digi.coders.freshveg4u.R;

public class ViewpagerAdapter extends PagerAdapter {

    String[] images;
    Context ctx;
    private LayoutInflater layoutInflater;

    public  ViewpagerAdapter(String[] images,Context ctx){
        this.images= images;
        this.ctx = ctx;
    }

    public ViewpagerAdapter(Context ctx){
        this.ctx = ctx;
        // Loads the image strings from resources instead of taking them from the caller.
        this.images = ctx.getResources().getStringArray(R.array.walkthrough_images);
    }
    @Override
    public int getCount() {
        // One page per string, so an empty array gives a pager with no pages.
        return images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The inflater is fetched again from the system service every time a page is built.
        layoutInflater= (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View V = layoutInflater.inflate(R.layout.item_card_payment,container,false);
        ImageView cardlogo = V.findViewById(R.id.card_logo);
        Picasso.get().load(images[position]).placeholder(R.drawable.logo).into(cardlogo);

        // The pager expects instantiateItem to add the page to the container itself; the returned
        // view is also the key that destroyItem later removes.
        container.addView(V);

        return V;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
