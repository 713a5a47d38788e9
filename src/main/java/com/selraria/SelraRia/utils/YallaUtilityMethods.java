package com.selraria.SelraRia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.selraria.SelraRia.LoginExistingUser;
import com.selraria.SelraRia.RegisterNewUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class YallaUtilityMethods {

	/**
	 * Parses a date in the given pattern. A null or unreadable date gives the epoch (1 Jan 1970),
	 * so callers can compare the result without a null check.
	 */
	public static Date parseDate(String date, String format) {
		try {
			return new SimpleDateFormat(format, Locale.US).parse(date);
		} catch (Exception e) {
			return new Date(0);
		}
	}

	/**
	 * Turns a service date such as "1/31/2027 12:00:00 AM" into "31/01/2027", the form that
	 * VoucherComparator and isVoucherExpired read. A null or unreadable date is returned as it is.
	 */
	public static String changeDateFormat(String date) {
		try {
			Date serviceDate = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).parse(date);
			return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(serviceDate);
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * A voucher is expired when its expiry day (dd/MM/yyyy) is before today; it is still valid on
	 * the expiry day itself. A missing or unreadable expiry does not count as expired.
	 */
	public static boolean isVoucherExpired(String expiryDate) {
		try {
			Date expiry = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(expiryDate);
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			return expiry.before(today.getTime());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A typed value for a service request (name=value&name=value), encoded so that an "&", "=" or
	 * "+" in it reaches the server as typed; getXmlFromRequestNew decodes it.
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * A password as the device stores it: "salt:hash" in Base64, PBKDF2 with a random salt. A
	 * null password (a guest's) stays null.
	 */
	public static String hashPassword(String password) {
		if (password == null)
			return null;
		try {
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// shows a message with one button that closes it
	public static void commonDialog(Context ctx, String title, String message, String buttonText) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Tells a guest that vouchers need a registered user and offers the log-in and registration
	 * screens.
	 */
	public static void callLoginDialog(Context ctx) {
		loginDialog(ctx, "Please login or register to view this voucher.");
	}

	/**
	 * Same as callLoginDialog, worded for the features other than vouchers (my account, my
	 * vouchers, changing the city).
	 */
	public static void callLoginDialogForOtherThanVoucher(Context ctx) {
		loginDialog(ctx, "Please login or register to use this feature.");
	}

	// Login and Register open their screens; Cancel only closes the dialog
	private static void loginDialog(final Context ctx, String message) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
		alertDialogBuilder.setTitle("Login Required");
		alertDialogBuilder
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("Login", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				ctx.startActivity(new Intent(ctx, LoginExistingUser.class));
			}
		})
		.setNeutralButton("Register", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				ctx.startActivity(new Intent(ctx, RegisterNewUser.class));
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
