/*
 * Holds one eagerly created instance; the private constructor means getInstance always returns
 * that same object.
 */
package com.dream.cy.utils;

public class SingletonTestUtils {
    private static final SingletonTestUtils ourInstance = new SingletonTestUtils();

    public static SingletonTestUtils getInstance() {
        return ourInstance;
    }

    private SingletonTestUtils() {
    }
}
