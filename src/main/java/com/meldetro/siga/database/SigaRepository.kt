/*
 * Fetches one page of pints for a fixed category, sort and user code, stores the successful pages
 * locally and reads stored pints back in the order that fits the sort. getPage goes from the
 * network callback to updatePage, which runs an asynchronous database transaction before the
 * caller's callback fires. getPintsBySort and resetData only touch the local table, choosing their
 * filter by the same sort string, so a repository serves one sort for its whole life.
 */
package com.meldetro.siga.database

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Select
import com.raizlabs.android.dbflow.sql.language.Update
import com.meldetro.siga.api.SigaApi
import com.meldetro.siga.model.Page
import com.meldetro.siga.model.Pint
import com.meldetro.siga.model.Pint_Table

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SigaRepository(val catid: Int, val sort: String, val usercode: String) {
    /**
     * One client is built per repository and shared by every getPage call.
     */
    val api = SigaApi.createService()

    fun getPage(page: Int, callback: ((Page) -> Unit)) {
        api.getPage(this.sort, catid, page, usercode)
                .enqueue(object : Callback<Page> {
                    override fun onFailure(call: Call<Page>?, t: Throwable) {
                        // Failures reach the caller as a Page built from the sort and an error
                        // message rather than as an exception, so callers handle a single result
                        // type.
                        callback(Page(sort, false, "Error retrieving data, please check your internet connection."))
                    }

                    // A page the server marks unsuccessful is passed on without being saved. A
                    // successful page is passed on only after its save ends, whether or not the
                    // save succeeded. An answer without a body (an HTTP error) counts as a failure.
                    override fun onResponse(call: Call<Page>?, response: Response<Page>) {
                        // The Boolean that updatePage reports is ignored here; the caller gets the
                        // same page object whether the save succeeded or not.
                        response.body()?.let { pageObj ->
                            if (pageObj.success) {
                                updatePage(pageObj) { callback(pageObj) }
                            } else {
                                callback(pageObj)
                            }
                        } ?: onFailure(call, Throwable("HTTP ${response.code()}"))
                    }
                })
    }

    // Stores the pints of the page and reports whether the transaction succeeded
    private fun updatePage(page: Page, callback: (Boolean) -> Unit) {
        // A page without pints skips the transaction and reports false at once.
        if (page.pints == null) {
            callback(false)
            return
        }
        val pints = page.pints!!
        // PintSyncTransaction keeps the local columns of stored pints and tags them with this sort.
        FlowManager.getDatabase(AppDatabase::class.java)
                .beginTransactionAsync(PintSyncTransaction(pints, this))
                .success { callback(true) }
                .error { _, _ -> callback(false) }
                .build()
                .execute()
    }

    /**
     * Each sort picks rows by its own flag column and drops rows whose my_vote is below zero, then
     * orders them by a sort-specific column. The result arrives later on the callback, not as a
     * return value.
     */
    fun getPintsBySort(callback: (MutableList<Pint>) -> Unit){
        val pintTableQ = Select().from(Pint::class.java)
        // For example, sort "new" returns rows with sort_new set and my_vote of 0 or more, highest
        // imgid first.
        when(this.sort){
            "hot" -> {
                pintTableQ.where(Pint_Table.sort_hot.eq(true))
                        .and(Pint_Table.my_vote.greaterThan(-1))
                        .orderBy(Pint_Table.rt.desc())
                        .async()
                        .queryListResultCallback { _, list -> callback(list) }
                        .execute()
            }
            "new" -> {
                pintTableQ.where(Pint_Table.sort_new.`is`(true))
                        .and(Pint_Table.my_vote.greaterThan(-1))
                        .orderBy(Pint_Table.imgid.desc())
                        .async()
                        .queryListResultCallback { _, list -> callback(list) }
                        .execute()
            }
            "top" -> {
                pintTableQ.where(Pint_Table.sort_top.eq(true))
                        .and(Pint_Table.my_vote.greaterThan(-1))
                        .orderBy(Pint_Table.rv.desc())
                        .async()
                        .queryListResultCallback { _, list -> callback(list) }
                        .execute()
            }
            "fav" -> {
                // Favourites ignore the sort flags and keep only rows with my_vote equal to 1.
                pintTableQ.where(Pint_Table.my_vote.eq(1))
                        .orderBy(Pint_Table.rd.desc())
                        .async()
                        .queryListResultCallback { _, list -> callback(list) }
                        .execute()
            }
            "rnd" -> {
                pintTableQ.where(Pint_Table.sort_rnd.eq(true))
                        .and(Pint_Table.my_vote.greaterThan(-1))
                        .orderBy(Pint_Table.rnd.desc())
                        .async()
                        .queryListResultCallback { _, list -> callback(list) }
                        .execute()
            }
            "offline" -> {
                // Offline returns every cached row, whatever its vote.
                pintTableQ.where(Pint_Table.cached.eq(true))
                        .orderBy(Pint_Table.imgid.desc())
                        .async()
                        .queryListResultCallback { _, list -> callback(list) }
                        .execute()
            }
            else -> {
                // An unknown sort string gives the same result as "fav".
                pintTableQ.where(Pint_Table.my_vote.eq(1))
                        .orderBy(Pint_Table.rd.desc())
                        .async()
                        .queryListResultCallback { _, list -> callback(list) }
                        .execute()
            }
        }
    }


    /**
     * Runs synchronously on the calling thread. It clears this sort's flag on every row, so only
     * pints tagged by a later sync show up for it again.
     */
    fun resetData() {
        val update = Update(Pint::class.java)
        when (sort) {
            "hot" -> {
                update.set(Pint_Table.sort_hot.eq(false)).where(Pint_Table.sort_hot.`is`(true)).execute()
            }
            "new" -> {
                update.set(Pint_Table.sort_new.eq(false)).where(Pint_Table.sort_new.`is`(true)).execute()
            }
            "top" -> {
                update.set(Pint_Table.sort_top.eq(false)).where(Pint_Table.sort_top.`is`(true)).execute()
            }
            "fav" -> {update.set(Pint_Table.my_vote.eq(0)).where(Pint_Table.my_vote.`is`(1)).execute()}
            else -> {}
        }
    }
}
