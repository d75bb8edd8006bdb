// Stand-in for DBFlow 4 (not served here), written from this app's calls: marks a database class.
package com.raizlabs.android.dbflow.annotation

/**
 * Read only by the annotation processor, whose output (the class's _Database definition) carries
 * the version at run time.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class Database(val version: Int)
