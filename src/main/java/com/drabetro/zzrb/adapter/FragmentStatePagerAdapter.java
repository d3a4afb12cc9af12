/*
 * Backs a ViewPager with a fixed set of fragments taken from an array or, when no array is given,
 * a list. mFragments caches the instance placed at each position and mSavedState holds saved state
 * by position. instantiateItem fills the cache and queues adds on one shared transaction that
 * finishUpdate commits. destroyItem never removes a fragment, so a page once shown stays added,
 * and saveState and restoreState carry the cache across recreation under keys "f" plus the
 * position.
 */
package com.drabetro.zzrb.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentStatePagerAdapter extends PagerAdapter {
	private static final String TAG = "FragmentStatePagerAdapter";
	private static final boolean DEBUG = false;

	private final FragmentManager mFragmentManager;
	private FragmentTransaction mCurTransaction = null;

	private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private Fragment mCurrentPrimaryItem = null;

	public FragmentStatePagerAdapter(FragmentManager fm, Fragment[] fragmentArray) {
		mFragmentManager = fm;
		this.fragmentArray = fragmentArray;
	}

	public FragmentStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		mFragmentManager = fm;
		this.fragmentList = fragmentList;
	}

	private Fragment[] fragmentArray;
	private ArrayList<Fragment> fragmentList;

	@Override
	public int getCount() {
		// A non-null array is used; otherwise the list, which must then be non-null.
		if (fragmentArray != null)
			return fragmentArray.length;
		else
			return fragmentList.size();
	}

	public Fragment getItem(int position) {
		if (fragmentArray != null)
			return fragmentArray[position];
		else
			return fragmentList.get(position);
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A cached fragment is returned without any transaction, the usual path for a page that
		// was shown before.
		if (mFragments.size() > position) {
			Fragment f = mFragments.get(position);
			if (f != null) {
				return f;
			}
		}

		// One transaction collects all adds of an update pass; finishUpdate commits it and resets
		// it to null.
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}

		Fragment fragment = getItem(position);
		if (mSavedState.size() > position) {
			Fragment.SavedState fss = mSavedState.get(position);
			if (fss != null) {
				// Saved state is applied only to a fragment not yet cached at this position.
				fragment.setInitialSavedState(fss);
			}
		}
		// Pads with nulls so set(position) works; position 3 on an empty list adds four nulls.
		while (mFragments.size() <= position) {
			mFragments.add(null);
		}
		// Starts hidden; setPrimaryItem turns both flags on once the page becomes current.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		mFragments.set(position, fragment);
		mCurTransaction.add(container.getId(), fragment);

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Copies are taken first so moves read each fragment's old slot even after the live lists
		// change. Only positions that getItemPosition reports as moved or gone are remapped, and
		// PagerAdapter's default of POSITION_UNCHANGED leaves everything in place.
		final List<Fragment> fragments = new ArrayList<Fragment>(mFragments);
		final List<Fragment.SavedState> states = new ArrayList<Fragment.SavedState>(mSavedState);
		for (int i = 0; i < getCount(); i++)
			if (i < mFragments.size()) {
				final Fragment fragment = mFragments.get(i);
				if (fragment != null) {
					final int updatedPos = getItemPosition(fragment);
					if (updatedPos != POSITION_UNCHANGED && updatedPos != i) {
						// A gone item loses its cached instance and saved state, so
						// instantiateItem fetches it again from getItem.
						if (updatedPos == POSITION_NONE) {
							if (i < mSavedState.size())
								mSavedState.set(i, null);
							mFragments.set(i, null);
						} else {
							while (i >= mFragments.size())
								mFragments.add(null);
							if (states.size() > i)
								mSavedState.set(updatedPos, states.get(i));
							mFragments.set(updatedPos, fragments.get(i));
						}
					}
				}
			}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			// Runs the commit at once so each added fragment has its view before isViewFromObject
			// compares it.
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state != null) {
			Bundle bundle = (Bundle) state;
			bundle.setClassLoader(loader);
			Parcelable[] fss = bundle.getParcelableArray("states");
			mSavedState.clear();
			mFragments.clear();
			if (fss != null) {
				for (int i = 0; i < fss.length; i++) {
					mSavedState.add((Fragment.SavedState) fss[i]);
				}
			}
			// Keys starting with "f" carry cached fragments, and the rest of the key is the
			// position: "f12" pads the list to 13 slots and fills slot 12. A fragment the manager
			// cannot resolve is logged and skipped.
			Iterator<String> keys = bundle.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				if (key.startsWith("f")) {
					int index = Integer.parseInt(key.substring(1));
					Fragment f = null;
					try {
						f = mFragmentManager.getFragment(bundle, key);
					} catch (Exception e) {
					}
					if (f != null) {
						while (mFragments.size() <= index) {
							mFragments.add(null);
						}
						f.setMenuVisibility(false);
						mFragments.set(index, f);
					} else {
						Log.w(TAG, "Bad fragment at key " + key);
					}
				}
			}
		}
	}

	@Override
	public Parcelable saveState() {
		Bundle state = null;
		// Returns null when nothing is cached and no saved state is held.
		if (mSavedState.size() > 0) {
			state = new Bundle();
			Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
			mSavedState.toArray(fss);
			state.putParcelableArray("states", fss);
		}
		for (int i = 0; i < mFragments.size(); i++) {
			Fragment f = mFragments.get(i);
			if (f != null) {
				if (state == null) {
					state = new Bundle();
				}
				String key = "f" + i;
				mFragmentManager.putFragment(state, key, f);
			}
		}
		return state;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Moves the menu and user-visible flags from the previous primary page to the new one, so
		// only the page on screen has them set.
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
				mCurrentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			mCurrentPrimaryItem = fragment;
		}
	}

}
