/*
 * Base holder for list rows; imgView is null when the row's layout has no image_view.
 */
package com.meldetro.siga

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velrolin.sgfunnyanimals.R

open class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imgView : ImageView? = itemView.findViewById(R.id.image_view)
}
