/*
 * Click listener that passes the holder's current bound position to the adapter's click callback.
 */
package com.meldetro.siga

import android.view.View

class MainFragmentAdapterItemClick(
    private val adapter: MainFragmentAdapter,
    private val holder: MainViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.clickListener.invoke(holder.bindingAdapterPosition)
    }
}
