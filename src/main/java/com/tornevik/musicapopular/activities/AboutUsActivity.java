/*
 * Inflates the about layout and installs its toolbar as the support action bar, titled with the
 * about_us string rather than the activity label.
 */
package com.tornevik.musicapopular.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tornevik.musicapopular.R;

/** The app's name and a short text about it. */
public class AboutUsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.about_us));
        getDelegate().setSupportActionBar(toolbar);
    }
}
