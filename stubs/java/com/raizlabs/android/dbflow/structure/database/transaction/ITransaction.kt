// Stand-in for DBFlow 4 (not served here), written from this app's calls: work run inside one database transaction.
package com.raizlabs.android.dbflow.structure.database.transaction

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

fun interface ITransaction {
    fun execute(databaseWrapper: DatabaseWrapper)
}
