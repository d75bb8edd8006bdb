/*
 * Holds one page of results read from JSON through Moshi, with the @Json names giving the keys.
 * The Pint items sit in pints. Equality and hashing cover all seven properties.
 */
package com.meldetro.siga.model

import com.squareup.moshi.Json

class Page(
	@Json(name = "sort") var sort: String = "",
	@Json(name = "success") var success: Boolean = false,
	@Json(name = "message") var message: String = "",
	@Json(name = "page") var page: Int = 1,
	@Json(name = "has_next") var has_next: Boolean = false,
	@Json(name = "has_prev") var has_prev: Boolean = false) {
	/**
	 * Declared outside the constructor, so it cannot be passed at construction and starts null; a
	 * null list hashes as 0.
	 */
	@Json(name = "pints")
	var pints: List<Pint>? =  null

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Page) return false

		if (sort != other.sort) return false
		if (success != other.success) return false
		if (message != other.message) return false
		if (page != other.page) return false
		if (has_next != other.has_next) return false
		if (has_prev != other.has_prev) return false
		if (pints != other.pints) return false

		return true
	}

	override fun hashCode(): Int {
		var result = sort.hashCode()
		// Each Boolean adds 1 or 0 before the next multiply by 31, in the same order as the checks
		// in equals.
		result = 31 * result + (if (success) 1 else 0)
		result = 31 * result + message.hashCode()
		result = 31 * result + page
		result = 31 * result + (if (has_next) 1 else 0)
		result = 31 * result + (if (has_prev) 1 else 0)
		result = 31 * result + (pints?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "Page(sort=$sort, success=$success, message=$message, page=$page, has_next=$has_next, has_prev=$has_prev, pints=$pints)"
	}
}
