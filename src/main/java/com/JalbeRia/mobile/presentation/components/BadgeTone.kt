/*
 * Lists the four tone values a badge can take.
 */
package com.JalbeRia.mobile.presentation.components

enum class BadgeTone { SUCCESS, WARNING, ERROR, NEUTRAL }
