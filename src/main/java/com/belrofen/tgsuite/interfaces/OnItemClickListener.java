/*
 * Callback reporting the index of the list item the user tapped.
 */
package com.belrofen.tgsuite.interfaces;

public interface OnItemClickListener {
    void onItemClick(int position);
}
