// Stand-in for DBFlow 4 (not served here), written from this app's calls: one database, its tables and its open helper.
package com.raizlabs.android.dbflow.config

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.raizlabs.android.dbflow.structure.ModelAdapter
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction

/**
 * Subclassed by the generated <Name>_Database, which gives the class and version and adds the
 * table adapters. The file is named after the database class, e.g. AppDatabase.db.
 */
abstract class DatabaseDefinition {
    internal abstract val associatedDatabaseClass: Class<*>
    internal abstract val databaseVersion: Int

    internal val modelAdapters = LinkedHashMap<Class<*>, ModelAdapter<*>>()
    private var helper: SQLiteOpenHelper? = null
    internal lateinit var writableDatabase: DatabaseWrapper

    internal fun addModelAdapter(adapter: ModelAdapter<*>) {
        modelAdapters[adapter.getModelClass()] = adapter
    }

    /** Opens (and on first use creates) the database file, running each table's creation query. */
    internal fun open(context: Context) {
        val openHelper = object : SQLiteOpenHelper(context, associatedDatabaseClass.simpleName + ".db", null, databaseVersion) {
            override fun onCreate(db: SQLiteDatabase) {
                for (adapter in modelAdapters.values) {
                    db.execSQL(adapter.getCreationQuery())
                }
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            }
        }
        writableDatabase = DatabaseWrapper(openHelper.writableDatabase)
        helper = openHelper
    }

    internal fun close() {
        helper?.close()
        helper = null
    }

    /** Runs transaction inside one SQLite transaction; an exception rolls it back and is rethrown. */
    internal fun executeTransaction(transaction: ITransaction) {
        val wrapper = writableDatabase
        wrapper.database.beginTransaction()
        try {
            transaction.execute(wrapper)
            wrapper.database.setTransactionSuccessful()
        } finally {
            wrapper.database.endTransaction()
        }
    }

    fun beginTransactionAsync(transaction: ITransaction): Transaction.Builder = Transaction.Builder(transaction, this)
}
