/*
 * Callback receiving a tapped row's position, as BottomBtnItemDialog reports it.
 */
package com.lordevel.app.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
