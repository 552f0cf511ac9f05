package com.dravono.apps.core.ui.model

/**
 * The viewer's connection with a person, under the name the lists and rows read it by.
 */
typealias FilterSelection = contact.ConnectionStatus
