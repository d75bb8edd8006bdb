package com.meldetro.siga.api

import com.meldetro.siga.model.Page
import com.meldetro.siga.model.Rating

import okhttp3.HttpUrl

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SigaApi {

    /**
     * The leading slash makes this path resolve from the host root, whatever path the base URL
     * has.
     */
    @POST("/siga/api2/rating")
    @FormUrlEncoded
    fun postRating(
            @Field("imgid") identifier: Long,
            @Field("my_vote") vote: Int,
            @Field("usercode") usercode: String
    ): Call<Rating>

    /**
     * Retrofit leaves a null category or page out of the query string.
     */
    @GET("/siga/api2/pint")
    fun getPage(
            @Query("sort") sort: String,
            @Query("catid") category: Int?,
            @Query("page") page: Int?,
            @Query("usercode") usercode: String
    ): Call<Page>

    companion object {
        // Each call builds a new Retrofit client. Moshi turns the JSON bodies into Rating and
        // Page.
        // The JVM property siga.api.url points the app at another server, such as the stand-in.
        fun createService(): SigaApi {
            val baseUrl = System.getProperty("siga.api.url")
            val retrofit = Retrofit.Builder()
                    .baseUrl(if (baseUrl != null) HttpUrl.get(baseUrl) else HttpUrl.Builder()
                            .scheme("https")
                            .host("siga.example")
                            .build()
                    )
                    .addConverterFactory(MoshiConverterFactory.create())
                    .build()
            return retrofit.create(SigaApi::class.java)
        }
    }
}
