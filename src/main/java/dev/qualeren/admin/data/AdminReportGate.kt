package dev.qualeren.admin.data

/**
 * Переключатель видимости отчётов.
 */
object AdminReportGate {
  /**
   * Being const, this value is inlined into callers at compile time.
   */
  const val SHOWING_ALLOWED: Boolean = true
}
