/*
 * loadAll requests pages from 1 through fetchPage, runs each result through parse, and appends
 * users in order until parse reports no next page, a page decodes no users, or MAX_PAGES pages
 * have been read.
 */
package dev.qualeren.admin.remote

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement

/**
 * Разбор списка пользователей: голый массив или постраничный объект (`results` / `next`), плюс сбор всех страниц.
 */
object UserListParsing {

    const val PAGE_SIZE: Int = 200

    /**
     * Caps loadAll at pages 1 through 50, even if the server keeps reporting a next page.
     */
    const val MAX_PAGES: Int = 50

    private val gson = Gson()

    fun parse(root: JsonElement?): UserListPage {
        if (root == null || root.isJsonNull) {
            return UserListPage(users = emptyList(), hasNext = false)
        }
        val arr: JsonArray =
            when {
                root.isJsonArray -> root.asJsonArray
                // An object lacking a results array becomes an empty, final page rather than an
                // error.
                root.isJsonObject -> root.asJsonObject.get("results")?.takeIf { it.isJsonArray }?.asJsonArray
                    ?: return UserListPage(users = emptyList(), hasNext = false)
                else -> return UserListPage(users = emptyList(), hasNext = false)
            }
        // Elements Gson cannot map are dropped, so three elements with one malformed entry yield
        // two users.
        val users =
            arr.mapNotNull { el ->
                runCatching { gson.fromJson(el, AdminUserDto::class.java) }.getOrNull()
            }
        val hasNext =
            if (root.isJsonObject) {
                val n = root.asJsonObject.get("next")
                // Any non-blank primitive counts as a next page; a missing or JSON null next marks
                // the last page.
                n != null && n.isJsonPrimitive && n.asString.isNotBlank()
            } else {
                false
            }
        return UserListPage(users = users, hasNext = hasNext)
    }

    suspend fun loadAll(fetchPage: suspend (Int) -> JsonElement): List<AdminUserDto> {
        val out = mutableListOf<AdminUserDto>()
        var page = 1
        while (page <= MAX_PAGES) {
            val root = fetchPage(page)
            val parsed = parse(root)
            out.addAll(parsed.users)
            if (!parsed.hasNext || parsed.users.isEmpty()) break
            page++
        }
        return out
    }
}
