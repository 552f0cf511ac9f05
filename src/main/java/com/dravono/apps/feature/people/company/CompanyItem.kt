package com.dravono.apps.feature.people.company

/** A row of the company search: a company, or the loading row while the next page comes. */
sealed class CompanyItem

/** The loading row at the end of the company search. */
object LoadingItem : CompanyItem()
