package com.selraria.SelraRia.utils;

import com.selraria.SelraRia.bean.VoucherDetailsBean;

import java.util.Comparator;

/**
 * 
 * This class has been created to compare the list of Vouchers based on brand
 * name, expiry date or distance.
 * 
 *
 */
public class VoucherComparator implements Comparator<VoucherDetailsBean.Voucher> {

	boolean compareTypeDate;
	boolean compareTypeDistance;

	public VoucherComparator(boolean compareTypeDate,
			boolean compareTypeDistance) {
		this.compareTypeDate = compareTypeDate;
		this.compareTypeDistance = compareTypeDistance;
	}

	/**
	 * Method compares the data and arrange them in order.
	 * 
	 * @param lhs
	 *            first object of Voucher class
	 * @param rhs
	 *            second object of Voucher class
	 */
	@Override
	public int compare(VoucherDetailsBean.Voucher lhs, VoucherDetailsBean.Voucher rhs) {
		// With both flags false, vouchers sort by brand name. Date takes precedence when both
		// flags are set.
		if (!compareTypeDate && !compareTypeDistance) {
			return lhs.getBrandName()
					.compareTo(rhs.getBrandName());
		} else {
			if (compareTypeDate) {
				// Both expiries are parsed as dd/MM/yyyy, so order follows the calendar, not the
				// day-first text.
				return YallaUtilityMethods.parseDate(lhs.getVoucherExpiry(),
						"dd/MM/yyyy")
						.compareTo(
								YallaUtilityMethods.parseDate(
										rhs.getVoucherExpiry(), "dd/MM/yyyy"));
			} else {
				// Distances compare numerically, not as text.
				return Double.valueOf(lhs.getDistance()).compareTo(
						Double.valueOf(rhs.getDistance()));
			}
		}
	}

}
