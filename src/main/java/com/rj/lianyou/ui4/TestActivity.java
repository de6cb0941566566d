/*
 * An activity that only runs the base onCreate and sets no layout or views.
 */
package com.rj.lianyou.ui4;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

}
