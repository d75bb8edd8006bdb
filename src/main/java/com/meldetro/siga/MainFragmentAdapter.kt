/*
 * Feeds a RecyclerView with Pint rows, each showing a formatted number and an image loaded by
 * Glide, plus a spinner row added at the end while more data loads. Each Pint's view_type picks
 * the layout in onCreateViewHolder, and only data rows are bound. Callers replace the list through
 * updateData and wrap each load in addLoading and removeLoading.
 */
package com.meldetro.siga

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.raizlabs.android.dbflow.structure.AsyncModel
import com.velrolin.sgfunnyanimals.R
import com.meldetro.siga.model.Pint
import com.meldetro.siga.utils.DiffUtilPint
import java.text.NumberFormat

class MainFragmentAdapter(var glide: RequestManager, val clickListener: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

     /**
      * Marks placeholder rows; onCreateViewHolder treats every other view_type as a data row.
      */
     val VIEW_TYPE_LOADING = 2
     var pints: MutableList<Pint> = mutableListOf()
     /**
      * Integer formatter for the current locale, so 1234567 shows as 1,234,567 under an English
      * locale.
      */
     var nf = NumberFormat.getIntegerInstance()

     /**
      * Built once, on the first bind; RGB_565 uses two bytes per pixel instead of four, which
      * halves the memory of decoded images.
      */
     private val requestOptions by lazy {
         RequestOptions()
                 .placeholder(R.drawable.ic_image3_icon)
                 .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
                 .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
     }

    fun addLoading() {
        val pint = Pint(view_type = VIEW_TYPE_LOADING)
        pints.add(pint)
        // After the add, lastIndex is the new row: with 10 rows, the spinner lands at index 10.
        notifyItemRangeInserted(pints.lastIndex, 1)
    }

    override fun getItemCount(): Int {
        return pints.size
    }

    override fun getItemViewType(position: Int): Int {
        return pints[position].view_type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val typedHolder = holder as MainViewHolder
        // Spinner rows carry no Pint data, so nothing is bound for them.
        if (typedHolder !is ProgressViewHolder) {
            val pint = pints[position]
            typedHolder.itemView.apply {
                if (!pint.visited)
                    findViewById<LinearLayout>(R.id.layout_root).setBackgroundResource(R.drawable.border_blue)
                else findViewById<LinearLayout>(R.id.layout_root).setBackgroundResource(R.drawable.border_visited)
                findViewById<TextView>(R.id.text_rv).text = nf.format(pint.rv)
                // The position is read at click time, so the callback still gets the right row
                // after inserts or removals shift this item.
                typedHolder.itemView.setOnClickListener(MainFragmentAdapterItemClick(this@MainFragmentAdapter, typedHolder))
                glide
                        .load(pint.url)
                        .apply(requestOptions)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                // The flag limits the database write to the first successful load
                                // of each Pint; AsyncModel runs the update off the main thread.
                                if (!pint.cached) {
                                    pint.cached = true
                                    AsyncModel(pint).update()
                                }
                                // Returning false lets Glide still place the drawable into the
                                // target.
                                return false
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                        })
                        .override(300, 300)
                        .into(typedHolder.imgView!!)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: MainViewHolder
        if (viewType == VIEW_TYPE_LOADING) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_progress, parent, false)
            holder = ProgressViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_main, parent, false)
            holder = DataViewHolder(view)
        }
        return holder
    }

    /**
     * Clearing the ImageView cancels any pending request, so a late image from the old position
     * cannot land on the reused row; the null check covers holders whose layout has no image_view.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val typedHolder = holder as MainViewHolder
        if (typedHolder.imgView != null) {
            glide.clear(typedHolder.imgView!!)
        }
    }

    fun removeLoading() {
        // Removes whichever element is last, so it must only be called while the loading row is at
        // the end.
        if (pints.size > 0) {
            val index = pints.lastIndex
            pints.removeAt(index)
            notifyItemRangeRemoved(index, 1)
        }
    }

    fun updateData(newPints: MutableList<Pint>) {
        // Works out the row changes between the current list and newPints and sends them as
        // fine-grained notifications rather than a full refresh.
        val diffResult = DiffUtil.calculateDiff(DiffUtilPint(newPints, pints))
        diffResult.dispatchUpdatesTo(this)
        pints = newPints
    }
}
