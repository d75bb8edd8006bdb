// Stand-in for DBFlow 4 (not served here), written from this app's calls: maps one model class to its table. The generated
// <Model>_Table subclasses it.
package com.raizlabs.android.dbflow.structure

import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver
import com.raizlabs.android.dbflow.structure.database.BaseDatabaseStatement
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.FlowCursor

abstract class ModelAdapter<T : Any>(internal val databaseDefinition: DatabaseDefinition) {
    val modelSaver = ModelSaver(this)

    abstract fun bindToInsertStatement(sqLiteStatement: BaseDatabaseStatement, model: T, position: Int)

    abstract fun bindToUpdateStatement(sqLiteStatement: BaseDatabaseStatement, model: T)

    abstract fun exists(model: T, databaseWrapper: DatabaseWrapper): Boolean

    abstract fun getModelClass(): Class<T>

    abstract fun getPrimaryConditionClause(model: T): OperatorGroup

    abstract fun loadFromCursor(cursor: FlowCursor, model: T)

    abstract fun newInstance(): T

    abstract fun getCompiledStatementQuery(): String

    abstract fun getCreationQuery(): String

    abstract fun getTableName(): String

    abstract fun getUpdateStatementQuery(): String

    /**
     * This stub offers only update here, unlike DBFlow, whose ModelAdapter also has save, insert
     * and delete.
     */
    fun update(model: T, databaseWrapper: DatabaseWrapper): Boolean = modelSaver.update(model, databaseWrapper)
}
