/*
 * Shows one vehicle across five pages of a swipeable pager with a sliding tab strip, all driven by
 * the launching intent's "carId", "edit" and "datas" extras. onCreate reads "edit" before it
 * builds the pager, because edit mode turns off swiping and hides the tabs. Each page and the
 * action bar title read carId from the extras again and store it in the shared carId field. The
 * action bar button opens this same activity in edit mode for that car, and a successful result
 * makes the screen restart itself.
 */
package com.solmedex.mygarage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.MyGarageApp;
import com.astuetz.PagerSlidingTabStrip;

import modelo.Vehicle;

import tools.CustomViewPager;
import tools.Tools;

public class FragmentActivityVehiculo extends BaseActivity {

	private int carId;
	private boolean edit;
	/**
	 * Request code that links the edit screen started from the action bar to its result in
	 * onActivityResult.
	 */
	private final int UPDATE = 100;

	public int getCarId() {
		return carId;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.inicio, menu);
		MenuItem m = menu.findItem(R.id.actionBarButton);
		m.setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {
		case R.id.actionBarButton:
			// Opens another instance of this activity with datas and edit set, so it shows only
			// the information page with paging off, for the current carId.
			Intent intent = new Intent(this, FragmentActivityVehiculo.class);
			intent.putExtra("datas", true);
			intent.putExtra("edit", true);
			intent.putExtra("carId", carId);
			startActivityForResult(intent, UPDATE);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			// Must be read before initViewPagerAndTabs, which branches on it; with no extras it
			// stays false.
			edit = getIntent().getExtras().getBoolean("edit");
		}
		initViewPagerAndTabs();

		// setTitle below ignores its argument and always sets the title from getActionBarTitle, so
		// the empty string is never shown.
		setTitle("");
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.principal;
	}

	private void initViewPagerAndTabs() {
		/*
		 * The {@link android.support.v4.view.PagerAdapter} that will provide
		 * fragments for each of the sections. We use a {@link FragmentPagerAdapter}
		 * derivative, which will keep every loaded fragment in memory. If this
		 * becomes too memory intensive, it may be best to switch to a
		 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
		 */
		SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		CustomViewPager mViewPager = (CustomViewPager) findViewById(R.id.pagero);
		// With a limit of 5 and only five pages, every page stays alive once it has been created.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		PagerSlidingTabStrip tabs = ButterKnife.findById(this, R.id.tabs);
		tabs.setViewPager(mViewPager);
		tabs.setTextSize((int) getResources().getDimension(
				R.dimen.text_size_small));
		tabs.setTypeface(Tools.getDefaultAppTypeFace(getApplicationContext()),
				Typeface.NORMAL);
		// In edit mode only page 0 can be reached, because swiping is off and the tab strip is
		// gone.
		if (edit) {
			mViewPager.setPagingEnabled(false);
			tabs.setVisibility(View.GONE);
		} else {
			mViewPager.setPagingEnabled(true);
			tabs.setVisibility(View.VISIBLE);
		}

	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// These locals shadow the activity's fields and stay false when the intent has no
			// extras.
			boolean edit = false;
			boolean datas = false;
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (getIntent().getExtras() != null) {
					// Each page overwrites the shared carId field. Page 0 falls back to -1 when
					// there are no extras, while the other four pages fall back to
					// MyGarageApp.getLastCarSeen().
					carId = getIntent().getExtras().getInt("carId", -1);
					edit = getIntent().getExtras().getBoolean("edit");
					datas = getIntent().getExtras().getBoolean("datas");
				} else {
					carId = -1;
				}
				fragment = FragmentInformacion.newInstance(edit, datas, carId);
				break;
			case 1:
				if (getIntent().getExtras() != null) {
					carId = getIntent().getExtras().getInt("carId", -1);
				} else {
					carId = MyGarageApp.getLastCarSeen();
				}
				fragment = FragmentMantenimientos.newInstance(carId);
				break;
			case 2:
				if (getIntent().getExtras() != null) {
					carId = getIntent().getExtras().getInt("carId", -1);
				} else {
					carId = MyGarageApp.getLastCarSeen();
				}
				fragment = FragmentReparaciones.newInstance(carId);
				break;
			case 3:
				// The reminders page gets carId through an argument Bundle instead of a
				// newInstance factory.
				fragment = new FragmentRecordatorios();
				setArgumentsToFragment(fragment);
				break;
			case 4:
				if (getIntent().getExtras() != null) {
					carId = getIntent().getExtras().getInt("carId", -1);
				} else {
					carId = MyGarageApp.getLastCarSeen();
				}
				fragment = FragmentRefueling.newInstance(carId);
				break;
			}
			return fragment;
		}

		private void setArgumentsToFragment(Fragment f) {
			if (getIntent().getExtras() != null) {
				carId = getIntent().getExtras().getInt("carId", -1);
			} else {
				carId = MyGarageApp.getLastCarSeen();
			}
			Bundle args = new Bundle();
			args.putInt("carId", carId);
			f.setArguments(args);
		}

		@Override
		public int getCount() {
			// Must match the cases in getItem and getPageTitle; any other position would give a
			// null fragment and a null title.
			return 5;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position) {
			case 0:
				title = getString(R.string.info);
				break;
			case 1:
				// In edit mode this title is blank, although the tab strip is hidden then anyway.
				title = edit ? "" : getString(R.string.mantenimientos);
				break;
			case 2:
				title = getString(R.string.reparaciones);
				break;
			case 3:
				title = getString(R.string.alarms);
				break;
			case 4:
				title = getString(R.string.repostajes);
				break;
			}
			return title;
		}
	}

	@Override
	protected String getActionBarTitle() {
		String title = "";
		boolean edit = false;
		boolean datas = false;
		if (getIntent().getExtras() != null) {
			carId = getIntent().getExtras().getInt("carId", -1);
			edit = getIntent().getExtras().getBoolean("edit");
			datas = getIntent().getExtras().getBoolean("datas");
		} else {
			carId = -1;
		}

		// With no extras, carId becomes -1 and the last car seen gives the make and model. With
		// extras but no carId and with edit or datas set, the app name is shown.
		if (carId != -1) {
			Vehicle vehicle = getVehicle(carId);
			// Without a database there is no vehicle to name, so the app name is shown.
			title = vehicle != null ? vehicle.getMarca() + " " + vehicle.getModelo() : getString(R.string.app_name);
		} else {
			if (edit || datas) {
				title = getString(R.string.app_name);
			} else {
				carId = MyGarageApp.getLastCarSeen();
				Vehicle v = getVehicle(carId);
				title = v != null ? v.getMarca() + " " + v.getModelo() : getString(R.string.app_name);
			}
		}
		return title;
	}

	@Override
	public void setTitle(CharSequence title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getActionBarTitle());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == UPDATE) {
			if (resultCode == Activity.RESULT_OK) {
				// The restart reuses the original intent, so the pages and title read carId from
				// its extras again, not from this value.
				carId = data.getIntExtra("carId", -1);
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		} else {
			// Other request codes are passed on to BaseActivity.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
