/*
 * Android screen where a logged-in customer asks for a cheque book. On creation it fills the
 * cheque-type spinner from fixed entries and the branch spinner from locally saved branches. It
 * then fetches the customer's accounts over HTTP in a background task, which fills the account
 * spinner. Submitting gathers the three selections and the customer id into a criteria object,
 * asks for confirmation, and posts it as JSON in a second background task whose reply is shown in
 * the result text. Both tasks send the shared token header and toggle the progress view, and on a
 * session-end reply they log the user off and close the screen.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.AccountSrvCriteria;
import com.zentavia.mobileapp.Entity.BranchEntity;
import com.zentavia.mobileapp.Entity.ChequeBookCriteria;
import com.zentavia.mobileapp.Entity.ChequeBookEntity;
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

/**
 * Screen activity; the account spinner is filled asynchronously, so it is empty until
 * GetAccountsTask finishes.
 */
public class ChequeBookRequest extends BaseActivity {
	
	SpinClass[] list;
	MySpinnerAdapter adapter;
	Spinner spinAcc;
	Spinner spinCheuqe;
	Spinner spinBranch;
	GetAccountsTask mAccountTask;
	Button btnSubmit;
	
	BranchEntity[] mListEntity;
	MySpinnerAdapter dataAdapter2;
	
	RequestTask mRequestrTask;
	/**
	 * Service code placed in the account lookup criteria so the server knows which service is
	 * asking for accounts.
	 */
	private final String Srv = "ChqReq";
	TextView resulttv;
	private View mProgressView;
	private View mLoginFormView;
	/**
	 * Kept as a field because the dialog's OK callback runs later and posts whichever criteria the
	 * last submit click built.
	 */
	ChequeBookCriteria criteria;
	/**
	 * Chooses English or Arabic descriptions for spinner items and server error texts.
	 */
	boolean isEN = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cheque_book_request);
		this.setTitle(getResources().getString(R.string.title_activity_cheque_book_request));
		// Without a login the screen logs off and returns at once, so no views are wired and no
		// request is sent.
		if (!Shared.isLogedin()) {
			Shared.Logoff(ChequeBookRequest.this);
			finish();
			return;
		}
		
		// Must be set before FillSpinBranches runs, because that method reads it to pick branch
		// descriptions.
		isEN = Shared.IsEnLanguage(getBaseContext());
		mLoginFormView = findViewById(R.id.tranform);
		mProgressView = findViewById(R.id.progress);
		final String CIF = Shared.CIF;
		btnSubmit = (Button)findViewById(R.id.btnsubmit);
		resulttv= (TextView)findViewById(R.id.ResultTV);
		spinAcc = (Spinner)findViewById(R.id.spinnerAccount);
		spinCheuqe = (Spinner)findViewById(R.id.spinnerCheque);
		spinBranch = (Spinner)findViewById(R.id.spinnerBranch);
		 
		// The spinners are looked up above first because both fill methods set adapters on them.
		FillSpinChequeType();
		FillSpinBranches();
		mAccountTask = new GetAccountsTask();
		mAccountTask.execute();		
		    
		 btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				criteria = new ChequeBookCriteria();
				criteria.CIF = CIF;
				SpinClass ACC = (SpinClass) spinAcc.getSelectedItem();
				if (ACC != null) criteria.Account = ACC.ID;
				
				SpinClass type = (SpinClass) spinCheuqe.getSelectedItem();
				if (type != null) criteria.chqtype = type.ID;
				resulttv.setText("");
				SpinClass Branch = (SpinClass) spinBranch.getSelectedItem();
				// Relies on each branch code being numeric text, because Integer.parseInt throws
				// on anything else.
				if (Branch != null) criteria.DestinationBranch = Integer.parseInt(Branch.ID);
				resulttv.setText("");
				
			
				// Uses non-short-circuit OR, so all four null checks run. Any missing selection
				// shows the fill-info message and nothing is sent.
				if (ACC == null | type == null | criteria.CIF == null | Branch ==null) {
					resulttv.setText(R.string.Fill_Info_msg);
				} else {
					
					// The request is sent only after the user confirms. Cancel, the back key, and
					// touching outside only dismiss the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(ChequeBookRequest.this);
		            builder.setCancelable(true);
		            builder.setMessage(getString(R.string.areusure));
		            builder.setTitle(getString(R.string.ZentaViaMessage));
		            builder.setPositiveButton(getString(R.string.ok),
		                    new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                	mRequestrTask = new RequestTask();
		        			mRequestrTask.execute(criteria);
		                }
		            });
		            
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
 
			}
		});
		 
	}
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem  item) {
		
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Cheque-book types are fixed here. The first value of each item becomes criteria.chqtype when
	 * it is selected.
	 */
	private void FillSpinChequeType() {
		SpinClass[] type = {
			new SpinClass("0001","10"), new SpinClass("0002","25"),new SpinClass("0003","50")
		};
		MySpinnerAdapter Madapter = new MySpinnerAdapter(ChequeBookRequest.this,
				android.R.layout.simple_spinner_item, type);
		
		Madapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinCheuqe.setAdapter(Madapter);
	}
	
	/**
	 * Builds one spinner item per saved branch. The branch code becomes the ID, which is later
	 * parsed into DestinationBranch.
	 */
	private void FillSpinBranches() {
		mListEntity = MySharedPreference.loadBranches(ChequeBookRequest.this);
		 
		int size = mListEntity.length;
		 SpinClass[] type = new SpinClass[size];
		 for (int i=0; i<size;i++){
			 if (isEN) {
				 type[i] = new SpinClass(mListEntity[i].BranchCode, mListEntity[i].EDesc);
			 } else {
				 type[i] = new SpinClass(mListEntity[i].BranchCode, mListEntity[i].ADesc);
			 }
		 }			
			
			MySpinnerAdapter Madapter = new MySpinnerAdapter(ChequeBookRequest.this,
					android.R.layout.simple_spinner_item, type);
			
			Madapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinBranch.setAdapter(Madapter);
		}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showProgress(final boolean show) {
		// On API 13 and above, visibility is set immediately and alpha is faded over the short
		// animation time. The end listener sets visibility again once the fade finishes. Older
		// versions only swap visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

			mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
			mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
				}
			});

			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
				}
			});
		} else {
			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}
	
	 /**
	  * Posts the confirmed criteria to the ChequeBookRequest endpoint and turns the reply into
	  * user-facing text.
	  */
	 public class  RequestTask extends AsyncTask<ChequeBookCriteria, Void, ChequeBookEntity> {
		    /**
		     * Reset to empty at the start of each run, so onPostExecute can tell a known HTTP
		     * error from a generic failure.
		     */
		    String Error;
		    private final String connection_error = "con_err";
	    	private ChequeBookCriteria criteria;
	        @Override
	        protected ChequeBookEntity doInBackground(ChequeBookCriteria... params) {
	        	Error = "";
	        	criteria = params[0];
				try {
					String action ="ChequeBookRequest";
					HttpClient client = Shared.getNewHttpClient();
					HttpPost post = new HttpPost(Shared.BaseURL + action);
					post.setHeader("Accept", "application/json");
					post.setHeader("Content-type", "application/json");
					String Token = Shared.TokenID;
					post.setHeader("Token", Token);
					
					String stringEntity = new Gson().toJson(criteria).toString();
					post.setEntity(new StringEntity(stringEntity));
					HttpResponse response = client.execute(post);
					HttpEntity httpEntity = response.getEntity();
					int RSP_CODE = response.getStatusLine().getStatusCode();
					
					// A 406 reply carries a ChequeBookEntity body just like 200, so a server-side
					// refusal arrives with its own error text instead of a null result.
					if (RSP_CODE == 200 || RSP_CODE == 406){						
						if (httpEntity != null) {
							ChequeBookEntity entity = new Gson().fromJson(EntityUtils.toString(httpEntity), ChequeBookEntity.class);
							return entity;
						}						
					} else if (RSP_CODE == 500) {
						Error = getString(R.string.InternalError_Msg);
					} else if (RSP_CODE == 401) {
						Error =  getString(R.string.session_end_msg);
					}
					
					// Other status codes leave Error empty, and the user sees the generic
					// request-failed message.
					return null;
					
				} catch (Exception e) {
					// A network or parse exception also leaves Error empty, so it too ends as the
					// generic failure message.
					e.printStackTrace();
				}
				
				return null;

	        }
	        
	        @Override
	        protected void onPreExecute() {
	        	super.onPreExecute();
	        	showProgress(true);
	        }
	        
	        

			@Override
	        protected void onPostExecute(final ChequeBookEntity result) {
				mRequestrTask =null;
				showProgress(false);
	           // A non-null result means the server answered. isDone picks the success message,
	           // otherwise the server's error text is shown in the current language after the
	           // failure prefix.
	           if (result != null) { 					
					if (result.isDone) {			        	
			        	resulttv.setText(R.string.chequebook_requestsuccessfully);			        	
					} else {
						if (isEN)
						resulttv.setText(getString(R.string.fullstatment_requestfaild_msg) + result.ErrEText);
						else
							resulttv.setText(getString(R.string.fullstatment_requestfaild_msg) + result.ErrAText);
					}
		        } else {
		        	if(!Error.equals("")){
		        		resulttv.setText(Error);		        									
						// After a 500 or 401 the submit button stays disabled for the rest of this
						// screen's life. A 401 also logs off and closes the screen.
						btnSubmit.setEnabled(false);
						if (getString(R.string.session_end_msg).equals(Error)) {
							Shared.Logoff(ChequeBookRequest.this);
							finish();
						}
		        	} else {
		        		resulttv.setText(R.string.chequebookr_requestfaild_msg);  
		        	}
		        }
	        }

			@Override
			protected void onCancelled() {
				mRequestrTask = null;
				showProgress(false);
			}
	    }
	
	 /**
	  * Fetches the customer's accounts and fills the account spinner. On failure it disables
	  * submitting.
	  */
	 private class GetAccountsTask extends AsyncTask<String, Integer, CustAccount[]>{
			String Error;

	    	@Override
	        protected CustAccount[] doInBackground(String... params) {
	        	AccountSrvCriteria criteria = new AccountSrvCriteria();
	    		criteria.CIF = Shared.CIF;
	    		String Action  = "GetAccounts";
				criteria.Srv = Srv;
				String url = Shared.BaseURL + Action;
				
				HttpPost post = new HttpPost(url);
				post.setHeader("accept", "application/json");
				post.setHeader("Content-type", "application/json");
				HttpClient httpClient  = Shared.getNewHttpClient();
				final String Token = Shared.TokenID;
				post.setHeader("Token", Token);
				// Stays null unless a 200 reply carries a body, and onPostExecute treats null as
				// failure.
				CustAccount[] entities  = null;
		    	try {
						HttpResponse httpResponse ;
						String stringEntity = new Gson().toJson(criteria).toString();
						post.setEntity(new StringEntity(stringEntity));
						httpResponse = httpClient.execute(post);
						int RSP_CODE = httpResponse.getStatusLine().getStatusCode();
						
						if (RSP_CODE == 200){						
							HttpEntity httpEntity = httpResponse.getEntity();
							
							if (httpEntity != null) {
								final Class<CustAccount> entityClass = CustAccount.class;
								final String json = EntityUtils.toString(httpEntity);
								// The reply is a JSON array. Each element is re-serialized as a
								// string and parsed by Gson into one CustAccount. For example, a
								// three-element array yields a three-account list in the same
								// order.
								final JSONArray jArray = new JSONArray(json);
								entities = (CustAccount[]) Array.newInstance(entityClass, jArray.length());							
								for (int i = 0; i < jArray.length(); i++) {
									String jsonObject = jArray.getString(i);
									CustAccount entity = new Gson().fromJson(jsonObject, entityClass);
									entities[i] = entity;
								}
							}
							
						} else {
							if (RSP_CODE == 500) {
								Error = getString(R.string.InternalError_Msg);
							} else if (RSP_CODE == 406) {
								Error = getString(R.string.notacceptable_msg);
							} else if (RSP_CODE == 401) {
								Error =  getString(R.string.session_end_msg);
							}
							
						}
						
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception during the request or parsing is reported as a general
					// operation failure.
					Error = getString(R.string.Operation_Faild);
				}
				
		    	return entities;
	    	}
	    	
	    	@Override
	        protected void onPreExecute() {
	        	super.onPreExecute();
	        	showProgress(true);
	        }
	    	
	        @Override
			protected void onPostExecute(final CustAccount[] result) {
	        	try {
	        		 if (result != null) {
	        			list = new SpinClass[result.length];				
			        	for (int i=0;i<result.length;i++){
			        		// The Arabic item is built first and replaced wholesale when isEN is
			        		// true. MoreInfo joins account type and currency with a pipe, for
			        		// example "Savings|USD".
			        		SpinClass item = new SpinClass(result[i].Attr,result[i].ADesc);
		        			item.MoreInfo = result[i].AccTypeADesc +"|"+ result[i].CurrADesc;
		        			if(isEN){
		        				item =  new SpinClass(result[i].Attr,result[i].EDesc);
		        				item.MoreInfo = result[i].AccTypeEDesc +"|"+ result[i].CurrEDesc;
		        			}			        	
			    				// Attr becomes the item ID, which the submit handler copies into
			    				// criteria.Account.
			    				list[i]= item;
			    			}
			        	adapter=new MySpinnerAdapter(ChequeBookRequest.this,    		    			 
			    		    	    android.R.layout.simple_spinner_item,list);
			        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			        	spinAcc.setAdapter(adapter); 			        	
		        	} else {
		        		resulttv.setText(Error);
		        		btnSubmit.setEnabled(false);
		        		if (getString(R.string.session_end_msg).equals(Error)) {
							Shared.Logoff(ChequeBookRequest.this);
							finish();
						}
		        	}
		        	
	        	} catch (Exception e) {
	        		// Any failure while building the list leaves submitting disabled. The finally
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
	  * Spinner adapter that keeps its own array, so count and items come from myObjs rather than
	  * the base adapter's storage.
	  */
	 public class MySpinnerAdapter extends ArrayAdapter<SpinClass> {
		    private Context context;
		    private SpinClass[] myObjs;

		    public MySpinnerAdapter(Context context, int textViewResourceId, SpinClass[] objects) {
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
		    	// Inflates a fresh row on every call without using convertView. The cast assumes
		    	// the layout's root view is itself a TextView.
		    	View row = getLayoutInflater().inflate(R.layout.custom_spinner_full, parent, false);
		    	TextView label=(TextView)row;
		    	label.setText(myObjs[position].ViewItem);
		     
		    return row;
		    }

		    @Override
		    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		        return getCustomView(position, convertView, parent);
		    }
		    
		    
		    public View getCustomView(int position, View convertView, ViewGroup parent) {         
		         // Here the label is a child view found by id, unlike getView, where the whole row
		         // is the label.
		         View row = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
		         TextView label=(TextView)row.findViewById(R.id.tv_custom_spinner);
		         label.setText(myObjs[position].ViewItem);
		     
		    return row;
		    } 
		    

		    
		}

}
