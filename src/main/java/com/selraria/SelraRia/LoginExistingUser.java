package com.selraria.SelraRia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

/**
 * Log-in of a registered user with e-mail and password. Online the server checks them; offline a
 * user already stored on the device is let in by e-mail.
 */
public class LoginExistingUser extends Activity {

	EditText userEmail, userPassword;
	CheckBox keepMeLoggedIn;
	Button loginButton;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_existing_user);

		userEmail		= (EditText) findViewById(R.id.login_existing_user_edit_text_email);
		userPassword	= (EditText) findViewById(R.id.login_existing_user_edit_text_password);
		keepMeLoggedIn	= (CheckBox) findViewById(R.id.login_existing_user_check_box_keep_me_logged_in);
		loginButton		= (Button) findViewById(R.id.login_existing_user_button_login);

		progress		= new ProgressDialog(LoginExistingUser.this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);

		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(userEmail.getText().toString().equals("") || userPassword.getText().toString().equals("")){
					YallaUtilityMethods.commonDialog(LoginExistingUser.this, "Alert !", "Please enter your email and password", "Ok");
				}else{
					new LoginTask().execute(userEmail.getText().toString(), userPassword.getText().toString());
				}

			}
		});

	}


	/**
	 * Sends a log-in request (LoginRegistrant, or AddRegistrant that answers alike) and saves the
	 * user it returns, whose id the parser has already made the registered one. Gives the alert
	 * to show, or null when the user is in. RegisterNewUser shares it.
	 */
	static String logIn(Context ctx, YallaDataSource dataSource, String request, String email, String password) {

		UserAccountDetailBean user	= YallaParsingMethods.loginExistingUser(ctx, request, email, password);

		if(user == null){
			return "Unable to reach the server, please try again";
		}else if("InvalidLogin".equals(user.getServerLoginStatus())){
			return "Invalid email or password";
		}else if("NotVerified".equals(user.getServerLoginStatus())){
			return "Your account is not verified yet, please check your email";
		}

		dataSource.saveUserDetailsToDB(user);
		return null;

	}


	// The user is in: remember the log-in and open the featured list, as the launcher does.
	static void openFeaturedList(Activity activity, String email, boolean keepMeLoggedIn) {

		YallaSharedPreferenceUtils.saveUserLogIn(activity, true);
		YallaSharedPreferenceUtils.saveKeepMeLoggedInCheckedValue(activity, keepMeLoggedIn);
		YallaSharedPreferenceUtils.setRegisteredUserEmailId(activity, email);
		activity.startActivity(new Intent(activity, FeaturedListActivity.class).putExtra("Login", true));
		activity.finish();

	}


	// params: email, password
	private class LoginTask extends AsyncTask<String, Void, String>{

		private YallaDataSource dataSource;
		private String email;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progress.show();
			dataSource	= new YallaDataSource(LoginExistingUser.this);
			dataSource.open();

		}

		@Override
		protected String doInBackground(String... params) {

			email	= params[0];

			if(YallaUtilityMethods.isNetworkAvailable(LoginExistingUser.this)){
				return logIn(LoginExistingUser.this, dataSource, "LoginRegistrant?Email="+YallaUtilityMethods.encode(email)+"&Password="+YallaUtilityMethods.encode(params[1]), email, params[1]);
			}

			// Offline, a user stored on the device gets in; the check sets the registered id.
			return dataSource.checkUserLoginCredentials(LoginExistingUser.this, email) ? null : "No Network Connectivity";

		}

		@Override
		protected void onPostExecute(String alert) {

			super.onPostExecute(alert);
			dataSource.close();
			progress.dismiss();

			if(alert == null){
				openFeaturedList(LoginExistingUser.this, email, keepMeLoggedIn.isChecked());
			}else{
				YallaUtilityMethods.commonDialog(LoginExistingUser.this, "Alert !", alert, "Ok");
			}

		}

	}

}
