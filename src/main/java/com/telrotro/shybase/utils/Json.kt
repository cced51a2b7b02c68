package com.telrotro.shybase.utils

import kotlinx.serialization.json.Json

/**
 * Ignores unknown keys; a null for a non-null field takes its default.
 */
val json = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
    explicitNulls = false
}
