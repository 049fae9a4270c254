package com.zentavia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentavia.mobileapp.MainExternalActivity;
import com.zentavia.mobileapp.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * THE START: runs the Mobile API stand-in on 127.0.0.1 (port from -Dstub.port, 8085 by default),
 * points the app at it and starts the manifest's launcher activity under Robolectric, the app's
 * host here, then prints what the landing screen shows. With -Dstub.wait=N it keeps the
 * stand-in up for N more seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MobileApiStub stub = new MobileApiStub(Integer.getInteger("stub.port", 8085));
        Shared.BaseURL = stub.url();
        System.out.println("Mobile API stand-in at " + stub.url());
        MainExternalActivity main = Robolectric.buildActivity(MainExternalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + main.getTitle());
        print((ViewGroup) main.getWindow().getDecorView(), "  ");
        Thread.sleep(1000L * Integer.getInteger("stub.wait", 0));
        stub.stop();
    }

    static void print(ViewGroup group, String indent) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().length() > 0)
                System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
            else if (v instanceof ViewGroup)
                print((ViewGroup) v, indent);
        }
    }
}
