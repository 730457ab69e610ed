/*
 * Shows a fixed layout and, on every resume, opens CommonWebActivity when MainActivity.isBack is
 * true and MainActivity otherwise; CommonWebActivity clears the flag when it is left through back
 * or its setup fails.
 */
package com.dorrira.deblock;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class InDex3Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_dex3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.isBack) {
            startActivity(new Intent(this, CommonWebActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
