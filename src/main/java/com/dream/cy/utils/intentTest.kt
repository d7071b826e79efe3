/*
 * Opens the given activity class from the calling activity with an explicit intent.
 */
package com.dream.cy.utils

import android.app.Activity
import android.content.Intent

class intentTest{

  fun intents(acitivity:Activity,cla:Class<*>){
    acitivity.startActivity(Intent(acitivity,cla))
  }


}
