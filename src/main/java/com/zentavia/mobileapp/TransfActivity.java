/*
 * Lets a logged-in customer move an amount between two of their own accounts. On creation it
 * checks the session, then GetAccountsTask posts to the GetAccounts service and fills the source
 * spinner. Each source selection rebuilds the destination spinner without that account. Submit
 * validates the form and shows a confirmation dialog; on OK, TransferTask posts the criteria to
 * CustomerTransfer and prints the outcome in resulttv. Both tasks toggle the progress view around
 * their work, and a session-end reply logs the customer off and closes the screen.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.AccountSrvCriteria;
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

public class TransfActivity extends BaseActivity {
	 TransferTask mTransferTask;
	/**
	 * Built fresh on each submit click and handed to TransferTask once the dialog is confirmed.
	 */
	TransferCriteria criteria;
	Button  btnSubmit;
	EditText Ammount;
	TextView resulttv;
	EditText Pwd;
	Spinner spin1 ;
	Spinner spin2;
	GetAccountsTask mAccountTask;
	   /**
	    * Service code sent in both the account-list request and the transfer request. Transfer_QR
	    * sets its own.
	    */
	   String Srv = "IntFund";
	   /**
	    * list holds every loaded account and backs spin1; list2 is list minus the account chosen
	    * in spin1 and backs spin2.
	    */
	   SpinClass[] list,list2;
	   MySpinnerAdapter adapter,dataAdapter2;

	   private View mProgressView;
		private View mLoginFormView;
		Button sign_btn;
	     Button button;
	     /**
	      * Read once in onCreate; it decides which descriptions are used when the loaded accounts
	      * are turned into spinner items.
	      */
	     boolean isEN=true;
	    TextView test_txt;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_transf);
		setTitle(getResources().getString(R.string.title_activity_transf));
	   isEN=Shared.IsEnLanguage(this.getBaseContext());
		// The session check runs before any view is bound or request started, so a logged-out
		// customer never triggers the account request.
		if(!Shared.isLogedin())
		{
			Shared.Logoff(this);
			finish();
			return;
		}
		 mLoginFormView = findViewById(R.id.tranform);
		mProgressView = findViewById(R.id.progress);
		        final String CIF=Shared.CIF;
			btnSubmit=(Button)findViewById(R.id.btnSubmit);
			Ammount=(EditText)findViewById(R.id.editText);
			resulttv=(TextView)findViewById(R.id.ResultTV);
			Pwd=(EditText)findViewById(R.id.Pwd);
			spin1=(Spinner)findViewById(R.id.spinner1);
			spin2=(Spinner)findViewById(R.id.spinner2);
			// Starts loading accounts at once; spin2 has no adapter until spin1 reports its first
			// selection.
			mAccountTask= new GetAccountsTask();
		    mAccountTask.execute();
			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Because a new object is made on each click, the encryption in the OK handler
					// always starts from the plain text typed in Pwd.
					criteria=new TransferCriteria();
					criteria.CIF=CIF;
					criteria.AmountToTransferred=Ammount.getText().toString();
					 SpinClass item = (SpinClass) spin1.getSelectedItem(); 
					 if (item!=null)
					criteria.AccountToDebited=item.ID;
					 SpinClass item2 = (SpinClass) spin2.getSelectedItem(); 
					 if (item2!=null)
					criteria.AccountToCredited=item2.ID;
					 criteria.Srv=Srv;
					 criteria.TraPwd=Pwd.getText().toString();
					 resulttv.setText("");
					 // A spinner with no adapter or no items yields a null selection, so with
					 // fewer than two loaded accounts spin2 stays empty and submit ends here with
					 // the fill-in message.
					 if(item==null||item2==null|| criteria.Srv==null | criteria.CIF==null
							 ||"".equals(criteria.TraPwd)||"".equals(criteria.AmountToTransferred))
						 resulttv.setText(getString(R.string.Fill_Info_msg));
					 else
					 {
						
						 // Only a positive amount opens the confirmation; zero, a negative value or
						 // text that is no number shows the wrong-value message instead.
						 double amount;
						 try { amount=Double.parseDouble(criteria.AmountToTransferred); }
						 catch (NumberFormatException e) { amount=0; }
						 if(amount>0)
						 {
							 AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransfActivity.this);
								alertDialog.setCancelable(true);
								// The amount is formatted with US grouping and the default three
								// fraction digits, so an entry of 1234.5678 is shown as 1,234.568.
								alertDialog.setMessage(getString(R.string.areusure)+"\n "+getString(R.string.Amount)+
										NumberFormat.getNumberInstance(Locale.US)
										.format(amount)+ 
										"  " + getString(R.string.syriancurrency)+"\n"+
										getString(R.string.from )+item.ViewItem
										+"\n"+getString(R.string.to )+item2.ViewItem);
								alertDialog.setTitle(getString(R.string.ZentaViaMessage));
								alertDialog.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// The password is replaced with its Shared.Encrypt result
										// only after the customer confirms, right before the task
										// is started.
										criteria.TraPwd=Shared.Encrypt(criteria.TraPwd);
										mTransferTask= new TransferTask();
										mTransferTask.execute(criteria);
									}
									});
								
								// Cancel and back both just close the dialog; nothing is sent and
								// criteria is rebuilt on the next click.
								alertDialog.setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									
									}
								});
								alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									
									@Override
									public void onCancel(DialogInterface arg0) {
									}
								});
								alertDialog.show();
						 }
						else
						 resulttv.setText(getString(R.string.wrong_value_msg));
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
		    * Each time spin1 changes, spin2 gets a new adapter over a fresh list2, so any earlier
		    * destination choice is dropped.
		    */
		   AdapterView.OnItemSelectedListener onItemSelectedListener2 = new AdapterView.OnItemSelectedListener() {

			     
			      @Override
			      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			           
			    	  SpinClass obj = (SpinClass) parent.getItemAtPosition(position);
			          
			    	  // Destination spinner offers every account except the selected source
			    	  if(list.length>1)
						
						{
							// With list [A, B, C] and B chosen, list2 is [A, C]; the match is by
							// reference, which works because obj comes from the adapter that holds
							// list itself.
							list2=new SpinClass[list.length-1];
							int y=0;
							for(int i=0; i<list.length ;i++)
								if(list[i]!=obj)
								{
									list2[y]=list[i];
									y++;
								}
							
							dataAdapter2 = new MySpinnerAdapter(TransfActivity.this, android.R.layout.simple_spinner_dropdown_item, list2);
							dataAdapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
							spin2.setAdapter(dataAdapter2);
							}
			           
			          }
			         
			    
			      @Override
			         public void onNothingSelected(AdapterView<?> parent) {
			               
			         }

			    };

			    /**
			     * Swaps the transfer form and the progress view: true hides the form and shows
			     * progress, false does the reverse. The end listeners set visibility again so the
			     * final state holds once the fade finishes.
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
			     * Loads the customer's accounts. It returns null on any non-200 status, on a 200
			     * with no body, or on an exception. Error is set for 500, 406 and 401, to the
			     * generic failure text on an exception, and stays empty otherwise.
			     */
			    private class GetAccountsTask extends AsyncTask<String,Integer,CustAccount[]> {
					/**
					 * Set in doInBackground and read in onPostExecute only when the result is
					 * null, both to show a message and to detect a session end.
					 */
					String Error;
					@Override
					protected CustAccount[] doInBackground(String...params) {
						Error = "";
						AccountSrvCriteria criteria = new AccountSrvCriteria();
						criteria.CIF=Shared.CIF;
						String Action="GetAccounts";
						criteria.Srv=Srv;
						// The request body is the criteria as JSON, and the Token header carries
						// the session value from Shared.TokenID.
						String postURL = Shared.BaseURL + Action;
						HttpClient client = Shared.getNewHttpClient();
						HttpPost post = new HttpPost(postURL);
						post.setHeader("accept", "application/json");
						post.setHeader("Content-type", "application/json");
						post.setHeader("Token", Shared.TokenID);
						HttpResponse response;
						CustAccount[] rslt = null;
						try {
							String jsonString = new Gson().toJson(criteria).toString();
							StringEntity input = new StringEntity(jsonString);
							post.setEntity(input);
							response = client.execute(post);
							int statuscode = response.getStatusLine().getStatusCode();					
							if (statuscode == 200) {

								HttpEntity entity = response.getEntity();
								if (entity != null) {
									Class ClassJson = CustAccount.class;
								    String responseView = EntityUtils.toString(entity);
								    // The body must be a JSON array; each element is read back as
								    // text and parsed by Gson into one CustAccount, so an empty
								    // array gives an empty, non-null result, and malformed JSON
								    // lands in the catch.
								    JSONArray jarray = new JSONArray(responseView);
									rslt = (CustAccount[]) Array.newInstance(ClassJson, jarray.length());
									for (int i = 0; i < jarray.length(); i++) {
										String jsonObject = jarray.getString(i);
										CustAccount account = new Gson()	.fromJson(jsonObject, CustAccount.class);
										rslt[i] = account;
									}
								}
							}
							else if(statuscode==500)
							{
								Error=getString(R.string.InternalError_Msg)
										;
	
							}
							else if(statuscode==406)
							{
								Error=getString(R.string.notacceptable_msg)
										;
	
							}
							else if(statuscode==401)
							{
								Error=getString(R.string.session_end_msg)
										;
	
							}
						} catch (Exception e) {
							e.printStackTrace();
							Error=getString(R.string.Operation_Faild);
						}
						
						return rslt;
					}

					@Override
					protected void onPreExecute() {
					
						super.onPreExecute();
						showProgress(true);
					}

					@Override
					protected void onPostExecute(CustAccount[] result) {
					try{
						if (result != null) {
							// Each account becomes one SpinClass keyed by Attr. The item built
							// from ADesc is replaced by one built from EDesc when isEN is set, and
							// MoreInfo joins the matching AccType and Curr descriptions with a |
							// separator.
							list= new SpinClass[result.length];
							for(int i=0;i<result.length;i++)
								{ SpinClass it =  new SpinClass(result[i].Attr,result[i].ADesc);
								  it.MoreInfo=result[i].AccTypeADesc+"|"+result[i].CurrADesc;
								  
								if(isEN)
								{
									it =  new SpinClass(result[i].Attr,result[i].EDesc);
									it.MoreInfo=result[i].AccTypeEDesc+"|"+result[i].CurrEDesc;
								}
									list[i]=it;
								
								}
							
									adapter = new MySpinnerAdapter(TransfActivity.this, android.R.layout.simple_spinner_item, list);
								adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spin1.setAdapter(adapter);
								// The listener is attached after the adapter; the spinner's first
								// selection then fills spin2 through it.
								spin1.setOnItemSelectedListener(onItemSelectedListener2);
			    	
							}
						
						else
						{
							// Without accounts the form cannot be used, so submit is disabled. The
							// session-end case is recognised by comparing against the same string
							// resource that doInBackground stored.
							resulttv.setText(Error);
							btnSubmit.setEnabled(false);
							if(Error.equals(getString(R.string.session_end_msg)))
							{
								Shared.Logoff(TransfActivity.this);
								finish();
							}
						}
						}
					catch (Exception ex)
					{
						// Any failure while building the items also disables submit, and finally
						// hides progress on every path.
						btnSubmit.setEnabled(false);
					}
					finally{showProgress(false);}
					
					}

					@Override
					protected void onCancelled() {
						
						// Clearing the field drops the activity's reference to the cancelled task.
						mAccountTask = null;
						showProgress(false);
					}
				}
		public class TransferTask extends AsyncTask<TransferCriteria, Void, TransferEntity>{
		private final String connection_error="con_err";
		private String error="";
		/**
		 * Shadows the activity's criteria and holds the object passed to execute.
		 */
		private TransferCriteria criteria;
			
		@Override
		protected TransferEntity doInBackground(TransferCriteria... params) {

			criteria=params[0];
			try{
				 String Action="CustomerTransfer";
					// Create a new HttpClient and Post Header
					HttpClient client = Shared.getNewHttpClient();
					HttpPost post = new HttpPost(Shared.BaseURL + Action);
					post.setHeader("Accept", "application/json");
					post.setHeader("Content-type", "application/json");
					post.setHeader("Token", Shared.TokenID);
					HttpResponse response;
					TransferEntity rslt=null;
				   String jsonString = new Gson().toJson(criteria  ).toString();
						StringEntity input = new StringEntity(jsonString  );
						post.setEntity(input);
						response = client.execute(post);
						
						HttpEntity entity = response.getEntity();
					int statuscode = response.getStatusLine().getStatusCode();					
					// A 406 reply is parsed like a 200, so the server's TransferEntity with its
					// error text reaches onPostExecute. Other codes leave rslt null, and only 500
					// and 401 set error.
					if (statuscode == 200||statuscode==406) {

						if (entity != null) {
							String responseView = EntityUtils.toString(entity);
							Gson gson = new Gson();
							 rslt = gson.fromJson(responseView, TransferEntity.class);
						}
					}
					else if(statuscode==500)
					{
						error=getString(R.string.InternalError_Msg);
					}
					else if(statuscode==401)
					{
						error=getString(R.string.session_end_msg)
								;

					}
					return rslt;
			}
			catch(Exception e){
				// On an exception error is still empty, so onPostExecute falls back to the generic
				// failure text.
				e.printStackTrace();
			}			
			return null;
		}
		@Override
		protected void onPostExecute(TransferEntity result) {
			mTransferTask = null;
			showProgress(false);

			if (result!=null) {
	            // On success the amount and password fields are cleared and the transaction code
	            // follows the done message; otherwise ErrAText follows the not-done message.
	            if(result.isDone)
	            {
	            	Ammount.setText("");
	            	Pwd.setText("");
	            	resulttv.setText(getString(R.string.Transfer_done)+ result.TransactionCode
	            			);
	            }
	            else
	            	resulttv.setText(getString(R.string.transaction_not_done)
	            			+ result.ErrAText);
					
		} else {
			// A null result with a message came from a 500 or 401 reply, and the 401 text also
			// logs off and closes the screen, as in the account load.
			if(!"".equals(error))
			{
				resulttv.setText(error);
				if(error.equals(getString(R.string.session_end_msg)))
					{
					Shared.Logoff(TransfActivity.this);
					finish();
					}
			}
			else
			   resulttv.setText(R.string.Operation_Faild);
			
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
		  // Hides the keyboard through the focused view's window token before the progress view
		  // appears.
		  InputMethodManager inputManager = (InputMethodManager) TransfActivity
					.this.getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(TransfActivity.this
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			showProgress(true);
		}
	
		}
	    /**
	     * Backs both spinners with a SpinClass array, showing ViewItem in the closed spinner
	     * through custom_spinner_full, whose root is the TextView, and in each drop-down row
	     * through tv_custom_spinner inside custom_spinner.
	     */
	    public class MySpinnerAdapter extends ArrayAdapter<SpinClass> {

	        private Context context;
	        private SpinClass[] myObjs;

	        public MySpinnerAdapter(Context context, int textViewResourceId, SpinClass[] objects) {
	            super(context, textViewResourceId, objects);
	            this.context = context;
	            this.myObjs = objects;
	        }

	         @Override
	        public int getCount() {
	            // Count and items come from myObjs, the same array given to the base class, so
	            // spin1 and spin2 show exactly list and list2.
	            return myObjs.length;
	        }

	         @Override
	        public SpinClass getItem(int position) {
	            return myObjs[position];
	        }

	        @Override
	        public long getItemId(int position) {
	            // The position doubles as the id, since SpinClass items carry no numeric key here.
	            return position;
	        }

	         @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	             View row = getLayoutInflater().inflate(R.layout.custom_spinner_full, parent, false);
	            TextView label = (TextView) row;
	              label.setText(myObjs[position].ViewItem);
	           
	            return row;
	        }

	         @Override
	        public View getDropDownView(int position, View convertView, ViewGroup parent) {

	             return getCustomView(position, convertView, parent);
	        }

	        public View getCustomView(int position, View convertView, ViewGroup parent) {
	            View row = getLayoutInflater().inflate(R.layout.custom_spinner , parent, false);
	            TextView label = (TextView) row.findViewById(R.id.tv_custom_spinner);
	              label.setText(myObjs[position].ViewItem);
	                 
	            return row;
	        }
	    }
	
}
