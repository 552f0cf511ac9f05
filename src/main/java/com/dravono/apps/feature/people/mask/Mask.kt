package com.dravono.apps.feature.people.mask

/**
 * What the signed-in user's profile shows others in place of their own data: a [ProfileMask], or
 * [NoMask] for none.
 */
abstract class Mask
