// Stand-in for DBFlow 4 (not served here), written from this app's calls: an ORDER BY term.
package com.raizlabs.android.dbflow.sql.language

class OrderBy internal constructor(internal val term: String)
