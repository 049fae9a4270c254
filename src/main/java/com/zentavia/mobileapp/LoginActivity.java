package com.zentavia.mobileapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.LoginCriteria;
import com.zentavia.mobileapp.Entity.LoginEntity;
import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Customer id and password give a session (Shared.CIF, TokenID, CustName) and open the main
 * menu.
 */
public class LoginActivity extends AppCompatActivity {

    EditText cif, password;
    TextView resulttv;
    View mLoginFormView, mProgressView;
    boolean isEN = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.title_activity_login);
        isEN = Shared.IsEnLanguage(getBaseContext());
        cif = (EditText) findViewById(R.id.cif);
        password = (EditText) findViewById(R.id.password);
        resulttv = (TextView) findViewById(R.id.login_result);
        mLoginFormView = findViewById(R.id.login_form);
        mProgressView = findViewById(R.id.progress);
        ((Button) findViewById(R.id.sign_in_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginCriteria criteria = new LoginCriteria();
                criteria.CIF = cif.getText().toString();
                String pwd = password.getText().toString();
                resulttv.setText("");
                if (TextUtils.isEmpty(pwd)) {
                    password.setError(getString(R.string.error_field_required));
                    password.requestFocus();
                } else if (TextUtils.isEmpty(criteria.CIF)) {
                    cif.setError(getString(R.string.error_field_required));
                    cif.requestFocus();
                } else {
                    criteria.Password = Shared.Encrypt(pwd);
                    new LoginTask().execute(criteria);
                }
            }
        });
    }

    void showProgress(boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 200 and 406 carry a LoginEntity; after a good login the branch list is fetched and stored
     * for the screens that offer branches.
     */
    private class LoginTask extends AsyncTask<LoginCriteria, Void, LoginEntity> {
        String Error = "";
        String CIF;

        @Override
        protected LoginEntity doInBackground(LoginCriteria... params) {
            CIF = params[0].CIF;
            try {
                HttpResponse response = Shared.Post("Login", params[0], null);
                int statuscode = response.getStatusLine().getStatusCode();
                String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                if (statuscode == 200 || statuscode == 406) {
                    LoginEntity result = new Gson().fromJson(body, LoginEntity.class);
                    if (result.isDone)
                        Shared.GetBranches(LoginActivity.this);
                    return result;
                } else if (statuscode == 500) {
                    Error = getString(R.string.InternalError_Msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Error = getString(R.string.connection_error);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected void onPostExecute(LoginEntity result) {
            showProgress(false);
            if (result == null) {
                resulttv.setText("".equals(Error) ? getString(R.string.login_failed) : Error);
            } else if (!result.isDone) {
                resulttv.setText(isEN ? result.ErrEText : result.ErrAText);
            } else {
                Shared.CIF = CIF;
                Shared.TokenID = result.TokenID;
                Shared.CustName = result.CustName;
                password.setText("");
                startActivity(new Intent(LoginActivity.this, MainInternalActivity.class));
            }
        }
    }
}
