/*
 * Maps Pint objects to and from the SQLite table Pint through DBFlow's ModelAdapter. The creation,
 * insert and update queries list the same thirteen columns in one fixed order, and the bind
 * methods fill the ? slots in that order, so a column added in one place must be added in all of
 * them and in loadFromCursor. imgid is the primary key: exists and updates find rows through
 * getPrimaryConditionClause, and inserts replace a row that has the same imgid. view_type is not
 * stored, and loading leaves it as it was on the object.
 */
package com.meldetro.siga.model

import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.property.IProperty
import com.raizlabs.android.dbflow.sql.language.property.Property
import com.raizlabs.android.dbflow.structure.ModelAdapter
import com.raizlabs.android.dbflow.structure.database.BaseDatabaseStatement
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.FlowCursor

class Pint_Table (databaseDefinition: DatabaseDefinition) : ModelAdapter<Pint>(databaseDefinition) {

	/**
	 * position is an offset added to every slot, so with position 0 imgid goes to slot 1 and
	 * sort_rnd to slot 13, matching the column list in getCompiledStatementQuery.
	 */
	override fun bindToInsertStatement(sqLiteStatement: BaseDatabaseStatement, pint: Pint, position: Int) {
		sqLiteStatement.bindLong(position + 1, pint.imgid)
		sqLiteStatement.bindLong(position + 2, pint.rv.toLong())
		sqLiteStatement.bindDouble(position + 3, pint.rt.toDouble())
		sqLiteStatement.bindLong(position + 4, pint.rd)
		val url = pint.url
		if (url != null) {
			sqLiteStatement.bindString(position + 5, url)
		} else {
			sqLiteStatement.bindString(position + 5, "")
		}
		sqLiteStatement.bindLong(position + 6, pint.my_vote.toLong())
		sqLiteStatement.bindLong(position + 7, pint.rnd.toLong())
		// Booleans are written as 1 or 0 because the table declares these columns INTEGER.
		sqLiteStatement.bindLong(position + 8, if (pint.cached) 1L else 0L)
		sqLiteStatement.bindLong(position + 9, if (pint.visited) 1L else 0L)
		sqLiteStatement.bindLong(position + 10, if (pint.sort_hot) 1L else 0L)
		sqLiteStatement.bindLong(position + 11, if (pint.sort_new) 1L else 0L)
		sqLiteStatement.bindLong(position + 12, if (pint.sort_top) 1L else 0L)
		sqLiteStatement.bindLong(position + 13, (if (pint.sort_rnd) 1 else 0).toLong())
	}

	/**
	 * Slots 1 to 13 fill the SET list of getUpdateStatementQuery and slot 14 fills the WHERE, so
	 * imgid is bound twice; there is no offset here, so the slot numbers are absolute.
	 */
	override fun bindToUpdateStatement(sqLiteStatement: BaseDatabaseStatement, pint: Pint) {
		sqLiteStatement.bindLong(1, pint.imgid)
		sqLiteStatement.bindLong(2, pint.rv.toLong())
		sqLiteStatement.bindDouble(3, pint.rt.toDouble())
		sqLiteStatement.bindLong(4, pint.rd)
		val url = pint.url
		if (url != null) {
			sqLiteStatement.bindString(5, url)
		} else {
			sqLiteStatement.bindString(5, "")
		}
		sqLiteStatement.bindLong(6, pint.my_vote.toLong())
		sqLiteStatement.bindLong(7, pint.rnd.toLong())
		sqLiteStatement.bindLong(8, if (pint.cached) 1L else 0L)
		sqLiteStatement.bindLong(9, if (pint.visited) 1L else 0L)
		sqLiteStatement.bindLong(10, if (pint.sort_hot) 1L else 0L)
		sqLiteStatement.bindLong(11, if (pint.sort_new) 1L else 0L)
		sqLiteStatement.bindLong(12, if (pint.sort_top) 1L else 0L)
		sqLiteStatement.bindLong(13, (if (pint.sort_rnd) 1 else 0).toLong())
		// This second imgid selects the row to update, so a Pint whose imgid has no row changes
		// nothing.
		sqLiteStatement.bindLong(14, pint.imgid)
	}

	/**
	 * Counts the rows whose imgid equals the model's and returns true for any count above zero.
	 */
	override fun exists(pint: Pint, databaseWrapper: DatabaseWrapper): Boolean {
		return SQLite.selectCountOf()
			.from(Pint::class.java)
			.where(getPrimaryConditionClause(pint))
			.longValue(databaseWrapper) > 0L
	}

	override fun getModelClass(): Class<Pint> {
		return Pint::class.java
	}

	/**
	 * Builds the WHERE clause from the companion imgid property alone, since imgid is the only
	 * primary key column.
	 */
	override fun getPrimaryConditionClause(pint: Pint): OperatorGroup {
		val clause = OperatorGroup.clause()
		clause.and(imgid.eq(pint.imgid))
		return clause
	}

	/**
	 * Reads columns by name, so it works with any result set that holds them; a missing or NULL
	 * column leaves its field at a default value rather than failing.
	 */
	override fun loadFromCursor(cursor: FlowCursor, pint: Pint) {
		pint.imgid = cursor.getLongOrDefault("imgid")
		pint.rv = cursor.getIntOrDefault("rv")
		pint.rt = cursor.getFloatOrDefault("rt")
		pint.rd = cursor.getLongOrDefault("rd")
		pint.url = cursor.getStringOrDefault("url", "")
		pint.my_vote = cursor.getIntOrDefault("my_vote")
		pint.rnd = cursor.getIntOrDefault("rnd")

		// getColumnIndex returns -1 when the column is absent. In that case, or when the value is
		// NULL, the flag becomes false.
		val index_cached = cursor.getColumnIndex("cached")
		if (index_cached != -1 && !cursor.isNull(index_cached)) {
			pint.cached = cursor.getBoolean(index_cached)
		} else {
			pint.cached = false
		}
		val index_visited = cursor.getColumnIndex("visited")
		if (index_visited != -1 && !cursor.isNull(index_visited)) {
			pint.visited = cursor.getBoolean(index_visited)
		} else {
			pint.visited = false
		}
		val index_sort_hot = cursor.getColumnIndex("sort_hot")
		if (index_sort_hot != -1 && !cursor.isNull(index_sort_hot)) {
			pint.sort_hot = cursor.getBoolean(index_sort_hot)
		} else {
			pint.sort_hot = false
		}
		val index_sort_new = cursor.getColumnIndex("sort_new")
		if (index_sort_new != -1 && !cursor.isNull(index_sort_new)) {
			pint.sort_new = cursor.getBoolean(index_sort_new)
		} else {
			pint.sort_new = false
		}
		val index_sort_top = cursor.getColumnIndex("sort_top")
		if (index_sort_top != -1 && !cursor.isNull(index_sort_top)) {
			pint.sort_top = cursor.getBoolean(index_sort_top)
		} else {
			pint.sort_top = false
		}
		val index_sort_rnd = cursor.getColumnIndex("sort_rnd")
		if (index_sort_rnd != -1 && !cursor.isNull(index_sort_rnd)) {
			pint.sort_rnd = cursor.getBoolean(index_sort_rnd)
		} else {
			pint.sort_rnd = false
		}

	}

	override fun newInstance(): Pint {
		return Pint()
	}

	/**
	 * Typed column references for building DBFlow queries against this table; each name must match
	 * its column in getCreationQuery.
	 */
	companion object {

		@JvmField
		val imgid = Property<Long>(Pint::class.java, "imgid")

		@JvmField
		val rv = Property<Int>(Pint::class.java, "rv")

		@JvmField
		val rt = Property<Float>(Pint::class.java, "rt")

		@JvmField
		val rd = Property<Long>(Pint::class.java, "rd")

		@JvmField
		val url = Property<String>(Pint::class.java, "url")

		@JvmField
		val my_vote = Property<Int>(Pint::class.java, "my_vote")

		@JvmField
		val rnd = Property<Int>(Pint::class.java, "rnd")

		@JvmField
		val cached = Property<Boolean>(Pint::class.java, "cached")

		@JvmField
		val visited = Property<Boolean>(Pint::class.java, "visited")

		@JvmField
		val sort_hot = Property<Boolean>(Pint::class.java, "sort_hot")

		@JvmField
		val sort_new = Property<Boolean>(Pint::class.java, "sort_new")

		@JvmField
		val sort_top = Property<Boolean>(Pint::class.java, "sort_top")

		@JvmField
		val sort_rnd = Property<Boolean>(Pint::class.java, "sort_rnd")

		/**
		 * Lists every stored column in the same order as the creation and insert queries.
		 */
		@JvmField
		val ALL_COLUMN_PROPERTIES = arrayOf<IProperty<*>>(imgid, rv, rt, rd, url, my_vote, rnd, cached, visited, sort_hot, sort_new, sort_top, sort_rnd)
	}

	override fun getCompiledStatementQuery(): String {
		// INSERT OR REPLACE makes a second save with an existing imgid overwrite that row instead
		// of failing on the primary key.
		return "INSERT OR REPLACE INTO `Pint`(`imgid`,`rv`,`rt`,`rd`,`url`,`my_vote`,`rnd`,`cached`,`visited`,`sort_hot`,`sort_new`,`sort_top`,`sort_rnd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
	}

	override fun getCreationQuery(): String {
		return "CREATE TABLE IF NOT EXISTS `Pint`(`imgid` INTEGER, `rv` INTEGER, `rt` REAL, `rd` INTEGER, `url` TEXT, `my_vote` INTEGER, `rnd` INTEGER, `cached` INTEGER, `visited` INTEGER, `sort_hot` INTEGER, `sort_new` INTEGER, `sort_top` INTEGER, `sort_rnd` INTEGER, PRIMARY KEY(`imgid`))"
	}

	override fun getTableName(): String {
		return "`Pint`"
	}

	override fun getUpdateStatementQuery(): String {
		return "UPDATE `Pint` SET `imgid`=?,`rv`=?,`rt`=?,`rd`=?,`url`=?,`my_vote`=?,`rnd`=?,`cached`=?,`visited`=?,`sort_hot`=?,`sort_new`=?,`sort_top`=?,`sort_rnd`=? WHERE `imgid`=?"
	}


}
