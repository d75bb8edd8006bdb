package com.meldetro.siga.database

import android.util.Log

import com.meldetro.siga.model.Rating

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostRatingCallback(private val callback: ((Rating) -> Unit), private val imgid: Long) : Callback<Rating> {
    /**
     * A network failure or an HTTP error still reaches the callback, as an unsuccessful Rating
     * carrying imgid, so the caller can tell which vote failed.
     */
    override fun onFailure(call: Call<Rating>, t: Throwable) {
        val rating = Rating(
                false,
                "Fail posting vote.",
                imgid,
                0,
                0
        )
        callback(rating)
        Log.e("post Rating", "postRating: Failed HTTP!")
    }

    override fun onResponse(call: Call<Rating>, response: Response<Rating>) {
        response.body()?.let { callback(it) } ?: onFailure(call, Throwable("HTTP ${response.code()}"))
    }
}
