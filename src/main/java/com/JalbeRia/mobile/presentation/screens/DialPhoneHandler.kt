/*
 * Opens the phone dialer for a given phone string. The class is a plain String-to-Unit function,
 * so it can be passed wherever a phone callback is expected.
 */
package com.JalbeRia.mobile.presentation.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.lazy.LazyItemScope

internal class DialPhoneHandler(
    private val scope: LazyItemScope,
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(phone: String) {
        // Keeps only digits and '+', so "(555) 123-4" becomes "5551234".
        val normalized = phone.filter { char -> char.isDigit() || char == '+' }
        // A string with no digits or '+' opens nothing.
        if (normalized.isNotEmpty()) {
            // Failures to start the dialer are ignored.
            runCatching {
                context.startActivity(
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:$normalized"),
                    ),
                )
            }
        }
    }
}
