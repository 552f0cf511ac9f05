/*
 * Wraps a CustomFieldsSection so it can be used as a SessionDetailItem.
 */
package com.dravono.apps.feature.sessions.details

import app.customfields.CustomFieldsSection

data class CustomFieldsSectionWrapper(val wrapped: CustomFieldsSection) : SessionDetailItem()
