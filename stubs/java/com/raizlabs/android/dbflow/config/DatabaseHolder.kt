// Stand-in for DBFlow 4 (not served here), written from this app's calls: base of the generated GeneratedDatabaseHolder.
package com.raizlabs.android.dbflow.config

/**
 * The generated subclass adds one definition per @Database class in its constructor.
 */
abstract class DatabaseHolder {
    internal val databaseDefinitions = mutableListOf<DatabaseDefinition>()
}
