/*
 * Lets a logged-in user change one of two passwords. On submit it validates the three input
 * fields, encrypts the old and new values through Shared, and has a background AsyncTask post them
 * as JSON to the ChangePassword operation. The "PinType" extra picks the password type: "L" (the
 * default) keeps type 70, and any other value sends 80 and shows the transfer title. The task
 * shows the progress spinner through showProgress before the request and hides it afterwards, then
 * reports the outcome in resulttv. A 401 response logs the user off and closes the screen.
 */
package com.zentavia.mobileapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.NewPasswordCriteria;
import com.zentavia.mobileapp.Entity.NewPasswordEntity;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class PasschangeActivity extends BaseActivity {

	ChangePwdTask mChangePwdTask;
	private View mLoginFormView;

	private View mProgressView;
	Button btnSubmit;
	TextView resulttv;
	EditText oldpwd, newpwd, renewpwd;
	/**
	 * Stays "L" when the intent carries no extras or no "PinType" string.
	 */
	String value = "L";
	/**
	 * Sent as the request's PwdType; onCreate replaces it with 80 whenever value is not "L".
	 */
	int PwdType = 70;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passchange);

		// Get the extra data from intent
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String Value = extras.getString("PinType");
			if (Value != null)
				value = Value;
		}

		if (value.equals("L"))
			setTitle(R.string.title_activity_passchange);
		else {
			setTitle(getString(R.string.title_activity_passchange_transfer));
			PwdType = 80;
		}

		// finish() only schedules the close, so the view setup below still runs for a logged-out
		// user.
		if (Shared.isLogedin() == false) {
			Shared.Logoff(this);
			finish();
		}

		mLoginFormView = findViewById(R.id.passform);
		mProgressView = findViewById(R.id.progress);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		resulttv = (TextView) findViewById(R.id.resulttv);
		oldpwd = (EditText) findViewById(R.id.password_old);

		newpwd = (EditText) findViewById(R.id.password_new1);
		renewpwd = (EditText) findViewById(R.id.password_new2);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh task is built on every click because an AsyncTask instance can be
				// executed only once.
				mChangePwdTask = new ChangePwdTask();
				NewPasswordCriteria criteria = new NewPasswordCriteria();
				criteria.CIF = Shared.CIF;
				criteria.PwdType = PwdType;
				criteria.OldPassword = oldpwd.getText().toString();
				criteria.NewPassword = newpwd.getText().toString();
				String RePwd = renewpwd.getText().toString();
				boolean cancel = false;
				View focusView = null;

				// The checks run in order and each failure overwrites focusView, so focus lands on
				// the last failing field; for example, an empty old password plus new password
				// "abc" focuses newpwd.
				if (TextUtils.isEmpty(criteria.OldPassword)) {
					oldpwd.setError(getString(R.string.error_field_required));
					focusView = oldpwd;
					cancel = true;
				}

				if (TextUtils.isEmpty(criteria.NewPassword)) {
					newpwd.setError(getString(R.string.error_field_required));
					focusView = newpwd;
					cancel = true;
				}
				// An empty new password also fails the pattern, so its "required" error is
				// replaced by the complexity message.
				if (!checkpassword(criteria.NewPassword)) {
					newpwd.setError(getString(R.string.password_complex));
					focusView = newpwd;
					cancel = true;
				}

				if (TextUtils.isEmpty(RePwd)) {
					renewpwd.setError(getString(R.string.error_field_required));
					focusView = renewpwd;
					cancel = true;
				}

				// Compared only when every earlier check passed, so the mismatch error never hides
				// a missing field.
				if (!cancel && !criteria.NewPassword.equals(RePwd)) {
					renewpwd.setError(getString(R.string.unmatched_Pwd));
					newpwd.setError(getString(R.string.unmatched_Pwd));
					focusView = renewpwd;
					cancel = true;
				}
				if (cancel) {
					focusView.requestFocus();
				} else {
					// Encryption happens after validation, so the pattern and equality checks work
					// on the plain text the user typed.
					criteria.OldPassword = Shared
							.Encrypt(criteria.OldPassword);
					criteria.NewPassword = Shared
							.Encrypt(criteria.NewPassword);
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputManager
							.hideSoftInputFromWindow(
									PasschangeActivity.this.getCurrentFocus()
											.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					mChangePwdTask.execute(criteria);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showProgress(final boolean show) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			// Visibility is set both before animating and in onAnimationEnd, so the views end in
			// the right state even if the fade is interrupted.
			mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
			mLoginFormView.animate().setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mLoginFormView.setVisibility(show ? View.GONE
									: View.VISIBLE);
						}
					});

			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			mProgressView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mProgressView.setVisibility(show ? View.VISIBLE
									: View.GONE);
						}
					});
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	private boolean checkpassword(String password) {
		// Needs at least one digit and one letter, with a total length of 6 to 8, over the whole
		// string; "abc123" passes, "abcdef" fails for lack of a digit, and "abc12345x" fails at 9
		// characters.
		String myPattern = "((?=.*\\d)(?=.*[a-zA-Z]).{6,8})";

		Pattern p = Pattern.compile(myPattern);
		Matcher m = p.matcher(password);
		if (m.matches())
			return true;
		else
			return false;
	}

	public class ChangePwdTask extends
			AsyncTask<NewPasswordCriteria, Void, NewPasswordEntity> {
		private NewPasswordCriteria criteria;
		private final String connection_error = "con_err";
		/**
		 * Stays empty unless the server answers 500 or 401; onPostExecute reads it only when no
		 * result object came back.
		 */
		private String error = "";

		public ChangePwdTask() {

		}

		@Override
		protected NewPasswordEntity doInBackground(NewPasswordCriteria... params) {
			criteria = params[0];
			NewPasswordEntity resultObj = null;
			String operation = "ChangePassword";
			String resultJson = "";
			try {
				// Create Http Post & add its headers
				final String URL_BASE = Shared.BaseURL;
				String operationName = operation;
				HttpClient client = Shared.getNewHttpClient();
				HttpPost request = new HttpPost(URL_BASE + operationName);
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-type", "application/json");
				request.setHeader("Token", Shared.TokenID);

				Gson gsonObj = new Gson();
				// Gson uses the criteria field names (CIF, PwdType, OldPassword, NewPassword) as
				// the JSON keys.
				resultJson = gsonObj.toJson(criteria).toString();

				StringEntity stringEntity = new StringEntity(resultJson);
				request.setEntity(stringEntity);

				// Get Response
				HttpResponse res = client.execute(request);
				HttpEntity resEntity = res.getEntity();
				int statusCode = res.getStatusLine().getStatusCode();
				// Both 200 and 404 bodies are parsed as a NewPasswordEntity; any other status
				// leaves resultObj null.
				if (statusCode == HttpStatus.SC_OK
						|| statusCode == HttpStatus.SC_NOT_FOUND) {
					if (resEntity != null) {
						resultJson = EntityUtils.toString(resEntity);
						resultObj = gsonObj.fromJson(resultJson,
								NewPasswordEntity.class);
					}
				}

				else {
					if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
						error = getString(R.string.InternalError_Msg);
					} else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
						error = getString(R.string.session_end_msg);
					}
				}
			} catch (Exception e) {
				// Any failure in building, sending or parsing leaves resultObj null, so the user
				// sees the message for the recorded error or else the generic failure text.
				e.printStackTrace();

			}
			return resultObj;
		}

		@Override
		protected void onPostExecute(NewPasswordEntity result) {
			// Clearing the reference on completion marks that no change request is running.
			mChangePwdTask = null;
			showProgress(false);

			if (result != null) {
				// On success all three fields are cleared; otherwise the server's ErrAText is
				// appended to the failure message.
				if (result.isDone) {
					newpwd.setText("");
					oldpwd.setText("");
					renewpwd.setText("");
					resulttv.setText(getString(R.string.passwordchamgemsg));
				} else
					resulttv.setText(getString(R.string.operationd_faild_msg)
							+ result.ErrAText);
			} else {
				if (!"".equals(error)) {
					resulttv.setText(error);
					// A session end is recognised by matching the stored text against the 401
					// message, and it triggers a logoff and closes the screen.
					if (error.equals(getString(R.string.session_end_msg))) {
						Shared.Logoff(PasschangeActivity.this);
						finish();
					}
				} else {
					resulttv.setText(getString(R.string.operationd_faild_msg));

				}

			}
		}

		@Override
		protected void onCancelled() {
			mChangePwdTask = null;
			showProgress(false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, hiding the form while the request is in
			// flight.
			showProgress(true);
		}
	}

}
