package dev.qualeren.admin.remote

/**
 * Обходит весь список постранично, запрашивая страницы по номеру.
 *
 * Обход заканчивается, когда в ответе нет следующей ссылки или он пуст;
 * потолок числа страниц не даёт обходу стать бесконечным.
 */
object PageLoader {

    const val MAX_PAGES = 50

    suspend fun <T> all(
        fetch: suspend (page: Int, pageSize: Int) -> PageDto<T>,
    ): List<T> {
        val out = ArrayList<T>()
        var n = 1
        // At most 50 pages of 200 are fetched, so no more than 10,000 items are returned; later
        // pages are never requested.
        while (n <= MAX_PAGES) {
            // Page numbers start at 1.
            val page = fetch(n, SIZE)
            out.addAll(page.results)
            // Страницы кончились: в ответе нет следующей или он пуст
            if (page.next.isNullOrBlank() || page.results.isEmpty()) break
            n++
        }
        return out
    }

    const val SIZE = 200
}
