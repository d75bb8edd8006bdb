package com.meldetro.siga

import android.view.View

class MainFragmentAdapterItemClick(
    adapter: MainFragmentAdapter,
    holder: MainViewHolder
) : View.OnClickListener {
    private val adapter = adapter
    private val holder = holder

    override fun onClick(view: View) {
        // Position is read at click time and may be NO_POSITION (-1) while the item is being
        // removed.
        adapter.clickListener.invoke(holder.bindingAdapterPosition)
    }
}
