// Stand-in for DBFlow 4 (not served here), written from this app's calls: runs an adapter's insert and update statements.
package com.raizlabs.android.dbflow.sql.saveable

import com.raizlabs.android.dbflow.structure.ModelAdapter
import com.raizlabs.android.dbflow.structure.database.BaseDatabaseStatement
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

class ModelSaver<T : Any> internal constructor(private val modelAdapter: ModelAdapter<T>) {

    /** Runs the adapter's compiled (insert) statement; returns the new row id, or -1. */
    fun insert(model: T, wrapper: DatabaseWrapper): Long =
        wrapper.database.compileStatement(modelAdapter.getCompiledStatementQuery()).use { statement ->
            modelAdapter.bindToInsertStatement(BaseDatabaseStatement(statement), model, 0)
            statement.executeInsert()
        }

    /** Runs the adapter's update statement; true when a row changed. */
    fun update(model: T, wrapper: DatabaseWrapper): Boolean =
        wrapper.database.compileStatement(modelAdapter.getUpdateStatementQuery()).use { statement ->
            modelAdapter.bindToUpdateStatement(BaseDatabaseStatement(statement), model)
            statement.executeUpdateDelete() != 0
        }
}
