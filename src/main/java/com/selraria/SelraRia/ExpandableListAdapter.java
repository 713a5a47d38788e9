/*
 * Feeds an ExpandableListView with named groups of vouchers and opens a voucher's detail on tap.
 * The constructor stores the activity and the list of groups and installs the child-click listener
 * on the given view. The group and child getters index straight into that list, and the row views
 * reuse convertView when one is given. Group titles come from a fixed name table by position, so
 * group i is labelled GROUP_NAMES[i].
 */
package com.selraria.SelraRia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.imageloader.ImageLoader;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;

import java.util.List;

/**
 * The planner's groups of vouchers (eight, or none without a reply), in the order of
 * YallaDataSource.getExpandablePlannerVoucherListForCampaignIdFromDB. A voucher opens its
 * detail; PlannerActivity itself tells of an empty group.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * getGroup indexes this table by group position, so voucherGroups can hold at most eight
	 * groups; a ninth would run past the table.
	 */
	private static final String[] GROUP_NAMES = { "Breakfast", "Coffee", "Lunch", "Shopping", "Dinner", "Drinks", "Dancing", "Others" };

	private Activity activity;
	private List<List<VoucherDetailsBean.Voucher>> voucherGroups;
	private ImageLoader imageLoader;

	public ExpandableListAdapter(Activity activity, ExpandableListView expandableListView, List<List<VoucherDetailsBean.Voucher>> voucherGroups) {
		this.activity = activity;
		this.voucherGroups = voucherGroups;
		// One loader is shared by every child row.
		imageLoader = new ImageLoader(activity.getApplicationContext());

		expandableListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Orientation value 0 opens the tablet detail screen.
				Intent mIntent = new Intent(ExpandableListAdapter.this.activity,
						YallaSharedPreferenceUtils.getOrientationValue(ExpandableListAdapter.this.activity) == 0 ? FeatureDetailTablet.class : FeatureDetail.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle requestBND = new Bundle();
				// The campaign id goes under "JORDAN", one of the keys FeatureDetailViews reads.
				// The empty "tab_value" on the next lines leaves both the free and premium tabs
				// unhighlighted in FeatureDetail.
				mIntent.putExtra("JORDAN", getChild(groupPosition, childPosition).getCampaignId());
				requestBND.putString("tab_value", "");
				mIntent.putExtras(requestBND);
				ExpandableListAdapter.this.activity.startActivity(mIntent);
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	@Override
	public int getGroupCount() {
		// The counts read the caller's list as it stands, since the constructor keeps that list
		// rather than a copy.
		return voucherGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return voucherGroups.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return GROUP_NAMES[groupPosition];
	}

	@Override
	public VoucherDetailsBean.Voucher getChild(int groupPosition, int childPosition) {
		return voucherGroups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group; with these position-based ids, hasStableIds
		// reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated with attachToRoot false, because the list adds the row itself.
			view = activity.getLayoutInflater().inflate(R.layout.planner_expandalbe_list_group_row, parent, false);
		}
		((TextView) view.findViewById(R.id.planner_expand_text_view)).setText(getGroup(groupPosition));
		return view;
	}

	// A voucher row as in the voucher lists: brand, title, expiry, distance, colour and image.
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.featured_list_activity_item_layout, parent, false);
		}
		VoucherDetailsBean.Voucher voucher = getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_brandname)).setText(voucher.getBrandName());
		((TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_adTitle)).setText(voucher.getAdTitle());
		((TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_expiryDate)).setText("EXPIRES: " + voucher.getVoucherExpiry());
		((TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_distance)).setText("Distance: " + voucher.getDistance().split("\\.")[0] + "KM");
		((LinearLayout) view.findViewById(R.id.featured_list_activity_item_layout_linearlayout)).setBackgroundColor(Color.parseColor(voucher.getColor()));
		imageLoader.DisplayImage(voucher.getThumbnail(), (ImageView) view.findViewById(R.id.featured_list_activity_item_layout_imageview), 0);
		return view;
	}
}
