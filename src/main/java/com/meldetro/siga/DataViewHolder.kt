/*
 * View holder type that passes its item view unchanged to MainViewHolder.
 */
package com.meldetro.siga

import android.view.View

class DataViewHolder(itemView: View) : MainViewHolder(itemView)
