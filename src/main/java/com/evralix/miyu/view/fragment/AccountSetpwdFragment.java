/*
 * Declares an empty public class with no fields or methods.
 */
package com.evralix.miyu.view.fragment;

public class AccountSetpwdFragment {
}
