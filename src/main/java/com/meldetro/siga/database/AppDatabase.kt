package com.meldetro.siga.database

import com.raizlabs.android.dbflow.annotation.Database

/**
 * DBFlow database that stores the downloaded pints.
 */
@Database(version = 1)
class AppDatabase
