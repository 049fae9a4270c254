/*
 * Lets a logged-in user choose one of their accounts and a date range, then fetches and lists that
 * account's transactions. On creation the screen checks the session, starts a background request
 * whose account list fills the spinner, and prefills From with a date a month back and To with
 * today. The submit button builds a criteria object from the chosen account and the parsed dates
 * and runs a second background request. Its JSON array reply is stored in mListEntity and shown
 * through a row adapter that reads that array. Both requests POST JSON with the shared token
 * header, show a progress view while running, map HTTP error codes to messages in resulttv and log
 * off when the reply means the session has ended.
 */
package com.zentavia.mobileapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zentavia.mobileapp.Entity.AccountSrvCriteria;
import com.zentavia.mobileapp.Entity.AccountstatmentCriteria;
import com.zentavia.mobileapp.Entity.CustAccount;
import com.zentavia.mobileapp.Entity.FullstatmentEntity;
import com.zentavia.mobileapp.Entity.SpinClass;
import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class FullstatmentActivity extends BaseActivity {

	private Spinner spin1;
	/**
	 * Copied from Shared.CIF in onCreate and put on each statement criteria the submit handler
	 * builds.
	 */
	String CIF;

	Button btnSubmit;
	TextView resulttv;

	private Calendar cal;
	private int day;
	private int month;
	private int year;

	/**
	 * Chooses which field the shared date dialog writes to: 1 is the From field (et), and any
	 * other value, including the starting 0, sends the result to et2.
	 */
	int Which_Cal = 0;

	GetfullStatmentAccountsTask mAccountTask;
	AccountstatmentCriteria AccStatCri = null;
	/**
	 * Holds the last successful statement reply; AccountListAdapter reads rows from here by
	 * position.
	 */
	FullstatmentEntity mListEntity[] = null;
	GetAccountsTask mAttrTask;
	ListView mlist;
	boolean isEN = true;

	private EditText et;
	private EditText et2;

	private View mProgressView;
	private View mLoginFormView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fullstatment);

		setTitle(getResources().getString(R.string.title_activity_fullstatment));

		// The session check runs before any view lookup, and the early return keeps both
		// background requests from starting.
		if (!Shared.isLogedin()) {
			Shared.Logoff(FullstatmentActivity.this);
			finish();
			return;
		}

		mLoginFormView = findViewById(R.id.Currencyform);
		mProgressView = findViewById(R.id.progress);

		resulttv = (TextView)findViewById(R.id.resTV);
		
		CIF = Shared.CIF;
		spin1 = (Spinner) findViewById(R.id.spinner1);
		isEN = Shared.IsEnLanguage(getBaseContext());

		// Starts the account request at once; the spinner stays empty until its onPostExecute
		// fills it.
		addItemsOnSpinner1();

		btnSubmit = (Button) findViewById(R.id.gettransaction);

		// These fields are overwritten by the two setCurrentDateOnView calls just below.
		cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);

		et = (EditText) findViewById(R.id.editText);
		et2 = (EditText) findViewById(R.id.editText2);

		// set current date into the date fields
		setCurrentDateOnView();
		// Runs after setCurrentDateOnView, so year, month and day end up holding today, and
		// onCreateDialog builds the picker from them.
		setCurrentDateOnView2();

		et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Which_Cal = 1;
				// Both fields use dialog id 0, and Activity.showDialog keeps the dialog it created
				// for an id. onCreateDialog therefore runs only once, and later taps reuse the
				// same picker, with Which_Cal deciding which field gets the result.
				showDialog(0);
			}
		});

		et2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Which_Cal = 2;
				showDialog(0);
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the previous statement and message before a new request, so stale rows
				// are not left showing beside a new error.
				mlist.setAdapter(null);
				resulttv.setText("");
				SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				String dateInString1 = et.getText().toString();
				String dateInString2 = et2.getText().toString();
				Date d1 = new Date();
				Date d2 = new Date();

				AccStatCri = new AccountstatmentCriteria();
				AccStatCri.CIF = CIF;
				SpinClass from = (SpinClass) spin1.getSelectedItem();
				// The selected item is null when the account reply was empty or has not arrived,
				// because the spinner then has no items.
				if (from == null) {
					resulttv.setText(R.string.Fill_Info_msg);
					return;
				}
				AccStatCri.AccountRef = from.ID;

				// Both values are fixed and sent unchanged with every statement request.
				AccStatCri.Lastn = 100;
				AccStatCri.VtFlag = "V";

				// Both fields are assigned only after both parses succeed. If either text fails to
				// parse, the trace is printed and the request is still sent, with neither From nor
				// To set by this handler.
				try {
					d1 = formatter.parse(dateInString1);
					d2 = formatter.parse(dateInString2);

					AccStatCri.From = d1;
					AccStatCri.To = d2;

				} catch (ParseException e) {
					e.printStackTrace();
				}

				mAccountTask = new GetfullStatmentAccountsTask(AccStatCri);
				mAccountTask.execute();

			}

		});

		// The submit listener reads mlist only when clicked, which happens after onCreate has
		// returned and this lookup has run.
		mlist = (ListView) findViewById(R.id.listView);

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

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Takes year, month and day as they stand when the dialog is first created, which after
		// onCreate is today.
		return new DatePickerDialog(this, datePickerListener, year, month, day);
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			if (Which_Cal == 1) {
				// selectedMonth is 0-based, so picking the 5th of March gives "5/3/<year>" with no
				// zero padding. The submit handler later parses this text with dd/MM/yyyy.
				et.setText(selectedDay + "/" + (selectedMonth + 1) + "/"
						+ selectedYear);
			} else {
				et2.setText(selectedDay + "/" + (selectedMonth + 1) + "/"
						+ selectedYear);
			}
		}
	};

	private void SetVisibleGone() {
		for (int i = 0; i < mlist.getCount(); i++) {
			TextView TVDescreption = (TextView) mlist.getAdapter()
					.getView(i, null, mlist)
					.findViewById(R.id.TVDescreption);

			TVDescreption.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses a 12-hour "dd MMM yyyy hh:mm:ss" string in the default locale and rewrites it with a
	 * literal T and Z. If parsing fails, the stack trace is printed and an empty string is
	 * returned.
	 */
	private String convertDate(String Stringdate) {

		String newdate = "";

		try {
			SimpleDateFormat format1 = new SimpleDateFormat(
					"dd MMM yyyy hh:mm:ss");
			Date date1 = format1.parse(Stringdate);

			SimpleDateFormat format2 = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			newdate = format2.format(date1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newdate;

	}

	AdapterView.OnItemSelectedListener onItemSelectedListener1 = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			SpinClass obj = (SpinClass) parent.getItemAtPosition(position);
			// MoreInfo already holds "type|currency", so the message shows three parts, such as
			// "name|type|currency".
			resulttv.setText(obj.ViewItem + "|" + obj.MoreInfo);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Produces a From date one month before today with the same day. Calendar.MONTH is 0-based and
	 * is printed without adding 1, so day 10 of month index 2 (March) becomes "10/2/<year>", which
	 * is February 10. A day that the previous month lacks becomes its last day.
	 */
	public void setCurrentDateOnView() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// January is index 0 and would print as month 0, so it becomes month 12 of the previous
		// year. The 15th of January becomes "15/12/<previous year>".
		if (month == 0) {
			month = 12;
			year = year - 1;
		}
		// Day 31 of March has no February match, so the day is cut to the month's last.
		day = Math.min(day, new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
		et.setText(new StringBuilder().append(day).append("/").append(month)
				.append("/").append(year).append(""));
	}

	/**
	 * Adds 1 to the 0-based month, unlike setCurrentDateOnView, so To shows today's real date. It
	 * also leaves the shared fields holding today.
	 */
	public void setCurrentDateOnView2() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		et2.setText(new StringBuilder().append(day).append("/")
				.append(month + 1).append("/").append(year).append(""));
	}

	public void addItemsOnSpinner1() {

		spin1 = (Spinner) findViewById(R.id.spinner1);

		// The request runs off the UI thread; the spinner is filled later in the task's
		// onPostExecute on the UI thread.
		mAttrTask = new GetAccountsTask();
		mAttrTask.execute();
	}

	SpinClass[] list;
	MySpinnerAdapter adapter;

	/**
	 * Fetches the customer's accounts for the spinner. doInBackground does the HTTP work, and
	 * onPostExecute turns the reply into SpinClass items or shows the error message.
	 */
	private class GetAccountsTask extends
			AsyncTask<String, Integer, CustAccount[]> {

		/**
		 * Set only on failure paths. A 200 reply leaves it null, and so does a status other than
		 * 500, 406 or 401.
		 */
		String Error;

		@Override
		protected CustAccount[] doInBackground(String... Params) {

			CustAccount[] listEntity = null;
			AccountSrvCriteria AccSrvCri = new AccountSrvCriteria();
			AccSrvCri.CIF = Shared.CIF;
			String Action = "GetAccounts";
			// The request body is the Gson JSON of AccSrvCri, carrying the CIF and this Srv value.
			AccSrvCri.Srv = "AccStmt";

			try {

				String url = Shared.BaseURL + Action;
				HttpClient client = Shared.getNewHttpClient();
				HttpPost post = new HttpPost(url);

				post.setHeader("accept", "application/json");
				post.setHeader("Content-type", "application/json");

				String Token = Shared.TokenID;
				post.setHeader("Token", Token);

				String user_json = new Gson().toJson(AccSrvCri).toString();

				StringEntity s = new StringEntity(user_json);

				post.setEntity(s);

				// getting HttpResponse Object
				HttpResponse resp = client.execute(post);
				int httpStatuscode = resp.getStatusLine().getStatusCode();
				// A non-200 status leaves listEntity null, which sends onPostExecute to its error
				// branch.
				if (httpStatuscode == 200) {
					HttpEntity ent = resp.getEntity();

					if (ent != null) {

						String str = EntityUtils.toString(ent);
						JSONArray jsonArray = new JSONArray(str);

						// The array is sized to the reply. Each element is read back as JSON text
						// and mapped to a CustAccount by Gson.
						listEntity = (CustAccount[]) Array.newInstance(
								CustAccount.class, jsonArray.length());

						for (int i = 0; i < jsonArray.length(); i++) {

							String jsonObject = jsonArray.getString(i);
							CustAccount entity = new Gson().fromJson(
									jsonObject, CustAccount.class);

							listEntity[i] = entity;

						}
					}
				} else {
					if (httpStatuscode == 500) {
						Error = getString(R.string.InternalError_Msg);
					} else {
						if (httpStatuscode == 406) {
							Error = getString(R.string.notacceptable_msg);
						} else {
							if (httpStatuscode == 401) {
								Error = getString(R.string.session_end_msg);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including network or JSON errors, replaces whatever message was
				// set with the generic failure text.
				Error = getString(R.string.Operation_Faild);
			}

			return listEntity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
			resulttv.setText("");
		}

		@Override
		protected void onPostExecute(CustAccount[] result) {
			try {

				if (result != null) {
					// Each item is first built from the Arabic descriptions and then rebuilt from
					// the English ones when isEN is set. MoreInfo follows the same choice.
					list = new SpinClass[result.length];

					for (int i = 0; i < result.length; i++) {

						SpinClass item = new SpinClass(result[i].Attr,
								result[i].ADesc);
						item.MoreInfo = result[i].AccTypeADesc + "|"
								+ result[i].CurrADesc;
						if (isEN) {
							item = new SpinClass(result[i].Attr,
									result[i].EDesc);
							item.MoreInfo = result[i].AccTypeEDesc + "|"
									+ result[i].CurrEDesc;
						}
						list[i] = item;

					}

					adapter = new MySpinnerAdapter(FullstatmentActivity.this,
							android.R.layout.simple_spinner_item, list);

					// Specify the layout to use when the list of choices
					// appears
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Apply the adapter to the spinner
					spin1.setAdapter(adapter);

					// The listener is attached after the adapter, so selections show the account's
					// type and currency in resulttv.
					spin1.setOnItemSelectedListener(onItemSelectedListener1);

				} else {
					resulttv.setText(Error);
					// A failed account load disables submit for the rest of the screen's life;
					// nothing in this class enables it again.
					btnSubmit.setEnabled(false);
					if (getString(R.string.session_end_msg).equals(Error)) {
						Shared.Logoff(FullstatmentActivity.this);
						finish();
					}
				}

			} catch (Exception ex) {
				// An exception while building the items also disables submit, and the finally
				// block still hides the progress view.
				btnSubmit.setEnabled(false);
			} finally {
				showProgress(false);
			}
		}

		@Override
		protected void onCancelled() {
			mAccountTask = null;
			showProgress(false);
		}
	}

	/**
	 * Reads counts and items straight from myObjs. The closed spinner uses custom_spinner_full and
	 * the open list uses custom_spinner. convertView is ignored, so every call inflates a new row.
	 */
	public class MySpinnerAdapter extends ArrayAdapter<SpinClass> {

		private Context context;
		private SpinClass[] myObjs;

		public MySpinnerAdapter(Context context, int textViewResourceId,
				SpinClass[] myObjs) {
			super(context, textViewResourceId, myObjs);
			this.context = context;
			this.myObjs = myObjs;
		}

		public int getCount() {
			return myObjs.length;
		}

		public SpinClass getItem(int position) {
			return myObjs[position];
		}

		public long getItemId(int position) {
			// The position doubles as the item id, so ids are only stable while the array stays
			// unchanged.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This is for when the dropdown is closed

			TextView row = (TextView) getLayoutInflater().inflate(
					R.layout.custom_spinner_full, parent, false);

			row.setText(myObjs[position].ViewItem);

			return row;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			// This is for when the dropdown is open

			LayoutInflater inflater = getLayoutInflater();

			View row = inflater.inflate(R.layout.custom_spinner, parent, false);

			TextView label = (TextView) row.findViewById(R.id.tv_custom_spinner);

			label.setText(myObjs[position].ViewItem);

			return row;
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	/**
	 * Shows or hides the progress UI in place of the form.
	 */
	public void showProgress(final boolean show) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			// Visibility is set at once and then set again in onAnimationEnd, so the final state
			// holds once the alpha fade ends.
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

	/**
	 * Fetches the statement for the criteria built at submit. A JSON array reply becomes
	 * FullstatmentEntity rows, and a failure becomes a message in resulttv.
	 */
	private class GetfullStatmentAccountsTask extends
			AsyncTask<AccountstatmentCriteria, Integer, FullstatmentEntity[]> {

		private final AccountstatmentCriteria AccStat;

		String Error;

		GetfullStatmentAccountsTask(AccountstatmentCriteria AccStat_V) {
			AccStat = AccStat_V;
		}

		@Override
		protected FullstatmentEntity[] doInBackground(
				AccountstatmentCriteria... params) {

			FullstatmentEntity[] Listac = null;

			try {
				String Action = "FullAccountStatment";
				HttpClient httpClient = Shared.getNewHttpClient();
				HttpPost post = new HttpPost(Shared.BaseURL + Action);

				post.setHeader("Accept", "application/json");
				post.setHeader("Content-type", "application/json");

				String Token = Shared.TokenID;
				post.setHeader("Token", Token);

				// The body is the JSON of the criteria built by the submit click: CIF, account,
				// fixed count and flag, and the From and To dates.
				String user_json = new Gson().toJson(AccStatCri).toString();

				StringEntity s = new StringEntity(user_json);

				post.setEntity(s);

				HttpResponse resp = httpClient.execute(post);

				int httpStatuscode = resp.getStatusLine().getStatusCode();
				if (httpStatuscode == 200) {
					HttpEntity ent = resp.getEntity();

					if (ent != null) {

						String str = EntityUtils.toString(ent);
						JSONArray jsonArray = new JSONArray(str);
						Listac = (FullstatmentEntity[]) Array.newInstance(
								FullstatmentEntity.class, jsonArray.length());

						for (int i = 0; i < jsonArray.length(); i++) {

							String jsonObject = jsonArray.getString(i);

							FullstatmentEntity entity = new Gson().fromJson(
									jsonObject,
									FullstatmentEntity.class);

							Listac[i] = entity;

						}
					}
				} else {
					// Same mapping as the account request, plus 404, which is shown as the
					// no-transactions message.
					if (httpStatuscode == 500) {
						Error = getString(R.string.InternalError_Msg);
					} else {
						if (httpStatuscode == 406) {
							Error = getString(R.string.notacceptable_msg);
						} else {
							if (httpStatuscode == 401) {
								Error = getString(R.string.session_end_msg);
							} else {
								if (httpStatuscode == 404) {
									Error = getString(R.string.no_transacations);
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Error = getString(R.string.Operation_Faild);
			}
			return Listac;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
		}

		@Override
		protected void onPostExecute(FullstatmentEntity[] result) {
			// The progress view is hidden first, so the form returns in both the success and error
			// branches.
			showProgress(false);

			if (result != null) {

				// This must come before setAdapter, because the row adapter's getView indexes
				// mListEntity by position rather than calling getItem.
				mListEntity = result;

				AccountListAdapter adapter = new AccountListAdapter(
						FullstatmentActivity.this,
						android.R.layout.simple_list_item_2, R.id.listView,
						result);
				mlist.setAdapter(adapter);
			} else {

				resulttv.setText(Error);
				// A 401 reply maps to the session-end text, which logs the user off and closes the
				// screen.
				if (getString(R.string.session_end_msg).equals(Error)) {
					Shared.Logoff(FullstatmentActivity.this);
					finish();
				}
			}
		}

	}

	private class AccountListAdapter extends ArrayAdapter<FullstatmentEntity> {

		public AccountListAdapter(Context context, int resource,
				int textViewResourceId, FullstatmentEntity[] Accounts) {
			super(context, resource, textViewResourceId, Accounts);
		}

		/**
		 * Inflates accountstatment_list_item for every call instead of reusing convertView. The
		 * resource ids passed to the constructor do not shape these rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) FullstatmentActivity.this
					.getApplication().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.accountstatment_list_item,
					parent, false);
			TextView tvName = (TextView) rowView
					.findViewById(R.id.TB_CvAmount);

			TextView tvvaluedate = (TextView) rowView
					.findViewById(R.id.TB_Valuedate);

			TextView tvDate = (TextView) rowView
					.findViewById(R.id.TB_TransDate);

			TextView tvType = (TextView) rowView
					.findViewById(R.id.TB_Type);

			TextView tvbalance = (TextView) rowView
					.findViewById(R.id.TB_Balance);

			final TextView tvdesc = (TextView) rowView
					.findViewById(R.id.TVDescreption);

			final FullstatmentEntity Account = mListEntity[position];

			try {

				if (Account != null) {
					NumberFormat nf_out = NumberFormat
							.getNumberInstance(Locale.US);

					// The amount is shown without its sign. For example, "-250.5" shows as "250.5"
					// and "1200" shows as "1,200", using US grouping.
					Double valueNumber = Double.parseDouble(Account.CV_AMOUNT);

					valueNumber = Math.abs(valueNumber);

					tvName.setText(nf_out.format(valueNumber));

					if (isEN) {
						tvdesc.setText(Account.Descreption.toString());
					} else {
						tvdesc.setText(Account.DESCRIPTION_ARAB.toString());
					}

					NumberFormat nf_out2 = NumberFormat
							.getNumberInstance(Locale.US);
					// The balance keeps its sign, so "-1500" shows as "-1,500".
					Double balance = Double.parseDouble(Account.Balance);
					String dd = nf_out2.format(balance);

					tvbalance.setText(dd);

					tvvaluedate.setText(Account.VALUE_DATE.toString());

					// Tapping a row toggles its description
					rowView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (tvdesc.getVisibility() == View.VISIBLE) {
								tvdesc.setVisibility(View.GONE);
							} else {
								tvdesc.setVisibility(View.VISIBLE);
							}
						}
					});

					tvDate.setText(Account.TRANS_DATE.toString());

					// Starts as debit and switches to credit only for a strictly positive amount,
					// so zero counts as debit.
					tvType.setText(getString(R.string.debit));

					if (Double.parseDouble(Account.CV_AMOUNT) > 0) {
						tvType.setText(getString(R.string.credit));
					}
				}
			} catch (Exception ex) {
				// Any failure in a row, such as a null description or an unparseable number, shows
				// its message as a toast. The row is still returned with whatever fields were
				// filled before the failure.
				Toast.makeText(FullstatmentActivity.this, ex.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

			return rowView;
		}
	}

}
