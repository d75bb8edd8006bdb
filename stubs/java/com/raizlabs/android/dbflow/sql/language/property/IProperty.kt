// Stand-in for DBFlow 4 (not served here), written from this app's calls: the common type of a table's column properties.
package com.raizlabs.android.dbflow.sql.language.property

interface IProperty<P : IProperty<P>>
