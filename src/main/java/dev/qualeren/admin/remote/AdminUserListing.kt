package dev.qualeren.admin.remote

/**
 * [GET /api/v1/user/] постранично по 200 записей; страницы собирает [UserListParsing.loadAll].
 */
suspend fun AdminUserService.listUsers(
    search: String? = null,
): List<AdminUserDto> {
    // The same page size and search filter are sent with every page request.
    // loadAll supplies pageIndex for each page it requests.
    return UserListParsing.loadAll { pageIndex ->
        listUsersPage(
            search = search,
            size = UserListParsing.PAGE_SIZE,
            page = pageIndex,
        )
    }
}
