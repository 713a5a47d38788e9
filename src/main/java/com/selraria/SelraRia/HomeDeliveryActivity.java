/*
 * Loads a campaign's home-delivery items into an expandable list of groups, lets the user tick
 * items, shows the ticked names in a plain list, and offers a call to the branch. onCreate reads
 * the intent extras, shows a progress dialog and starts MyAsyncTask. That task queries
 * YallaDataSource off the UI thread. It then either shows a dialog that finishes the activity when
 * there are no items, or installs MyExpandableListAdapter. The tick flag on each item bean and
 * selectedItemNames are shared state that the child-row click and checkbox listeners keep in step.
 * The view-list and go-back buttons swap which panel is visible.
 */
package com.selraria.SelraRia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selraria.SelraRia.bean.HomeDeliveryBean;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class HomeDeliveryActivity extends BaseActivity {

	/**
	 * Assigned inside doInBackground on the background thread, and the same list is returned to
	 * onPostExecute.
	 */
	private List<HomeDeliveryBean.ItemGroup> itemGroupList;
	List<HomeDeliveryBean> beanList = new ArrayList<HomeDeliveryBean>();
	private Button buttonViewList;
	private Button buttonCallNow;
	private Button buttonGoBackToList;
	ExpandableListView homeDeliveryListView;
	/**
	 * Product names in the order they were ticked. Unticking removes the first equal name, so two
	 * products with the same name share entries.
	 */
	private List<String> selectedItemNames;
	private ListView listView;
	private RelativeLayout relativeLayout;
	private LinearLayout linearLayout;
	private String branchPhoneNumber;
	private String selectedBranchName;
	/**
	 * Falls back to 0 when the intent carries no campaignId extra; that 0 is still passed to the
	 * query.
	 */
	private int campaignId;
	ProgressDialog progress;
	/**
	 * Set only in onPostExecute, so it stays null until the data has loaded.
	 */
	MyExpandableListAdapter adpater;
	LinearLayout inflatedLayout;
	LinearLayout baseLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseLayout = (LinearLayout) findViewById(R.id.baseLinearLayout);
		baseLayout.setVisibility(View.VISIBLE);
		// The screen content is inflated into baseLayout rather than set with setContentView, so
		// the base activity's own layout stays around it.
		inflatedLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.home_delivery, null);
		baseLayout.addView(inflatedLayout);
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);

		Bundle bundle = getIntent().getExtras();
		campaignId = bundle.getInt("campaignId", 0);
		branchPhoneNumber = getIntent().getExtras().getString("branchPhoneNo");
		selectedBranchName = getIntent().getExtras().getString(
				"selectedBranchName");

		homeDeliveryListView = (ExpandableListView) findViewById(R.id.home_delivery_expandable_list_view);
		listView = (ListView) findViewById(R.id.home_delivery_list_view);
		buttonViewList = (Button) findViewById(R.id.home_delivery_view_list);
		buttonCallNow = (Button) findViewById(R.id.home_delivery_call_now);
		buttonGoBackToList = (Button) findViewById(R.id.home_delivery_go_back);
		linearLayout = (LinearLayout) findViewById(R.id.home_deliery_linear_layout_first);
		relativeLayout = (RelativeLayout) findViewById(R.id.home_deliery_relative_layout_second);

		selectedItemNames = new ArrayList<String>();

		// The progress dialog is shown before the task starts and is dismissed at the end of
		// onPostExecute, covering the whole database load.
		progress.show();
		new MyAsyncTask().execute();

		buttonViewList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter is built over the live selectedItemNames, so it shows whatever is ticked
				// at the moment of the tap. With nothing ticked, an alert is shown instead.
				if (selectedItemNames != null && selectedItemNames.size() > 0) {
					listView.setAdapter(new SelectedVoucherListAdapter(
							selectedItemNames));

					// Hides the expandable list and its button panel, and shows the plain list
					// with its panel. buttonGoBackToList reverses exactly these four changes.
					homeDeliveryListView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					linearLayout.setVisibility(View.GONE);
					relativeLayout.setVisibility(View.VISIBLE);
				} else {
					YallaUtilityMethods.commonDialog(HomeDeliveryActivity.this, "Alert !", "Please select an item", "Ok");
				}
			}
		});

		buttonCallNow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						HomeDeliveryActivity.this);
				alertDialogBuilder.setTitle("");
				alertDialogBuilder
						.setMessage(
								"Are you sure you want to call "
										+ selectedBranchName)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// For example, a stored number 12345 becomes the URI
										// tel:12345.
										String phoneNumber = branchPhoneNumber;
										phoneNumber = "tel:" + phoneNumber;
										// ACTION_CALL places the call at once instead of opening
										// the dialer, which Android allows only when the app holds
										// the CALL_PHONE permission.
										Intent callIntent = new Intent(
												Intent.ACTION_CALL);
										callIntent.setData(Uri
												.parse(phoneNumber));
										startActivity(callIntent);

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		});

		buttonGoBackToList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				homeDeliveryListView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				linearLayout.setVisibility(View.VISIBLE);
				relativeLayout.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the hover background to button_A_Z each time the activity comes to the
		// foreground.
		button_A_Z.setBackgroundResource(R.drawable.featured_tabs_hover);
	}

	/**
	 * Shows a dialog that cannot be dismissed with the back button. OK both closes it and finishes
	 * ctx, so ctx must be an Activity or the cast fails. The message is shown with an empty title.
	 */
	public static void noItemsDialog(final Context ctx, String title,
			String msg, String okButton) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
		alertDialogBuilder.setTitle("");
		alertDialogBuilder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(okButton,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								((Activity) ctx).finish();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * ViewHolder for a row of the selected items list
	 */
	static class ViewHolder {
		TextView selectedItemName;
		CheckBox checkBox;
	}

	/**
	 * Read-only adapter over the ticked product names. It shares the list passed in, so it
	 * reflects changes to that list on the next rebind.
	 */
	class SelectedVoucherListAdapter extends BaseAdapter {

		List<String> detailBean;

		public SelectedVoucherListAdapter(List<String> detailBean) {
			this.detailBean = detailBean;
		}

		@Override
		public int getCount() {
			return detailBean.size();
		}

		@Override
		public Object getItem(int position) {
			return detailBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row and its ViewHolder from the tag, so inflation and view lookups
		 * happen only when no old row is available.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder holder;

			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.home_delivery_list_item_layout, null, false);
				holder = new ViewHolder();

				holder.selectedItemName = (TextView) view
						.findViewById(R.id.home_delivery_item_text_view);
				holder.checkBox = (CheckBox) view
						.findViewById(R.id.home_delivery_item_check_box);

				view.setTag(holder);

			} else {

				holder = (ViewHolder) view.getTag();
			}
			holder.selectedItemName.setText(detailBean.get(position));
			// The row layout is the same one used for expandable child rows, so its checkbox is
			// hidden here, where nothing can be ticked.
			holder.checkBox.setVisibility(View.GONE);
			return view;
		}
	}

	/**
	 * Runs in order: onPreExecute opens the data source on the UI thread, doInBackground runs the
	 * query, and onPostExecute builds the UI and closes the source.
	 */
	private class MyAsyncTask extends
			AsyncTask<String, Void, List<HomeDeliveryBean.ItemGroup>>

	{

		private YallaDataSource dataSource;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dataSource = new YallaDataSource(HomeDeliveryActivity.this);
			dataSource.open();
		}

		@Override
		protected List<HomeDeliveryBean.ItemGroup> doInBackground(String... arg0) {
			itemGroupList = dataSource
					.getHomeDeliveryItemsForCampaignId(campaignId);
			return itemGroupList;
		}

		@Override
		protected void onPostExecute(
				final List<HomeDeliveryBean.ItemGroup> result) {
			super.onPostExecute(result);
			// An empty list shows noItemsDialog, whose OK ends this activity. Any other result
			// goes to a new adapter.
			if (result != null && result.size() == 0) {
				noItemsDialog(HomeDeliveryActivity.this, "",
						"No Items Available", "Ok");
			} else {
				adpater = new MyExpandableListAdapter(
						HomeDeliveryActivity.this, homeDeliveryListView, result);
				homeDeliveryListView.setAdapter(adpater);
			}

			// Closing here is possible because the adapter keeps only the returned list, not the
			// data source.
			dataSource.close();
			progress.dismiss();
		}

	}

	/*
	 * adapter class to bind the home delivery item groups and their items
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		private List<HomeDeliveryBean.ItemGroup> resultItemsList;
		/**
		 * One slot per group, where 1 means expanded and 0 collapsed. Its size is fixed from the
		 * result at construction, and getGroupView reads it to choose the title background.
		 */
		private int[] groupStatus;
		private Context mContext;
		private ExpandableListView mExpandableListView;

		public MyExpandableListAdapter(Context context,
				ExpandableListView expandableListView,
				List<HomeDeliveryBean.ItemGroup> result) {
			mContext = context;
			mExpandableListView = expandableListView;
			resultItemsList = result;
			groupStatus = new int[result.size()];
			// The listeners go onto the ExpandableListView passed in, replacing any it already
			// had, so only the newest adapter's listeners are active.
			setListEvent();
		}

		private void setListEvent() {
			mExpandableListView
					.setOnGroupExpandListener(new OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							groupStatus[groupPosition] = 1;
						}
					});

			mExpandableListView
					.setOnGroupCollapseListener(new OnGroupCollapseListener() {
						@Override
						public void onGroupCollapse(int groupPosition) {
							groupStatus[groupPosition] = 0;
						}
					});

			mExpandableListView
					.setOnChildClickListener(new OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {

							CheckBox cb = (CheckBox) v
									.findViewById(R.id.home_delivery_item_check_box);

							// A row tap toggles the same state as tapping the checkbox itself. The
							// tick flag, selectedItemNames and the box must change together so that
							// later rebinds and the selected list agree.
							if (cb.isChecked()) {
								resultItemsList.get(groupPosition)
										.getItemList().get(childPosition)
										.setTick(false);
								selectedItemNames
										.remove(resultItemsList
												.get(groupPosition)
												.getItemList()
												.get(childPosition)
												.getProductName());
								cb.setChecked(false);
							} else if (!cb.isChecked()) {
								resultItemsList.get(groupPosition)
										.getItemList().get(childPosition)
										.setTick(true);
								selectedItemNames
										.add(resultItemsList
												.get(groupPosition)
												.getItemList()
												.get(childPosition)
												.getProductName());
								cb.setChecked(true);
							}
							// Returning true reports the click as handled.
							return true;
						}
					});
		};

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			ChildHolder childHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.home_delivery_list_item_layout, null);

				childHolder = new ChildHolder();

				childHolder.itemName = (TextView) convertView
						.findViewById(R.id.home_delivery_item_text_view);
				childHolder.itemPrice = (TextView) convertView
						.findViewById(R.id.home_delivery_item_text_view_price);
				childHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.home_delivery_item_check_box);

				convertView.setTag(childHolder);
			} else {

				childHolder = (ChildHolder) convertView.getTag();
			}

			// Rows are bound straight from resultItemsList by group and child index, not through
			// getChild.
			childHolder.itemName.setText(resultItemsList.get(groupPosition)
					.getItemList().get(childPosition).getProductName());

			// For example, a price of 10 shows "Price: 10", while a null price shows just "Price:
			// ".
			if (resultItemsList.get(groupPosition).getItemList()
					.get(childPosition).getProductPrice() != null) {
				childHolder.itemPrice
						.setText("Price: "
								+ resultItemsList.get(groupPosition)
										.getItemList().get(childPosition)
										.getProductPrice());
			} else {
				childHolder.itemPrice.setText("Price: ");
			}

			// The listener is set again on every bind because recycled rows would otherwise keep
			// positions captured for an earlier child. The listener must be attached before the
			// checked state is restored below; setChecked does not fire an OnClickListener, so
			// restoring never changes selectedItemNames.
			childHolder.checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// v is the checkbox itself, and a view's findViewById matches its own id
					// first, so cb is the box that was clicked.
					CheckBox cb = (CheckBox) v
							.findViewById(R.id.home_delivery_item_check_box);

					// By the time onClick runs, the box has already toggled, so isChecked reports
					// the new state that should be recorded.
					if (cb.isChecked()) {
						resultItemsList.get(groupPosition).getItemList()
								.get(childPosition).setTick(true);
						selectedItemNames.add(resultItemsList.get(groupPosition)
								.getItemList().get(childPosition)
								.getProductName());

					} else if (!cb.isChecked()) {

						resultItemsList.get(groupPosition).getItemList()
								.get(childPosition).setTick(false);
						selectedItemNames.remove(resultItemsList.get(groupPosition)
								.getItemList().get(childPosition)
								.getProductName());

					}

				}
			});

			// Restores the box from the bean's tick flag, so a recycled row shows this child's
			// state rather than the state of the row it last showed.
			if (resultItemsList.get(groupPosition).getItemList()
					.get(childPosition).isTick()) {
				childHolder.checkBox.setChecked(true);

			} else {
				childHolder.checkBox.setChecked(false);

			}

			return convertView;
		}

		/**
		 * Caches the three child-row views in the row's tag so rebinding skips findViewById.
		 */
		class ChildHolder {

			TextView itemName, itemPrice;
			CheckBox checkBox;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group with an empty item list gets no child rows when expanded.
			return resultItemsList.get(groupPosition).getItemList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return resultItemsList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			GroupHolder groupHolder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.planner_expandalbe_list_group_row, null);

				groupHolder = new GroupHolder();
				groupHolder.title = (TextView) convertView
						.findViewById(R.id.planner_expand_text_view);

				convertView.setTag(groupHolder);
			} else {

				groupHolder = (GroupHolder) convertView.getTag();
			}

			(groupHolder.title).setText(resultItemsList.get(groupPosition)
					.getItemGroupName());

			// A collapsed group gets the plain background, and an expanded group with items gets
			// the hover one. An expanded empty group gets no new background, so it keeps whatever
			// the reused row last had.
			if (groupStatus[groupPosition] == 0) {
				(groupHolder.title)
						.setBackgroundResource(R.drawable.idea_list);

			} else if (resultItemsList.get(groupPosition).getItemList().size() != 0) {
				(groupHolder.title)
						.setBackgroundResource(R.drawable.idea_list_hover);
			}
			return convertView;
		}

		class GroupHolder {
			TextView title;
		}

		@Override
		public boolean hasStableIds() {
			// Every id is returned as 0, so the ids cannot be stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true keeps child rows enabled so the onChildClick listener from
			// setListEvent receives taps.
			return true;
		}

	}

}
