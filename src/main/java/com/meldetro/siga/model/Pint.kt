/*
 * Describes one image entry as read from JSON through Moshi and as stored by Pint_Table, with
 * rating figures, a url, my_vote and four sort flags. view_type, cached and visited carry no @Json
 * name, and the JSON key random fills rnd. equals and hashCode use every property, so two entries
 * with the same imgid but different cached or visited flags are not equal.
 */
package com.meldetro.siga.model

import com.squareup.moshi.Json

class Pint(
	@Json(name = "imgid") var imgid: Long = 0,
	var view_type:Int = 1,
	@Json(name = "rv") var rv: Int = 0,
	@Json(name = "rt") var rt: Float = 0f,
	@Json(name = "rd") var rd: Long = 0,
	@Json(name = "url") var url: String = "",
	@Json(name = "my_vote") var my_vote: Int = 0,
	@Json(name = "random") var rnd: Int = 0,
	var cached: Boolean = false,
	var visited: Boolean = false,
	@Json(name = "sort_hot") var sort_hot: Boolean = false,
	@Json(name = "sort_new") var sort_new: Boolean = false,
	@Json(name = "sort_top") var sort_top: Boolean = false,
	@Json(name = "sort_rnd") var sort_rnd: Boolean = false
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Pint) return false

		if (imgid != other.imgid) return false
		if (view_type != other.view_type) return false
		if (rv != other.rv) return false
		// compareTo rather than != makes NaN equal to NaN and 0.0f differ from -0.0f, which keeps
		// equals consistent with rt.hashCode below.
		if (rt.compareTo(other.rt) != 0) return false
		if (rd != other.rd) return false
		if (url != other.url) return false
		if (my_vote != other.my_vote) return false
		if (rnd != other.rnd) return false
		if (cached != other.cached) return false
		if (visited != other.visited) return false
		if (sort_hot != other.sort_hot) return false
		if (sort_new != other.sort_new) return false
		if (sort_top != other.sort_top) return false
		if (sort_rnd != other.sort_rnd) return false

		return true
	}

	override fun hashCode(): Int {
		// Seeded with the hash of imgid; each later property then folds in as 31 * result + value,
		// in the same order as equals.
		var result = imgid.hashCode()
		result = 31 * result + view_type
		result = 31 * result + rv
		result = 31 * result + rt.hashCode()
		result = 31 * result + rd.hashCode()
		result = 31 * result + url.hashCode()
		result = 31 * result + my_vote
		result = 31 * result + rnd
		result = 31 * result + (if (cached) 1 else 0)
		result = 31 * result + (if (visited) 1 else 0)
		result = 31 * result + (if (sort_hot) 1 else 0)
		result = 31 * result + (if (sort_new) 1 else 0)
		result = 31 * result + (if (sort_top) 1 else 0)
		result = 31 * result + (if (sort_rnd) 1 else 0)
		return result
	}

	override fun toString(): String {
		return "Pint(imgid=$imgid, view_type=$view_type, rv=$rv, rt=$rt, rd=$rd, url=$url, my_vote=$my_vote, rnd=$rnd, cached=$cached, visited=$visited, sort_hot=$sort_hot, sort_new=$sort_new, sort_top=$sort_top, sort_rnd=$sort_rnd)"
	}

}
