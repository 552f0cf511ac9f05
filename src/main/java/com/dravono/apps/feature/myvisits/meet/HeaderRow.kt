package com.dravono.apps.feature.myvisits.meet

import androidx.annotation.Keep

/** The day heading the slots of that day in the slot picker. */
@Keep
data class HeaderRow(val name: String) : ArgsBase()
