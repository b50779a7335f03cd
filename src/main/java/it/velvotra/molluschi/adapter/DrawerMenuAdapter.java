/*
 * Fills a navigation drawer list in which each row shows a menu item's name and an icon picked by
 * the row's position. newInstance supplies the row layout; getView inflates that layout only when
 * no recycled row is passed in, then looks up the title and icon views and sets them.
 */
package it.velvotra.molluschi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.model.DrawerMenuItem;

/**
 * Adapter che popola il menu Drawer con gli oggetti previsti.
 *
 */
public class DrawerMenuAdapter extends ArrayAdapter<DrawerMenuItem>
{
    private int 	    resource;
    private DrawerMenuItem[] 				objects;
    private TextView 	title;
    private ImageView 	icon;
    private Drawable iconDraw;
    private Context 	mContext;

    /**
     * Binds the row_navigation_drawer layout, so callers pass only a context and the items.
     */
    public static DrawerMenuAdapter newInstance(Context context, DrawerMenuItem[] objects)
    {
        return  new DrawerMenuAdapter(context, R.layout.row_navigation_drawer, objects);
    }

    public DrawerMenuAdapter(Context context, int resource, DrawerMenuItem[] objects){
        super(context, resource, objects);
        mContext = context;
        this.resource=resource;
        // The array is also handed to super, so getItem and getObjects read the same items.
        this.objects=objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        // A non-null convertView is a recycled row of the same layout and is refilled rather than
        // inflated again.
        if(v == null)
        {
            LayoutInflater vi;
            vi = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(resource, parent, false);

        }
        title = (TextView)v.findViewById(R.id.title);
        icon = (ImageView)v.findViewById(R.id.icon);
        // The icon depends on the position, not on the item: positions 1 and 2 both get the list
        // drawable.
        switch (position)
        {
            case 0:
            {
                iconDraw = mContext.getResources().getDrawable(R.drawable.map);
                break;
            }
            case 1:
            {
                iconDraw = mContext.getResources().getDrawable(R.drawable.list);
                break;
            }
            case 2:
            {
                iconDraw = mContext.getResources().getDrawable(R.drawable.list);
                break;
            }
            case 3:
            {
                iconDraw =  mContext.getResources().getDrawable(R.drawable.info);
                break;
            }
            default:
                break;
        }


        // getItem(position) reads the array given to the constructor, so position must be below
        // its length.
        title.setText(getItem(position).getName());
        icon.setImageDrawable(iconDraw);

        return v;
    }


    public DrawerMenuItem[] getObjects() {
        return objects;
    }
}
