/*
 * Lets a logged-in customer request an ATM card. It fills three spinners: card type from a fixed
 * one-entry array, branches from stored preferences, and accounts fetched from the server by a
 * background task. The submit click validates the form and builds the request criteria, and a
 * confirmation dialog then hands them to RequestTask, which posts them as JSON. Both background
 * tasks toggle the same progress view and write their outcome to the result text view. On the
 * session-end message they log the user off and close the screen. MySpinnerAdapter draws each
 * SpinClass item from its ViewItem text.
 */
package com.zentavia.mobileapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.ATMCardCriteria;
import com.zentavia.mobileapp.Entity.ATMCardEntity;
import com.zentavia.mobileapp.Entity.AccountSrvCriteria;
import com.zentavia.mobileapp.Entity.BranchEntity;
import com.zentavia.mobileapp.Entity.CustAccount;
import com.zentavia.mobileapp.Entity.SpinClass;
import com.google.gson.Gson;

import java.lang.reflect.Array;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class ATMCardRequest extends BaseActivity {
	/**
	 * Sent as the Srv field of the criteria that GetAccountsTask posts with the account lookup.
	 */
	private final String Srv = "ATMCardReq";
	Button btnSubmit; TextView resulttv;
	EditText CardHolderName;
	Spinner spinatm, spinAcc, spinBranch;
	/**
	 * Set once in onCreate from the shared language setting; when true the E-prefixed descriptions
	 * and error texts are shown, otherwise the A-prefixed ones.
	 */
	boolean isEN = true;
	private View mProgressView;
	ListView mlist;
	private View mLoginFormView;
	/**
	 * Rebuilt on every submit click and read later by the dialog's OK handler, so the values from
	 * the latest valid click are the ones sent.
	 */
	ATMCardCriteria criteria;
	/**
	 * Reset to null when the request task finishes or is cancelled.
	 */
	RequestTask mRequestrTask;
	GetAccountsTask mAccountTask;
	Switch mySwitch;
	MySpinnerAdapter adapter;
	MySpinnerAdapter dataAdapter2;
	/**
	 * Branches loaded from preferences; each becomes one branch spinner entry at the same index.
	 */
	BranchEntity[] mListEntity;
	SpinClass[] list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atmcard_request);
		setTitle(getResources().getString(R.string.title_activity_atmcard_request));
		// Returning here skips all view wiring, so no listener is attached and no network task
		// starts for a logged-out user.
		if (!Shared.isLogedin()) {
			Shared.Logoff(this);
			finish();
			return;
		}
		this.isEN = Shared.IsEnLanguage(getBaseContext());
		mLoginFormView = findViewById(R.id.tranform);
		mProgressView = findViewById(R.id.progress);
		final String CIF = Shared.CIF;
		btnSubmit = (Button) findViewById(R.id.btnsubmit);
		resulttv = (TextView) findViewById(R.id.ResultTV);
		CardHolderName=(EditText)findViewById(R.id.CardHolderName_et);
		spinAcc= (Spinner) findViewById(R.id.spinnerAccount);
		spinatm = (Spinner) findViewById(R.id.spinnerCheque);
		spinBranch = (Spinner) findViewById(R.id.spinnerBranch);
		// Card type and branch spinners are filled synchronously; the account spinner stays empty
		// until GetAccountsTask completes.
		FillSpinATMType();
		FillSpinBranches();
		mySwitch = (Switch) findViewById(R.id.mySwitch);
		// Starts checked, which submit maps to "Prim"; the listener below only swaps the label,
		// and submit reads isChecked directly.
		mySwitch.setChecked(true);
		mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		  {
		      @Override
		      public void onCheckedChanged(CompoundButton buttonView,
		              boolean isChecked)
		      {
		           if(isChecked){
		              mySwitch.setText(R.string.Primary);
		           }else{
		               mySwitch.setText(R.string.sup_card);
		           }
		      }
		  });
	// Each chunk typed or pasted must be made only of ASCII letters and spaces, otherwise the
	// whole chunk is replaced by nothing: pasting "Ann B" is kept, while "Ann 2" inserts nothing.
	InputFilter myFilter = new InputFilter() {
	    @Override
	    public CharSequence filter(CharSequence cs, int start, int end, Spanned sp, int dStart, int dEnd) {
	        if(!cs.equals("") && !cs.toString().matches("[a-zA-Z ]+")){
	            return "";
	        }
	        return cs;
	    }
	};
	
	// Filters run in array order, so the letter check applies first and LengthFilter then caps the
	// name at 24 characters.
	CardHolderName.setFilters(new InputFilter[]{myFilter, new InputFilter.LengthFilter(24)});
		// Started immediately; a submit before it finishes finds no selected account and fails
		// validation below.
		mAccountTask = new GetAccountsTask();
		mAccountTask.execute();
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				criteria = new ATMCardCriteria();
				criteria.CIF = CIF;
				// Default only; the switch check that follows always overwrites it.
				criteria.PrimSupp = "Prim";
				if (mySwitch.isChecked())
				{
					criteria.PrimSupp = "Prim";
				}
				else
				{
					criteria.PrimSupp = "Supp";
				}
				criteria.CARDHOLDERNAME= CardHolderName.getText().toString();;
				SpinClass ACC = (SpinClass) spinAcc.getSelectedItem();
				criteria.Account= ACC != null ? ACC.ID : null;
				SpinClass type = (SpinClass) spinatm.getSelectedItem();
				// The card type ID is sent as an int, so "0005" becomes 5.
				criteria.CreaditType = Integer.parseInt(type.ID);
				resulttv.setText("");
				SpinClass Branch = (SpinClass) spinBranch.getSelectedItem();
				// DESTBRANCHCODE stays unset when no branch is selected; the check below then
				// rejects the form anyway.
				if (Branch != null)
					criteria.DESTBRANCHCODE = Integer.parseInt(Branch.ID);
				resulttv.setText("");
				// Any missing selection, a null CIF or an empty name shows the fill-in message and
				// stops before the dialog opens.
				if (ACC == null || type == null| Branch == null || (criteria.CIF == null) || "".equals(criteria.CARDHOLDERNAME)) {
					resulttv.setText(getString(R.string.Fill_Info_msg));
					return;
				}
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(ATMCardRequest.this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The request is sent only from the OK button; Cancel, back or touching outside
				// just close the dialog and leave the form as filled.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ATMCardRequest.this);
				builder.setCancelable(true);
				builder.setMessage(getString(R.string.areusure));
				builder.setTitle(getString(R.string.ZentaViaMessage));
				builder.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// A fresh task is created per confirmation because an AsyncTask
								// instance can be executed only once.
								mRequestrTask = new RequestTask();
								mRequestrTask.execute(criteria);
							}
						});
				builder.setNegativeButton(R.string.cancel_button_text,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {

					}
				});

				builder.show();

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
	
	/**
	 * Offers a single fixed card type, so the type spinner always has a selection.
	 */
	private void FillSpinATMType() {
		SpinClass[] type = new SpinClass[] { new SpinClass("0005", "Local Card ATM")};
		MySpinnerAdapter Madapter = new MySpinnerAdapter(this, R.layout.custom_spinner_full, type);
		// Drop down layout style - list view with radio button
		Madapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinatm.setAdapter(Madapter);
	}
	
	private void FillSpinBranches() {
		 // Each branch becomes a SpinClass whose ID is BranchCode and whose text is EDesc or ADesc
		 // depending on isEN; the ID is later parsed as the int DESTBRANCHCODE.
		 mListEntity = MySharedPreference.loadBranches(this);
		SpinClass[] type = new SpinClass[mListEntity.length];
		int count = mListEntity.length;
				for (int i = 0; i < count; i++) {
					if (isEN == true)
						type[i] = new SpinClass(mListEntity[i].BranchCode,mListEntity[i].EDesc);
					else
							type[i] = new SpinClass(mListEntity[i].BranchCode,mListEntity[i].ADesc);
							}
				MySpinnerAdapter Madapter = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item, type);
				// Drop down layout style - list view with radio button
				Madapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				spinBranch.setAdapter(Madapter);
		 }
	/**
	 * Swaps the form and the progress indicator. On API 13 and up both are faded by alpha over the
	 * short animation time, and visibility is set again in onAnimationEnd so the final state holds
	 * once each fade ends.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showProgress(final boolean show) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);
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
	 * Posts the criteria as JSON, with the session Token header, to BaseURL plus "ATMCardRequest".
	 * Bodies of both 200 and 406 responses are parsed as ATMCardEntity, so a rejected request
	 * arrives as an object whose isDone is false and which carries error texts. Codes 500 and 401
	 * set Error and return null.
	 */
	public class RequestTask extends AsyncTask<ATMCardCriteria, Void, ATMCardEntity> {
		private ATMCardCriteria criteria;
		private final String connection_error = "con_err";
		String Error;
		@Override
		protected ATMCardEntity doInBackground(ATMCardCriteria... param) {
			criteria = param[0];
			try {
				final String Action = "ATMCardRequest";
				HttpClient httpClient = Shared.getNewHttpClient();
				final HttpPost post = new HttpPost(Shared.BaseURL + Action);
				post.setHeader("Accept", "application/json");
				post.setHeader("Content-type", "application/json");
				String Token = Shared.TokenID;
				post.setHeader("Token", Token);
				String jsonPerson = new Gson().toJson(criteria).toString();
				post.setEntity(new StringEntity(jsonPerson));
				HttpResponse response = httpClient.execute(post);
				HttpEntity resultEntity = response.getEntity();
				int ResultCode = response.getStatusLine().getStatusCode();
				
				// If either code comes with no body, control falls to the checks below, which set
				// nothing for 200 or 406, so the generic failure text is shown.
				if ((ResultCode == 200) || (ResultCode == 406) ) {
					if (resultEntity != null) {
						String jsonOut = EntityUtils.toString(resultEntity);
						ATMCardEntity entities = new Gson().fromJson(jsonOut,ATMCardEntity.class);
						return entities;
					}
				}
				if (ResultCode == 500) {
					Error = getString(R.string.InternalError_Msg);
				}
				else if (ResultCode == 401) {
					// onPostExecute compares Error with this exact string to decide whether to log
					// off.
					Error = getString(R.string.session_end_msg);
				}
			} catch (Exception e) {
				// Error is not set on this path, so any exception (network, parsing) ends in the
				// generic failure message.
				e.printStackTrace();
				return null;
			}
			return null;
		}

		@Override
        protected void onPostExecute(final ATMCardEntity result) {
            mRequestrTask = null;
            showProgress(false);
			// Precedence: a parsed result first, then a non-empty Error, then the generic failure
			// text.
			if (result != null) {
				if (result.isDone) {
					resulttv.setText(getString(R.string.chequebook_requestsuccessfully));
				} else {
					// The server's error text is appended directly after the localized failure
					// prefix.
					if (isEN)
						resulttv.setText(getString(R.string.fullstatment_requestfaild_msg) + result.ErrEText);
					else
						resulttv.setText(getString(R.string.fullstatment_requestfaild_msg) + result.ErrAText);
				}
			} else if (Error != null && !Error.equals("")) {
				resulttv.setText(Error);
				// After a 500 or 401 the submit button stays disabled for the rest of this screen.
				btnSubmit.setEnabled(false);
				if (getString(R.string.session_end_msg).equals(Error)) {
					Shared.Logoff(ATMCardRequest.this);
					finish();
				}
			} else {
				resulttv.setText(R.string.chequebookr_requestfaild_msg);
			}
		}
		@Override
		protected void onCancelled() {
			mRequestrTask = null;
			showProgress(false);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
		}

	}
	/**
	 * Posts the CIF and Srv to BaseURL plus "GetAccounts". On 200 it reads the body as a JSON
	 * array and converts each element with Gson into a CustAccount at the same index.
	 */
	private class GetAccountsTask extends
		AsyncTask<String, Integer, CustAccount[]> {
		String Error;

		@Override
		protected CustAccount[] doInBackground(String... args0) {
			AccountSrvCriteria criteria = new AccountSrvCriteria();
			criteria.CIF = Shared.CIF;
			String Action = "GetAccounts";
			criteria.Srv = Srv;
			String url = Shared.BaseURL + Action;
			HttpClient httpClient = Shared.getNewHttpClient();
			final HttpPost post = new HttpPost(url);
			post.setHeader("accept", "application/json");
			post.setHeader("Content-type", "application/json");
			String Token = Shared.TokenID;
			
			post.setHeader("Token", Token);
			CustAccount[] entities = null;
			try {
				String jsonPerson = new Gson().toJson(criteria).toString();
				post.setEntity(new StringEntity(jsonPerson));
				HttpResponse response = httpClient.execute(post);
				int ResultCode = response.getStatusLine().getStatusCode();
				if (ResultCode == 200) {
					// accounts were returned successfully
					HttpEntity resultEntity = response.getEntity();
					if (resultEntity != null) {
						final String jsonOut = EntityUtils.toString(resultEntity);
						JSONArray arr = new JSONArray(jsonOut);
						// Sized to the array, so a body with two account objects yields a
						// CustAccount array of length 2.
						entities =
							(CustAccount[])
								Array.newInstance(CustAccount.class, arr.length());

					for (int i = 0; i < arr.length(); i++) {
							String jsonObject = arr.getString(i);
							CustAccount account = new Gson().fromJson(jsonObject,
									CustAccount.class);
							entities[i] = account;
						}
					}

				} else if (ResultCode == 500) {
					Error = getString(R.string.InternalError_Msg);
				} else if (ResultCode == 406) {
					Error = getString(R.string.notacceptable_msg);
				} else if (ResultCode == 401) {
					Error = getString(R.string.session_end_msg);
				}
				return entities;
			} catch (Exception ex) {
				ex.printStackTrace();
				Error = getString(R.string.Operation_Faild);
				// Returns entities as it stands: null, unless the failure occurred inside the
				// element loop after the array was created.
				return entities;
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
		}

		@Override
		protected void onPostExecute(CustAccount[] result) {
			try {
				
				if (result != null) {
					// Each account becomes a SpinClass whose ID is Attr. MoreInfo joins the
					// account type and currency descriptions with "|", e.g. "Savings|USD".
					list = new SpinClass[result.length];
					for (int i = 0; i < result.length; i++) {
						SpinClass item = new SpinClass(result[i].Attr, result[i].ADesc);
						item.MoreInfo = result[i].AccTypeADesc + "|" + result[i].CurrADesc;
						// The A-prefixed item built above is replaced by an E-prefixed one when
						// isEN is true.
						if (isEN ) 
				        { item = new SpinClass(result[i].Attr, result[i].EDesc);
			    		item.MoreInfo = result[i].AccTypeEDesc + "|" + result[i].CurrEDesc;}
						list[i] = item;

					}
					adapter = new MySpinnerAdapter(ATMCardRequest.this,
							android.R.layout.simple_spinner_item, list);
					// Drop down layout style - list view with radio button
					adapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// attaching data adapter to spinner
					spinAcc.setAdapter(adapter);
					
				} else {
					// A null result shows Error, disables submit and, on the session-end message,
					// logs off and closes the screen.
					resulttv.setText(Error);
					btnSubmit.setEnabled(false);
					if (getString(R.string.session_end_msg).equals(Error)) {
						Shared.Logoff(ATMCardRequest.this);
						finish();
					}
				}

			}
			catch (Exception ex) {
				// Any failure while building the list, such as a null element, only disables
				// submit; finally hides the progress view on every path.
				btnSubmit.setEnabled(false);
			}
			finally {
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
	 * Keeps its own reference to the items array, and getCount, getItem and getItemId all read
	 * from it; an item's ID is simply its position.
	 */
	public class MySpinnerAdapter extends ArrayAdapter<SpinClass> {
		private Context context;
		private SpinClass[] myObjs;
		public MySpinnerAdapter(Context context, int textViewResourceId,
                SpinClass[] objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			myObjs = objects;
		}

		@Override
		public int getCount() {
			return myObjs.length;
		}

		@Override
		public SpinClass getItem(int position) {
			return myObjs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call without reusing convertView, and the root is
			// cast to TextView, so custom_spinner_full must have a TextView as its root.
			View row = getLayoutInflater().inflate(R.layout.custom_spinner_full,  parent, false);
			((TextView) row).setText(myObjs[position].ViewItem);
			return row;
		}
		// Shows the elements in the dropdown list
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		/**
		 * Dropdown rows inflate custom_spinner and write ViewItem into its tv_custom_spinner
		 * child, unlike getView, which writes into the root.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			 View row = getLayoutInflater().inflate(R.layout.custom_spinner,  parent, false);
			TextView TextV = (TextView) row.findViewById(R.id.tv_custom_spinner);
			TextV.setText(myObjs[position].ViewItem);
			return row;
		}
	}
}
