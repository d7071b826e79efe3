/*
 * Declares an empty class with no properties or behavior.
 */
package com.dream.cy.bean

class MyCounty {

}
