/*
 * Callback for a click on a list item, given its view and position.
 */
package com.dormefen.mylibrary;

import android.view.View;

public interface CustomItemClickListner {
    public void onItemClick(View v , int position);
}
