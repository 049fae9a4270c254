package com.zentavia.mobileapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.zentavia.mobileapp.Entity.BranchEntity;
import com.zentavia.mobileapp.Entity.CustAccount;
import com.zentavia.mobileapp.Entity.SpinClass;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * The logged-in session and what every screen shares: the Mobile API's base address, the
 * language choice, the password encoding and the HTTP client.
 */
public class Shared {

    public static String CIF;
    public static String TokenID;
    public static String CustName;

    /**
     * Base address of the bank's Mobile API; each request goes to it plus the action name. The
     * system property "mobileapi.url" replaces it, as the tests and the start do.
     */
    public static String BaseURL = System.getProperty("mobileapi.url", "https://ebanking.bank.example/Mobile/");

    public static boolean isLogedin() {
        return CIF != null && TokenID != null;
    }

    /**
     * Ends the session, on the server too, and brings the user back to the login screen.
     */
    public static void Logoff(Activity activity) {
        final String token = TokenID;
        CIF = null;
        TokenID = null;
        CustName = null;
        if (token != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EntityUtils.consume(Post("Logout", new Object(), token).getEntity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static boolean IsEnLanguage(Context context) {
        return "en".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("Language_list", "en"));
    }

    /**
     * One-way encoding of a password: the SHA-256 digest of its UTF-8 bytes, as 64 hex digits.
     */
    public static String Encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new client. Its TLS sockets come from TlsSocketFactory: httpclient's own TLS factory
     * clashes with the legacy org.apache.http classes that Android itself holds.
     */
    public static HttpClient getNewHttpClient() {
        return HttpClientBuilder.create().setSSLSocketFactory(new TlsSocketFactory()).build();
    }

    /**
     * TLS over the platform's default SSL socket factory, with its HTTPS host name check.
     */
    static class TlsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            if (localAddress != null)
                socket.bind(localAddress);
            socket.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters parameters = ssl.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(parameters);
            ssl.startHandshake();
            return ssl;
        }
    }

    /**
     * Posts the criteria as JSON to the action with the given session token.
     */
    public static HttpResponse Post(String Action, Object criteria, String Token) throws IOException {
        HttpPost post = new HttpPost(BaseURL + Action);
        post.setHeader("Accept", "application/json");
        post.setHeader("Content-type", "application/json");
        post.setHeader("Token", Token);
        post.setEntity(new StringEntity(new Gson().toJson(criteria), "UTF-8"));
        return getNewHttpClient().execute(post);
    }

    /**
     * Fetches the branch list and stores it with MySharedPreference.storeBranches. Returns the
     * branches, or null when the server could not give them. Runs off the main thread.
     */
    public static BranchEntity[] GetBranches(Context context) {
        try {
            HttpResponse response = Post("GetBranches", new Object(), TokenID);
            String json = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (response.getStatusLine().getStatusCode() == 200) {
                MySharedPreference.storeBranches(context, json);
                return new Gson().fromJson(json, BranchEntity[].class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The accounts as spinner items in the chosen language; QRDATA is the account to credit.
     */
    public static SpinClass[] AccountItems(CustAccount[] accounts, boolean isEN) {
        SpinClass[] list = new SpinClass[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            list[i] = new SpinClass(accounts[i].Attr, isEN ? accounts[i].EDesc : accounts[i].ADesc);
            list[i].MoreInfo = isEN ? accounts[i].AccTypeEDesc + "|" + accounts[i].CurrEDesc
                    : accounts[i].AccTypeADesc + "|" + accounts[i].CurrADesc;
            list[i].QRDATA = accounts[i].Attr;
        }
        return list;
    }
}
