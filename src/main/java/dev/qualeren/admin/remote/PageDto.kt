package dev.qualeren.admin.remote

/**
 * Обёртка DRF-пагинации: `{"count": N, "next": url|null, "previous": url|null, "results": [...]}`.
 * Обход всех страниц — см. [PageLoader].
 */
data class PageDto<T>(
    val count: Int = 0,
    val next: String? = null,
    val previous: String? = null,
    val results: List<T> = emptyList(),
)
