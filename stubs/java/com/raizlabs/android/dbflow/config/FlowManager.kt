// Stand-in for DBFlow 4 (not served here), written from this app's calls: finds the generated holder and opens its databases.
package com.raizlabs.android.dbflow.config

import com.raizlabs.android.dbflow.structure.ModelAdapter
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

object FlowManager {
    private const val HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder"

    // Read from the background transaction thread too.
    @Volatile
    private var databases: List<DatabaseDefinition> = emptyList()

    /** A second call closes the databases of the first and opens them anew with config's context. */
    fun init(config: FlowConfig) {
        destroy()
        val holder = Class.forName(HOLDER_CLASS).getDeclaredConstructor().newInstance() as DatabaseHolder
        for (definition in holder.databaseDefinitions) {
            definition.open(config.context)
        }
        databases = holder.databaseDefinitions.toList()
    }

    fun destroy() {
        for (definition in databases) {
            definition.close()
        }
        databases = emptyList()
    }

    fun getDatabase(databaseClass: Class<*>): DatabaseDefinition =
        databases.firstOrNull { it.associatedDatabaseClass == databaseClass }
            ?: throw IllegalStateException("Database " + databaseClass.name + " is not open; call FlowManager.init first")

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getModelAdapter(modelClass: Class<T>): ModelAdapter<T> =
        getDatabaseForTable(modelClass).modelAdapters.getValue(modelClass) as ModelAdapter<T>

    fun getWritableDatabaseForTable(table: Class<*>): DatabaseWrapper = getDatabaseForTable(table).writableDatabase

    internal fun getDatabaseForTable(table: Class<*>): DatabaseDefinition =
        databases.firstOrNull { table in it.modelAdapters }
            ?: throw IllegalStateException("No open database has a table for " + table.name + "; call FlowManager.init first")
}
