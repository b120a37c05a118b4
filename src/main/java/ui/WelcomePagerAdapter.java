/*
 * Supplies ViewPager pages by inflating one layout resource per position from the given array, so
 * the page count equals the array length. Each page is added to the container when it is created
 * and removed when it is destroyed, and the page view itself serves as the key the pager tracks.
 */
package ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import th.lanvabex.saleshooq.R;

/**
 * View pager adapter that holds welcome message.
 */
public class WelcomePagerAdapter extends PagerAdapter
{
    private Context context;
    private int[] layouts;
    private LayoutInflater layoutInflater;
    private ImageView imageView;

    public WelcomePagerAdapter(Context context, int[] layouts)
    {
        this.context = context;
        this.layouts = layouts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the pager expects the adapter to add the view itself,
        // which happens below.
        View view = layoutInflater.inflate(layouts[position], container, false);

        // The drawable is looked up by name for every page, but only position 2 (the third page)
        // uses it, setting it on that layout's tutorial image view, so that layout must contain
        // the view.
        int drawableId = view.getResources()
                .getIdentifier("@drawable/page_2_foreground"
                        , null, context.getPackageName());
        if (position == 2)
        {
            imageView = view.findViewById(R.id.fragment_help_tutorial_imageview);
            Resources resources = view.getResources();
            Drawable drawable = resources.getDrawable(drawableId);
            imageView.setImageDrawable(drawable);
        }
        container.addView(view);

        return view;
    }

    @Override
    public int getCount()
    {
        return layouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        View view = (View) object;
        container.removeView(view);
    }
}
