package com.meldetro.siga

import com.meldetro.siga.model.Pint

/**
 * Shows the stored list in place of the loading row; the callback gets false when it is empty.
 */
class RefreshDataOfflineCallback(
    private val fragment: MainFragment,
    private val callback: (Boolean) -> Unit,
) : (MutableList<Pint>) -> Unit {
    override fun invoke(result: MutableList<Pint>) {
        with(fragment) {
            adapter.removeLoading()
            adapter.updateData(result)
            endlessScroll.isLoading = false
            if (result.isEmpty()) callback(false) else callback(true)
        }
    }
}
