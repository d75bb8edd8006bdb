// Stands for DBFlow's annotation processor output (no processor runs in this build): the holder
// that FlowManager.init loads by class name and that lists every @Database of the app.
package com.raizlabs.android.dbflow.config

import com.meldetro.siga.database.AppDatabase_Database

class GeneratedDatabaseHolder : DatabaseHolder() {
    init {
        databaseDefinitions.add(AppDatabase_Database())
    }
}
