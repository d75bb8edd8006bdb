// Stand-in for DBFlow 4 (not served here), written from this app's calls: entry point for a COUNT(*) query.
package com.raizlabs.android.dbflow.sql.language

object SQLite {
    fun selectCountOf(): Select = Select("COUNT(*)")
}
