/*
 * Builds the public home screen: six tiles each open one screen with a slide animation, an options
 * menu opens settings, and an auto-cycling image slider shows captioned banners. onCreate binds
 * the tiles and fills the slider from a caption-to-drawable map. onStop and onRestart pause and
 * resume the slider's cycling around the time the screen is hidden. The activity registers itself
 * as the slider's click and page-change listener, but those callbacks are empty.
 */
package com.zentavia.mobileapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.HashMap;

public class MainExternalActivity extends AppCompatActivity implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {


    LinearLayout btnMyaccount,btnAtm,btnbranches,btn_news,btncurrency,btn_call;
    MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_external);
        setTitle( getResources().getString(R.string.title_activity_main_external1));

        // Field names and ids do not follow the same numbering: my_button is the ATM tile,
        // my_button2 the account tile, my_button4 the call tile and my_button6 the currency tile.
        btnAtm = (LinearLayout) findViewById(R.id.my_button);
        btnMyaccount = (LinearLayout) findViewById(R.id.my_button2);
        btnbranches = (LinearLayout) findViewById(R.id.my_button3);
        btncurrency = (LinearLayout) findViewById(R.id.my_button6);
        btn_news = (LinearLayout) findViewById(R.id.btn_news);
        btn_call= (LinearLayout) findViewById(R.id.my_button4);


        btnMyaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account tile leads to login and uses the slide_in_left/slide_out_right pair,
                // the opposite of the pair the other five tiles use, so this transition moves the
                // other way.
                Intent myIntent = new Intent(MainExternalActivity.this, LoginActivity.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });

        //button atm
        btnAtm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainExternalActivity.this, atmLocation.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btnbranches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainExternalActivity.this, BranchLocation.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btncurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainExternalActivity.this, CurrencyRate.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btn_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainExternalActivity.this, rss_activity.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainExternalActivity.this, call_us.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        // Keys are the slide captions and values are drawable ids; putting a caption that is
        // already present replaces its image, so each slide needs a distinct caption.
        Hash_file_maps = new HashMap<String, Integer>();
        sliderLayout = (SliderLayout)findViewById(R.id.slider);

        Hash_file_maps.put("الحساب الجاري", R.drawable.s1);
        Hash_file_maps.put("الخدمات", R.drawable.s2);
        Hash_file_maps.put("الإنترنت البنكي", R.drawable.s3);
        Hash_file_maps.put("GIFT CARD", R.drawable.s4);
        Hash_file_maps.put("SMS", R.drawable.s5);
        Hash_file_maps.put("وديعة فرصة", R.drawable.s6);
        Hash_file_maps.put("CALL CENTER", R.drawable.s7);

        // HashMap iteration order is not insertion order, so slides appear in the map's hash order
        // of the captions, not in the order of the put calls above.
        for(String name : Hash_file_maps.keySet()){


            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description(name)
                    .image(Hash_file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // getBundle() returns the bundle attached on the line above; the caption stored under
            // "extra" lets a click handler tell which slide was tapped.
            textSliderView.getBundle()
                    .putString("extra",name);

            sliderLayout.addSlider(textSliderView);
        }
        // Sets an Accordion page transform, centered bottom indicator dots and
        // DescriptionAnimation for the caption text; setDuration(3000) gives 3000 ms between
        // automatic slide changes.
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(3000);
        sliderLayout.addOnPageChangeListener(this);
    }

    @Override
    protected void onStop() {
        // Stops the auto-cycle timer before the activity is stopped, so slides do not keep
        // advancing while the screen is hidden.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // onRestart follows only an onStop, so this pairs with stopAutoCycle; the first launch
        // does not pass through here.
        super.onRestart();
        // The screen shows again, so the slider cycles again.
        sliderLayout.startAutoCycle();
    }

    /**
     * Slide taps arrive here and are ignored, so the "extra" bundle value is not read anywhere in
     * this class.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }


    /**
     * This and the next two page-change callbacks are empty, so the addOnPageChangeListener call
     * in onCreate has no visible effect.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Both fields are assigned in onCreate; onStop and onRestart dereference sliderLayout, so they
     * depend on onCreate having found R.id.slider.
     */
    HashMap<String,Integer> Hash_file_maps ;
    SliderLayout sliderLayout;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_external, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Only action_settings is handled here; any other item falls through to the superclass
            // handler.
            Intent myIntent = new Intent(MainExternalActivity.this, SettingsActivity.class);
            startActivity(myIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
