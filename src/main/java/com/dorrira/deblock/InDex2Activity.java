/*
 * Shows a fixed layout and, on each resume, sets the shared MainActivity.isBack flag to true,
 * which InDex3Activity reads on its next resume.
 */
package com.dorrira.deblock;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class InDex2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_dex2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.isBack = true;
    }
}
