/*
 * Runs a paged walkthrough: a ViewPager fed by ViewpagerAdapter, a CircleIndicator showing the
 * current page, and a "startup" text that opens StartActivity and closes this screen. The adapter
 * must be on the pager before the indicator is bound to it.
 */
package digi.coders.freshveg4u.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.adapter.ViewpagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public class WalkTroughActivity extends AppCompatActivity {
    ViewPager viewPager;
    ViewpagerAdapter viewpagerAdapter;
    CircleIndicator circleIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_trough);
        viewPager=findViewById(R.id.walk_trough);
        TextView startup=findViewById(R.id.startup);
        startup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),StartActivity.class);
                startActivity(intent);
                // finish() keeps back from StartActivity from returning to the walkthrough.
                finish();

            }
        });

        circleIndicator=findViewById(R.id.indicator);
        viewpagerAdapter=new ViewpagerAdapter(getApplicationContext());
        viewPager.setAdapter(viewpagerAdapter);
        // The indicator builds its dots from the adapter the pager holds at this moment, so this
        // has to follow setAdapter.
        circleIndicator.setViewPager(viewPager);
        // Keeps the dot count in step if the adapter later calls notifyDataSetChanged.
        viewpagerAdapter.registerDataSetObserver(circleIndicator.getDataSetObserver());
    }
}
