/*
 * Turns MainActivity.catt into a tappable list and reports each choice as a position and its catt
 * name. Both a tap and setUp go through selectItem, which closes the drawer and then calls the
 * host through mCallbacks, set in onAttach. The DrawerLayout and its container view exist only
 * after setUp, so isDrawerOpen and closethedrawer check for null and do nothing before then.
 */
package com.valtavio.messages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * The navigation drawer: lists MainActivity's sections and categories (catt), whose positions are
 * the section numbers PlaceholderFragment reads, and reports the chosen one to the activity.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Implemented by the activity that holds the drawer.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position, String name);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host does not implement NavigationDrawerCallbacks.
		mCallbacks = (NavigationDrawerCallbacks) context;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The ListView itself is the fragment's whole view.
		ListView drawerList = new ListView(inflater.getContext());
		drawerList.setBackgroundResource(R.color.drawer_background);
		// The adapter wraps catt directly, so list position i is always catt[i].
		drawerList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, MainActivity.catt));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return drawerList;
	}

	/**
	 * Hooks the drawer up to its DrawerLayout; the banner in ads is hidden while the drawer is open.
	 * Selects the home section at once, so the activity has its section list before it resumes.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, final RelativeLayout ads) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				// INVISIBLE keeps the banner's space, so the layout does not shift while the
				// drawer is open.
				ads.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				ads.setVisibility(View.VISIBLE);
			}
		});
		selectItem(0);
	}

	private void selectItem(int position) {
		closethedrawer();
		// catt[position] must exist; positions come either from the list over catt or from setUp
		// as 0.
		mCallbacks.onNavigationDrawerItemSelected(position, MainActivity.catt[position]);
	}

	public boolean isDrawerOpen() {
		// False before setUp has run.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void closethedrawer() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}
}
