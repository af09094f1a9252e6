/*
 * Callback for a tap on a list item, given the view and its position.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;

public interface MyItemClickListener
{
    void onItemClick(View v, int position);
}
