/*
 * Wraps a program card so it can be listed as a session detail item.
 */
package com.dravono.apps.feature.sessions.details

import app.program.ProgramCard

data class PlanningsSection(val wrapped: ProgramCard) : SessionDetailItem()
