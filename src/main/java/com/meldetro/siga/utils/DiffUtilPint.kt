/*
 * Tells RecyclerView's DiffUtil how two lists of Pint differ. Rows match by imgid, and a matched
 * row counts as unchanged when six of its fields are equal.
 */
package com.meldetro.siga.utils

import androidx.recyclerview.widget.DiffUtil
import com.meldetro.siga.model.Pint

/**
 * The new list comes first in the constructor. Passing the lists in the other order reverses every
 * reported insert and removal.
 */
class DiffUtilPint(private val newList: List<Pint>, private val oldList: List<Pint>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].imgid == newList[newItemPosition].imgid
    }

    /**
     * Fields outside these six are ignored, so a change only in one of them does not rebind the
     * row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldList[oldItemPosition].rv == newList[newItemPosition].rv &&
                oldList[oldItemPosition].rt == newList[newItemPosition].rt &&
                oldList[oldItemPosition].rnd == newList[newItemPosition].rnd &&
                oldList[oldItemPosition].cached == newList[newItemPosition].cached &&
                oldList[oldItemPosition].visited == newList[newItemPosition].visited &&
                oldList[oldItemPosition].url == newList[newItemPosition].url)
    }
}
