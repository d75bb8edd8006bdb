/*
 * Holder for the trailing loading row; adds nothing to MainViewHolder.
 */
package com.meldetro.siga

import android.view.View

class ProgressViewHolder(itemView: View) : MainViewHolder(itemView) {
}
