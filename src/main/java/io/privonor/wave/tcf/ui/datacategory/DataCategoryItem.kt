package io.privonor.wave.tcf.ui.datacategory

/** A data category a vendor declares, as the data categories dialog lists it. */
data class DataCategoryItem(
    val name: String,
    val description: String,
)
