// Stand-in for DBFlow 4 (not served here), written from this app's calls: a typed column that makes conditions and orderings.
package com.raizlabs.android.dbflow.sql.language.property

import com.raizlabs.android.dbflow.sql.language.Operator
import com.raizlabs.android.dbflow.sql.language.OrderBy

/**
 * table is the model class the column belongs to; the column name is quoted with backticks.
 */
class Property<T>(table: Class<*>, columnName: String) : IProperty<Property<T>> {
    private val column = "`" + columnName + "`"

    fun eq(value: T): Operator<T> = Operator(column, "=", value)

    fun `is`(value: T): Operator<T> = Operator(column, "=", value)

    fun greaterThan(value: T): Operator<T> = Operator(column, ">", value)

    fun desc(): OrderBy = OrderBy("$column DESC")
}
