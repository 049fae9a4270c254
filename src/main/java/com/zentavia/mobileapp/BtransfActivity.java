/*
 * Lets a logged-in user move an amount from one of their own accounts to a saved beneficiary.
 * onCreate starts two background requests, for accounts and for beneficiaries, which fill the
 * source and target spinners. The submit button checks the input and asks for confirmation, and
 * only then does TransferTask post the transfer and show its outcome. Every request is a JSON POST
 * carrying the session token header. All three tasks share the progress display through
 * showProgress, and a 401 answer on any of them logs the user off and closes the screen.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.AccountCriteria;
import com.zentavia.mobileapp.Entity.AccountSrvCriteria;
import com.zentavia.mobileapp.Entity.BeneficiariesEntity;
import com.zentavia.mobileapp.Entity.CustAccount;
import com.zentavia.mobileapp.Entity.SpinClass;
import com.zentavia.mobileapp.Entity.TransferCriteria;
import com.zentavia.mobileapp.Entity.TransferEntity;
import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class BtransfActivity extends BaseActivity {
	EditText Ammount;
	EditText Pwd;
	Button btnSubmit;
	Button button;
	Spinner spin1;
	Spinner spin2;
	/**
	 * Service code sent both in the account request and in the transfer criteria.
	 */
	private final String Srv = "ExtFund";
	TextView resulttv;
	GetAccountsTask mAccountTask;
	GetBeneficiariesTask mBeneficiaries;
	TransferCriteria criteria;
	TransferTask mTransferTask;
	MySpinnerAdapter adapter;
	MySpinnerAdapter dataAdapter2;
    /**
     * Beneficiary items for spin2; list holds the account items for spin1.
     */
    SpinClass list2 [];
    SpinClass list [];
    private View mProgressView;
	private View mLoginFormView;
	/**
	 * Chooses between the English (EDesc) and the other (ADesc) descriptions when spinner items
	 * are built.
	 */
	boolean isEN = true; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_btransf);
		setTitle(getString(R.string.extTransfer_title));
         
		isEN = Shared.IsEnLanguage(getBaseContext());
		// finish() does not stop onCreate here; the views are still looked up, and the second
		// login check below is what keeps the requests from starting.
		if (!Shared.isLogedin()) {
			Shared.Logoff(this);
			finish();
		}
		mLoginFormView = findViewById(R.id.tranform);
		mProgressView = findViewById(R.id.progress);
		// The click handler uses this value captured at creation, not whatever Shared.CIF holds at
		// click time.
		final String CIF = Shared.CIF;
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		Ammount = (EditText) findViewById(R.id.editText);
		resulttv = (TextView) findViewById(R.id.ResultTV);
		Pwd = (EditText) findViewById(R.id.Pwd);
		spin1 = (Spinner) findViewById(R.id.spinner1);
		spin2 = (Spinner) findViewById(R.id.spinner2);

		// Both requests run at once, and each shows the progress view before it starts and hides
		// it when it ends, so the form reappears as soon as either one finishes.
		if (Shared.isLogedin()) {
			mAccountTask = new GetAccountsTask();
			mAccountTask.execute();
			mBeneficiaries = new GetBeneficiariesTask();
			mBeneficiaries.execute();
		} else {
			Shared.Logoff(this);
			this.finish();
		}
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				// A fresh criteria is built on every click; the confirmation button reads this
				// same field, so it always sends the values of the latest click.
				criteria = new TransferCriteria();
				criteria.CIF = CIF;
				criteria.AmountToTransferred = Ammount.getText().toString();
				SpinClass from = (SpinClass)spin1.getSelectedItem();
				if (from != null) {
					criteria.AccountToDebited = from.ID;
				}
				SpinClass to = (SpinClass)spin2.getSelectedItem();
				if (to != null) {
					criteria.AccountToCredited = to.ID;
				}
				criteria.Srv = Srv;
				criteria.TraPwd = Pwd.getText().toString();
				resulttv.setText("");
				// Both spinners must have a selection and neither password nor amount may be
				// empty; otherwise only the fill-in message is shown.
				if (from!= null && to!=null & criteria.Srv != null & criteria.CIF!= null & 
						!"".equals(criteria.TraPwd) && !"".equals(criteria.AmountToTransferred)) {
					// Zero, negative amounts and text that is no number go no further than the
					// wrong-value message.
					double amount;
					// Worked cases: "1500" parses to 1500.0 and reaches the dialog, while "abc"
					// becomes 0 and "-5" stays negative, and both of those get the wrong-value
					// message.
					try {
						amount = Double.parseDouble(criteria.AmountToTransferred);
					} catch (NumberFormatException e) {
						amount = 0;
					}
					if (amount > 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BtransfActivity.this);
						builder.setCancelable(true);
						// The amount is shown with US grouping, so 1500 is shown as "1,500" and
						// 1234.5 as "1,234.5", followed by the currency text and the two selected
						// item labels.
						builder.setMessage(getString(R.string.areusure) +"\n "+ getString(R.string.Amount)
								+ NumberFormat.getNumberInstance(Locale.US).format(amount)
								+ "  " + getString(R.string.syriancurrency) + "\n" + getString(R.string.from) + from.ViewItem +"\n"
								+ getString(R.string.to) + to.ViewItem);
						builder.setTitle(getString(R.string.ZentaViaMessage));
						builder.setPositiveButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// The password is replaced with the result of
										// Shared.Encrypt only after the user confirms; cancelling
										// leaves nothing sent.
										criteria.TraPwd=Shared.Encrypt(criteria.TraPwd);
										mTransferTask = new TransferTask();
										mTransferTask.execute(criteria);

									}
								});
						// Cancel, and dismissing the dialog below, just close it; no request is
						// made.
						builder.setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
							}
						});
						builder.show();
					}
					else{
						resulttv.setText(getString(R.string.wrong_value_msg));
					}
				}
				else{
					resulttv.setText(getString(R.string.Fill_Info_msg));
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
	/**
	 * Swaps the form and the progress view: show=true hides the form and fades it to alpha 0,
	 * while the progress view becomes visible at alpha 1, and show=false does the reverse.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showProgress(final boolean show) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			// Visibility is set at once and again when the fade ends, so the final state holds
			// whichever way the animation finishes.
			mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
			mLoginFormView
					.animate()
					.setDuration(shortAnimTime)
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
	
	// ------------------------- GetBeneficiaries Task
	private class GetBeneficiariesTask extends
			AsyncTask<String, Integer, BeneficiariesEntity[]> {
		/**
		 * Written in doInBackground and read in onPostExecute; it stays null for status codes
		 * other than 500, 406 and 401, and the result view then shows no text.
		 */
		String Error;

		@Override
		protected BeneficiariesEntity[] doInBackground(String... params) {
			// The request body carries only the customer number.
			AccountCriteria criteria = new AccountCriteria();
			criteria.CIF = Shared.CIF;
			String Action = "GetBeneficiaries";
			String url = Shared.BaseURL + Action;
			HttpClient client = Shared.getNewHttpClient();
			HttpPost post = new HttpPost(url);
			post.setHeader("accept", "application/json");
			post.setHeader("Content-type", "application/json");
			String Token = Shared.TokenID;
			post.setHeader("Token", Token);
			BeneficiariesEntity[] entities = null;
			try {
				Gson gson = new Gson();
				String postjason = gson.toJson(criteria).toString();
				StringEntity st = new StringEntity(postjason);
				post.setEntity(st);
				HttpResponse response = client.execute(post);
				int responseCode = response.getStatusLine().getStatusCode();
				// On 200 the body must be a JSON array; each element is read with Gson, so an
				// array of three objects gives three entities, and an empty array gives a
				// zero-length, non-null result.
				if (responseCode == 200) {

					HttpEntity ent = response.getEntity();
					if (ent != null) {
						Class<BeneficiariesEntity> clazz = BeneficiariesEntity.class;
						String jsonArray = EntityUtils.toString(ent);
						JSONArray jsonArr = new JSONArray(jsonArray);
						entities = (BeneficiariesEntity[]) Array.newInstance(
								clazz, jsonArr.length());
						for (int i = 0; i < jsonArr.length(); i++) {
							String jsonObject = jsonArr.getString(i);
							BeneficiariesEntity entity = new Gson().fromJson(
									jsonObject, BeneficiariesEntity.class);
							entities[i] = entity;
						}

					}
				} else if (responseCode == 500) {
					this.Error=getString(R.string.InternalError_Msg);
				}
				else if(responseCode==406){
					Error=getString(R.string.notacceptable_msg);
				}
				else if(responseCode==401){
					Error=getString(R.string.session_end_msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Error = getString(R.string.Operation_Faild);
			}
			finally{
				// Returning from finally hands back whatever was built, which is null after any
				// non-200 status or an exception thrown before the array is created.
				return entities;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
		}

		@Override
		protected void onPostExecute(BeneficiariesEntity[] result) {
			try {
				if (result != null) {
					
					// Each beneficiary becomes a SpinClass of its Attr and its description in the
					// chosen language.
					list2 = new SpinClass[result.length];
					for (int i = 0; i < result.length; i++) {
						if (isEN) {
							SpinClass item = new SpinClass(result[i].Attr,result[i].EDesc);
							list2[i] = item;
						} else {
							SpinClass item = new SpinClass(result[i].Attr,result[i].ADesc);
							list2[i] = item;
						}
						
					}

					adapter= new MySpinnerAdapter(BtransfActivity.this, android.R.layout.simple_spinner_item, list2);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spin2.setAdapter(adapter);
				} else {
					// A null result disables submit; when the message equals the session-end text,
					// the user is logged off and the screen closes.
					resulttv.setText(Error);
					btnSubmit.setEnabled(false);
					if(getString(R.string.session_end_msg).equals(Error)){
						Shared.Logoff(BtransfActivity.this);
						BtransfActivity.this.finish();
					}
				}
			} catch (Exception e) {
				// Any failure while building the list also disables submit, and finally still
				// hides the progress view.
				btnSubmit.setEnabled(false);
			} finally {
				showProgress(false);
			}

		}

		@Override
		protected void onCancelled() {
			// Clearing the reference lets a later check treat the task as gone.
			mBeneficiaries = null;
			showProgress(false);
		}

	}

	// ------------------------ GetAccountsTask
	private class GetAccountsTask extends AsyncTask<String, Integer, CustAccount[]> {
		String Error;

		@Override
		protected CustAccount[] doInBackground(String... params) {
			// Unlike the beneficiary request, this body also carries Srv along with CIF.
			AccountSrvCriteria criteria = new AccountSrvCriteria();
			criteria.CIF = Shared.CIF;
			String Action = "GetAccounts";
			criteria.Srv = Srv;
			String url = Shared.BaseURL + Action;
			HttpClient client = Shared.getNewHttpClient();
			HttpPost post = new HttpPost(url);
			post.setHeader("accept", "application/json");
			post.setHeader("Content-type", "application/json");
			String Token = Shared.TokenID;
			post.setHeader("Token", Token);
			CustAccount[] entities = null;
			try {
				Gson gson = new Gson();
				String postjason = gson.toJson(criteria).toString();
				StringEntity st = new StringEntity(postjason);
				post.setEntity(st);
				HttpResponse response = client.execute(post);
				int responseCode = response.getStatusLine().getStatusCode();
				// Same status handling and element-by-element parsing as the beneficiary request,
				// producing CustAccount entities.
				if (responseCode == 200) {

					HttpEntity ent = response.getEntity();
					if (ent != null) {
						Class<CustAccount> clazz = CustAccount.class;
						String jsonArray = EntityUtils.toString(ent);
						JSONArray jsonArr = new JSONArray(jsonArray);
						entities = (CustAccount[]) Array.newInstance(
								clazz, jsonArr.length());
						for (int i = 0; i < jsonArr.length(); i++) {
							String jsonObject = jsonArr.getString(i);
							CustAccount entity = new Gson().fromJson(
									jsonObject, CustAccount.class);
							entities[i] = entity;
						}

					}
				} else if (responseCode == 500) {
					this.Error=getString(R.string.InternalError_Msg);
				}
				else if(responseCode==406){
					Error=getString(R.string.notacceptable_msg);
				}
				else if(responseCode==401){
					Error=getString(R.string.session_end_msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Error = getString(R.string.Operation_Faild);
			}
			finally{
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
					list = new SpinClass[result.length];
					for (int i = 0; i < result.length; i++) {
						// The item is first built from the ADesc fields and rebuilt from the EDesc
						// fields when isEN is set; MoreInfo joins the account type and currency
						// text with '|', so "A" and "B" give "A|B".
						SpinClass item = new SpinClass(result[i].Attr, result[i].ADesc);
						item.MoreInfo=result[i].AccTypeADesc +'|'+result[i].CurrADesc;
						if (isEN == true) {
							item = new SpinClass(result[i].Attr,result[i].EDesc);
							item.MoreInfo=result[i].AccTypeEDesc +'|'+result[i].CurrEDesc;
						}
						list[i] = item;

					}
					// Both list tasks assign the same adapter field, but each spinner keeps the
					// adapter it was given.
					adapter= new MySpinnerAdapter(BtransfActivity.this, android.R.layout.simple_spinner_item, list);
					
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spin1.setAdapter(adapter);
				} else {
					
					resulttv.setText(Error);
					btnSubmit.setEnabled(false);
					if(getString(R.string.session_end_msg).equals(Error)){
						Shared.Logoff(BtransfActivity.this);
						BtransfActivity.this.finish();
					}
				}
			} catch (Exception e) {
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

	
	//Class SpinnerAdapter
	
	public class MySpinnerAdapter extends ArrayAdapter<SpinClass> {

		private Context context;
		/**
		 * The array passed in is the one read by every method below, so the spinner's selected
		 * item is the SpinClass itself and its ID can be read back on submit.
		 */
		private SpinClass[] myObjs;

		public MySpinnerAdapter(Context context, 
				int textViewResourceId, SpinClass[] myObjs) {
			super(context, textViewResourceId, myObjs);
			this.context = context;
			this.myObjs = myObjs;
		} 
		
		@Override
		public int getCount(){
		   return myObjs.length;
		}

		@Override
		public SpinClass getItem(int position){
		   return myObjs[position];
		}

		@Override
		public long getItemId(int position){
		   return position;
		}

		// This is for the "passive" state of the spinner
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // A new row view is inflated on each call, and only ViewItem is shown; MoreInfo is not
		    // displayed here.
		    TextView label = (TextView) getLayoutInflater().inflate(R.layout.custom_spinner_full, parent, false);
		    label.setText(myObjs[position].ViewItem);

		    return label;
		}

		// And here is when the "chooser" is popped up
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
		    return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
		    // Drop-down rows use a separate layout and fill its tv_custom_spinner text with
		    // ViewItem.
		    View row = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
		    TextView label = (TextView) row.findViewById(R.id.tv_custom_spinner);
		    label.setText(myObjs[position].ViewItem);

		    return row;
		}
	}
	
	// ---------------- Transfer Task
		
		public class TransferTask extends
				AsyncTask<TransferCriteria, Void, TransferEntity> {
			private TransferCriteria criteria;
			private final String connection_error = "con_err";
			/**
			 * Stays empty unless the status is 500 or 401; onPostExecute relies on that empty
			 * value to fall back to the general failure message.
			 */
			private String error="";

			@Override
			protected TransferEntity doInBackground(TransferCriteria... params) {
				criteria = params[0];
				try {
					TransferEntity entity = null;
					String action = "CustomerTransfer";
					HttpClient client = Shared.getNewHttpClient();
					HttpPost httpost = new HttpPost(Shared.BaseURL + action);
					httpost.setHeader("Accept", "application/json");
					httpost.setHeader("Content-type", "application/json");
					httpost.setHeader("Token", Shared.TokenID);
					String postjason = new Gson().toJson(criteria).toString();
					StringEntity st = new StringEntity(postjason);
					httpost.setEntity(st);

					HttpResponse response = client.execute(httpost);
					HttpEntity ent = response.getEntity();
					int responseCode = response.getStatusLine().getStatusCode();
					// A 406 body is parsed like a 200 one, so a refused transfer still arrives as
					// an entity and shows its own error text.
					if (responseCode == 200 || responseCode == 406) {

						if (ent != null) {

							entity = new Gson().fromJson(
									EntityUtils.toString(ent),
									TransferEntity.class);
						}
					}
					else if (responseCode == 500) {
						this.error=getString(R.string.InternalError_Msg);
					}
					else if(responseCode==401){
						error=getString(R.string.session_end_msg);
					}
					// Any other status returns a null entity with error left empty.
					return entity;
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a body Gson cannot parse, also ends as null with
					// error empty, which shows the general failure message.
					return null;
				}
			}

			@Override
			protected void onPostExecute(TransferEntity result) {
				mTransferTask = null;
				showProgress(false);

				if (result != null) {
					// isDone decides between the success text with the transaction code and the
					// not-done text with ErrAText.
					if (result.isDone) {

						// Amount and password are cleared only on success, so after a refusal the
						// user can retry without retyping.
						Ammount.setText("");
						Pwd.setText("");
						resulttv.setText(getString(R.string.Transfer_done)
								+ result.TransactionCode);
					} else {
						resulttv.setText(getString(R.string.transaction_not_done)
								+ result.ErrAText);
					}
				} else { // handle errors
					// Non-empty error is shown as is, and the session-end text also logs the user
					// off and closes the screen.
					if (!"".equals(error)) {
						resulttv.setText(error);
						if(getString(R.string.session_end_msg).equals(error)){
							Shared.Logoff(BtransfActivity.this);
							finish();
						}
					} else {
						resulttv
								.setText(R.string.Operation_Faild);
					}
				}

			}

			@Override
			protected void onCancelled() {
				mTransferTask = null;
				showProgress(false);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// The keyboard is hidden using the window token of the view that has focus, before
				// the progress view covers the form.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				showProgress(true);
			}

		}

}
