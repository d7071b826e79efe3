/*
 * Wraps a nullable list of SelectTopBean items, typed as ArrayList rather than List.
 */
package com.dream.cy.bean

import java.util.ArrayList

class LocalServerEntity{
      var localserver:ArrayList<SelectTopBean>?=null
}
