/*
 * Binds Pint images into full-size pager items through Glide, with a single row layout and no
 * loading row. updateData swaps lists through DiffUtilPint. The first successful load of each Pint
 * marks it cached and saves it asynchronously, as the main list does.
 */
package com.meldetro.siga

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.raizlabs.android.dbflow.structure.AsyncModel
import com.velrolin.sgfunnyanimals.R
import com.meldetro.siga.model.Pint
import com.meldetro.siga.utils.DiffUtilPint

class PagerActivityAdapter(var glide: RequestManager) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var pints: MutableList<Pint> = mutableListOf()

    /**
     * Only a placeholder is set: with no decode format or size override, Glide sizes each image to
     * the view.
     */
    private val requestOptions by lazy {
        RequestOptions()
                .placeholder(R.drawable.ic_image3_icon)
    }

    override fun getItemCount(): Int {
        return pints.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val typedHolder = holder as MainViewHolder
        typedHolder.apply {
            val pint = pints[position]
                // Images bypass the memory cache, so each rebind decodes again from the disk cache
                // or the network, which keeps large pager images out of memory.
                glide
                        .load(pint.url)
                        .apply(requestOptions)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                if (!pint.cached) {
                                    pint.cached = true
                                    AsyncModel(pint).update()
                                }
                                return false
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }
                        })
                        .skipMemoryCache(true)
                        .into(itemView.findViewById<ImageView>(R.id.image_view))

        }
    }

    /**
     * Every item uses item_pager, so there is no getItemViewType override.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_pager, parent, false)
        return DataViewHolder(view)
    }

    fun updateData(newPints: MutableList<Pint>) {
        // Works out the differences from the current list and sends them as insert, remove, move
        // and change notifications.
        val diffResult = DiffUtil.calculateDiff(DiffUtilPint(newPints, pints))
        diffResult.dispatchUpdatesTo(this)
        pints = newPints
    }
}
