/*
 * Hosts the main navigation: a side drawer whose four entries swap a single content frame between
 * the map, the two survey lists and the info page. The drawer index selects the fragment and is
 * also used to read the title from the same array. Location updates run only while the screen is
 * in the foreground.
 */
package it.velvotra.molluschi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.adapter.DrawerMenuAdapter;
import it.velvotra.molluschi.fragment.InfoFragment;
import it.velvotra.molluschi.fragment.MapFragment;
import it.velvotra.molluschi.fragment.SurveyListFragment;
import it.velvotra.molluschi.manager.PositionManager;
import it.velvotra.molluschi.model.DrawerMenuItem;

/**
 * Main screen: a navigation drawer over the map, the survey lists and the info page.
 */
public class MainActivity extends FragmentActivity {
    /**
     * The order here must match the cases in showItem, since a drawer position indexes both.
     */
    private final DrawerMenuItem[] items = new DrawerMenuItem[] {
            new DrawerMenuItem("Mappa"),
            new DrawerMenuItem("Rilievi da inviare"),
            new DrawerMenuItem("Rilievi inviati"),
            new DrawerMenuItem("Info")
    };

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerList = (ListView) findViewById(R.id.drawerList);
        drawerList.setAdapter(DrawerMenuAdapter.newInstance(this, items));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showItem(position);
            }
        });

        getActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the fragment manager restores the shown
            // fragment itself, and calling this again would replace it.
            showItem(0);
        }
    }

    /**
     * Position 0 is the map, 1 the surveys to send, 2 the sent ones, anything else the info page.
     * The title lookup has no such fallback, so the position must be below the array length of 4.
     */
    private void showItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new MapFragment();
                break;
            case 1:
                fragment = SurveyListFragment.newInstance(false);
                break;
            case 2:
                fragment = SurveyListFragment.newInstance(true);
                break;
            default:
                fragment = new InfoFragment();
                break;
        }
        // replace() removes the previous fragment, so only one page lives in the frame at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();

        drawerList.setItemChecked(position, true);
        setTitle(items[position].getName());
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate opens the drawer instead of navigating back.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(drawerList);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locating runs from onResume to onPause, so no updates are requested while the screen is
        // hidden.
        PositionManager.getInstance().startLocating();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PositionManager.getInstance().stopLocating();
    }
}
