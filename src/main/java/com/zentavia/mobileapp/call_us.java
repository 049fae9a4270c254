/*
 * Shows the contact screen and makes two labels tappable: Linkify.ALL marks web addresses, emails,
 * phone numbers and map addresses in their text, and LinkMovementMethod lets a tap open the marked
 * span.
 */
package com.zentavia.mobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class call_us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_us);
        setTitle(getString(R.string.call_us_title));
        TextView mLink =(TextView)findViewById(R.id.facebook);
        Linkify.addLinks(mLink,Linkify.ALL);
        mLink.setMovementMethod(LinkMovementMethod.getInstance());
        TextView mLink2 =(TextView)findViewById(R.id.linkedin);
        Linkify.addLinks(mLink2,Linkify.ALL);
        mLink2.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
