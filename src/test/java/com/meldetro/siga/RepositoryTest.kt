/*
 * Checks SigaRepository against the test server and its DBFlow tables. It covers pages stored and
 * read back in their sort's order, local columns kept across refetches, resets limited to one
 * sort, sync trimmed to the best ranked, votes filling fav, and reported failures. fetch and
 * stored turn the repository's callbacks into return values by waiting for them.
 */
package com.meldetro.siga

import com.meldetro.siga.database.PintSyncTransaction
import com.meldetro.siga.database.SigaRepository
import com.meldetro.siga.model.Page
import com.meldetro.siga.model.Pint
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.AsyncModel
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class RepositoryTest : AppTestSupport() {
    private fun fetch(repo: SigaRepository): Page {
        var page: Page? = null
        repo.getPage(1) { page = it }
        waitFor { page != null }
        return page!!
    }

    private fun stored(repo: SigaRepository): MutableList<Pint> {
        var list: MutableList<Pint>? = null
        repo.getPintsBySort { list = it }
        waitFor { list != null }
        return list!!
    }

    @Test
    fun pagesOfEachSortAreStoredAndReadBackInTheirOrder() {
        // Each sort's order key: hot by rt, new by imgid, top by rv.
        val orders = mapOf<String, (Pint) -> Double>(
            "hot" to { it.rt.toDouble() }, "new" to { it.imgid.toDouble() }, "top" to { it.rv.toDouble() })
        for ((sort, key) in orders) {
            val repo = SigaRepository(1, sort, "user")
            val page = fetch(repo)
            val list = stored(repo)
            assertEquals(page.pints!!.map { it.imgid }.toSet(), list.map { it.imgid }.toSet())
            assertEquals(6, list.size)
            // sortedByDescending is stable, so equality means the stored list already runs from
            // the highest key down.
            assertEquals(list.sortedByDescending(key), list)
        }
    }

    @Test
    fun refetchedPictureKeepsItsLocalColumnsAndResetClearsOnlyItsSort() {
        val new = SigaRepository(1, "new", "user")
        val hot = SigaRepository(1, "hot", "user")
        // Both sorts are fetched, so the reset of hot below can be seen to leave the six new rows
        // in place.
        fetch(hot)
        val pint = stored(new.also { fetch(it) }).first()
        pint.cached = true
        pint.visited = true
        pint.my_vote = 1
        // Marks the first new picture as cached, visited and voted. The refetch of new must keep
        // those local columns and its sort_new tag.
        AsyncModel(pint).update()
        fetch(new)
        val again = stored(pint.imgid)
        assertTrue(again.cached && again.visited && again.sort_new)
        assertEquals(1, again.my_vote)

        hot.resetData()
        assertTrue(stored(hot).isEmpty())
        assertEquals(6, stored(new).size)
    }

    @Test
    fun syncKeepsOnlyTheBestRanked150Tagged() {
        val hot = SigaRepository(1, "hot", "user")
        val pints = (1L..160L).map { Pint(imgid = it, rt = it.toFloat()) }
        PintSyncTransaction(pints, hot).execute(FlowManager.getWritableDatabaseForTable(Pint::class.java))
        // 160 pictures with rt equal to their id: only the 150 best ranked stay, ids 160 down to
        // 11.
        assertEquals((160L downTo 11L).toList(), stored(hot).map { it.imgid })
    }

    @Test
    fun upVotedPictureIsInFav() {
        val fav = SigaRepository(1, "fav", "user")
        // Posts an up vote for 1005 synchronously. The fav page then holds only that picture, with
        // the count the rating reply gave.
        val rating = fav.api.postRating(1005, 1, "user").execute().body()!!
        assertTrue(rating.success)
        assertTrue(fetch(fav).success)
        val list = stored(fav)
        assertEquals(listOf(1005L), list.map { it.imgid })
        assertEquals(rating.rv, list[0].rv)
    }

    @Test
    fun failedFetchReportsTheError() {
        server.stop()
        val page = fetch(SigaRepository(1, "hot", "user"))
        assertFalse(page.success)
        assertEquals("Error retrieving data, please check your internet connection.", page.message)

        // An HTTP error status comes without a body.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        failing.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        failing.start()
        System.setProperty("siga.api.url", "http://127.0.0.1:${failing.address.port}")
        assertFalse(fetch(SigaRepository(1, "hot", "user")).success)
        failing.stop(0)
    }
}
