// Stands for DBFlow's annotation processor output (no processor runs in this build): the
// definition of AppDatabase (@Database(version = 1)) with its one table, Pint.
package com.meldetro.siga.database

import com.meldetro.siga.model.Pint_Table
import com.raizlabs.android.dbflow.config.DatabaseDefinition

class AppDatabase_Database : DatabaseDefinition() {
    override val associatedDatabaseClass: Class<*> = AppDatabase::class.java
    override val databaseVersion: Int = 1

    init {
        addModelAdapter(Pint_Table(this))
    }
}
