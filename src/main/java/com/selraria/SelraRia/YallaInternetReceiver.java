/*
 * When a broadcast arrives and the network is available, sends two queues kept in the local
 * database to the server. RedeemOfflineVouchers sends each queued redemption and deletes its row
 * after a "1" reply. SaveOfflineVouchers reports each voucher saved offline and clears its
 * isSavedOffline flag after a reply of 1. Each task opens its own YallaDataSource in onPreExecute
 * and closes it at the end of doInBackground, and sqlLiteral quotes the values placed in their
 * where clauses.
 */
package com.selraria.SelraRia;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;

import com.selraria.SelraRia.bean.OfflineVoucherBean;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.List;

public class YallaInternetReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context mcontext, Intent intent) {


		// send the vouchers queued while offline once the network is back
		if(YallaUtilityMethods.isNetworkAvailable(mcontext)){

			new RedeemOfflineVouchers(mcontext).execute();
			new SaveOfflineVouchers(mcontext).execute();
		}


	}

	/**
	 * String.valueOf turns any value into text before quoting, so 42 becomes '42', a'b becomes
	 * 'a''b', and null becomes 'null'.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}


	private class RedeemOfflineVouchers extends AsyncTask<Void, Void, Void>{

		private YallaDataSource dataSource;
		private List<OfflineVoucherBean> listOfflineVouchers;
		private Context context;
		
		/**
		 * The context is kept so that onPreExecute can open the data source.
		 */
		public RedeemOfflineVouchers(Context ctx){
			context=ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dataSource = new YallaDataSource(context);
			dataSource.open();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// A null or empty list skips the loop but still reaches close().
			listOfflineVouchers = dataSource.getQueuedOfflineVoucherForRedemption();

			if(listOfflineVouchers!=null && listOfflineVouchers.size()>0){
				for (int i = 0 ; i < listOfflineVouchers.size() ; i++) {


					// Only the redeem code goes through YallaUtilityMethods.encode; every other
					// value is appended exactly as the bean returns it.
					String request = "RedeemVoucherBr?UserId="+listOfflineVouchers.get(i).getUserId()+"" +
					"&CampaignId="+listOfflineVouchers.get(i).getCampaignId()+"" +
					"&VoucherCode="+listOfflineVouchers.get(i).getVoucherId()+"" +
					"&RedeemType="+listOfflineVouchers.get(i).getRedeemType()+"" +
					"&RedeemCode="+YallaUtilityMethods.encode(listOfflineVouchers.get(i).getRedeemCode())+"" +
					"&RedeemDate="+listOfflineVouchers.get(i).getRedeemDate()+"" +
					"&BranchId="+listOfflineVouchers.get(i).getBranchId()+"" +
					"&AuthenticationKey=YOUR_AUTH_KEY&Version=1";

					// The queued row is deleted once the server has redeemed it (1); otherwise it
					// stays for the next broadcast.
					if("1".equals(YallaParsingMethods.redeemVoucher(request))){

						// Matching campaign, voucher and user together limits the delete to this
						// user's row for this voucher.
						String where = "campaignId="+sqlLiteral(listOfflineVouchers.get(i).getCampaignId())+" and voucherId="+sqlLiteral(listOfflineVouchers.get(i).getVoucherId())+" and userId="+sqlLiteral(listOfflineVouchers.get(i).getUserId()) ;
						dataSource.delete("RedeemOffline", where);
					}
				}
			}

			// Closing here, on the background thread after the loop, releases the source whatever
			// the list held.
			dataSource.close();


			return null;
		}


	}
	
	private class SaveOfflineVouchers extends AsyncTask<Void, Void, Void>{

		private YallaDataSource dataSource;
		private List<OfflineVoucherBean> listOfflineVouchers;
		private Context context;
		
		public SaveOfflineVouchers(Context ctx){
			context=ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dataSource = new YallaDataSource(context);
			dataSource.open();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Same shape as the redeem task, except that accepted rows are updated instead of
			// deleted, so they stay in SavedVouchers.
			listOfflineVouchers = dataSource.getQueuedOfflineSavedVoucher();

			if(listOfflineVouchers!=null && listOfflineVouchers.size()>0){
				for (int i = 0 ; i < listOfflineVouchers.size() ; i++) {


					String request = "SavedVouchersReport?UserId="+listOfflineVouchers.get(i).getUserId()+"" +
					"&CampaignId="+listOfflineVouchers.get(i).getCampaignId()+"" +
					"&VoucherCode="+listOfflineVouchers.get(i).getVoucherId()+"" +
					"&SavedDate="+listOfflineVouchers.get(i).getSavedDate()+"" +
					"&AuthenticationKey=YOUR_AUTH_KEY";

					// clear the offline flag once the server has accepted the report
					if(YallaParsingMethods.savedVoucherReport(request)==1){
						ContentValues values = new ContentValues();
						values.put("isSavedOffline", 0);
						// Uses the same three columns as the redeem delete, each quoted through
						// sqlLiteral.
						String where = "campaignId="+sqlLiteral(listOfflineVouchers.get(i).getCampaignId())+" and userId="+sqlLiteral(listOfflineVouchers.get(i).getUserId())+" and voucherId="+sqlLiteral(listOfflineVouchers.get(i).getVoucherId())+" ";

						dataSource.update("SavedVouchers", values, where);
					}
				}
			}

			dataSource.close();


			return null;
		}


	}
}
