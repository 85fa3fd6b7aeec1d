/*
 * Enumerates exactly four verdict kinds, with UNKNOWN as a separate value alongside OK, VIOLATION
 * and NO_NORM.
 */
package dev.qualeren.admin.data

enum class NormVerdictKind { OK, VIOLATION, NO_NORM, UNKNOWN }
