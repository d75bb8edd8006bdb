package com.meldetro.siga.database

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Select
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction
import com.meldetro.siga.model.Pint
import com.meldetro.siga.model.Pint_Table

/**
 * Transaction to handle the updating of posts in local database after a request to the api.
 * @param pints Service response with the new posts.
 */
class PintSyncTransaction(private val pints: List<Pint>, private val repository: SigaRepository) : ITransaction {
    /**
     * Each pint in the response is either updated in place or inserted, never both.
     */
    override fun execute(wrapper: DatabaseWrapper) {
        /**
         *  ---- FOR EACH POST ON THE RESPONSE OF THE API ----
         */
        pints.forEach { pint ->
            // Check if the post is in local DB
            val p: Pint? = Select().from(Pint::class.java)
                    .where(Pint_Table.imgid.eq(pint.imgid))
                    .querySingle()
            // IF IT'S ON LOCAL DB...
            if (p != null) {
                // Only these server fields are refreshed; every other stored column, including
                // existing tags and my_vote, keeps its local value.
                p.rt = pint.rt
                p.rv = pint.rv
                p.url = pint.url

                // Tag the post with the current list type
                if (repository.sort == "hot")
                    // Tags are only ever set here, so a post can stay tagged for several lists at
                    // once.
                    p.sort_hot = true
                if (repository.sort == "new")
                    p.sort_new = true
                if (repository.sort == "top")
                    p.sort_top = true
                if (repository.sort == "rnd")
                    p.sort_rnd = true
                if (repository.sort == "fav") {
                    /* Los posts de la lista de favoritos se marcan con my_vote = 1
                    * y guardan el campo rd de la respuesta. */
                    p.my_vote = 1
                    p.rd = pint.rd
                }
                val dbw = FlowManager.getWritableDatabaseForTable(Pint::class.java)
                val adapter = FlowManager.getModelAdapter(Pint::class.java)
                // Update rather than insert, since the row was just found by imgid.
                adapter.modelSaver.update(p, dbw)
                // Skips the insert below for this pint.
                return@forEach
            }
            // IF IT'S NOT ON LOCAL DB...
            if (repository.sort == "hot")
                pint.sort_hot = true
            if (repository.sort == "new")
                pint.sort_new = true
            if (repository.sort == "top")
                pint.sort_top = true
            if (repository.sort == "rnd")
                pint.sort_rnd = true
            if (repository.sort == "fav")
                pint.my_vote = 1
            // New rows carry the tag set above plus whatever fields the response supplied.
            FlowManager.getModelAdapter(Pint::class.java).modelSaver.insert(pint, wrapper)
        }

        // Limit the number of posts tagged with the current list type
        val list: MutableList<Pint> = when(repository.sort) {
            "hot" -> Select().from(Pint::class.java)
                    .where(Pint_Table.sort_hot.`is`(true))
                    .and(Pint_Table.my_vote.greaterThan(-1))
                    .orderBy(Pint_Table.rt.desc())
                    .queryList()
            "new" -> Select().from(Pint::class.java)
                    .where(Pint_Table.sort_new.`is`(true))
                    .and(Pint_Table.my_vote.greaterThan(-1))
                    .orderBy(Pint_Table.imgid.desc())
                    .queryList()
            "top" -> Select().from(Pint::class.java)
                    .where(Pint_Table.sort_top.`is`(true))
                    .and(Pint_Table.my_vote.greaterThan(-1))
                    .orderBy(Pint_Table.rv.desc())
                    .queryList()
            else -> mutableListOf()
        }

        // Only rows with my_vote above -1 are counted. With 160 tagged rows, size is 10, and
        // indexes 150 to 159 (the last ten in sort order) lose the tag.
        val size = list.size-150
        // Lists of 150 or fewer rows are left untouched, as are rnd and fav, which query nothing.
        if (size > 0) {
            (150 until list.size).forEach { i ->
                // Remove the list type tag
                val p = list[i]
                if (repository.sort == "hot")
                    p.sort_hot = false
                if (repository.sort == "new")
                    p.sort_new = false
                if (repository.sort == "top")
                    p.sort_top = false
                if (repository.sort == "rnd")
                    p.sort_rnd = false

                FlowManager.getModelAdapter(Pint::class.java).update(p, FlowManager.getWritableDatabaseForTable(Pint::class.java))
            }
        }
    }
}
