/*
 * Retrofit interface for user administration: creating, reading and patching users, plus their
 * access scope, password and freeze state, and the access tree. Each call is a suspend function
 * whose path has no leading slash, so Retrofit resolves it against the base URL's own path.
 * Listing alone returns raw JSON, which the listUsers extension pages through.
 */
package dev.qualeren.admin.remote

import com.google.gson.JsonElement

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AdminUserService {
    @POST("api/v1/user/")
    suspend fun createUser(@Body request: CreateUserRequest): AdminUserDto

    /**
     * [GET /api/v1/user/] — `search`, `size` и `page` опциональны; ответ отдаётся как есть, в виде [JsonElement].
     */
    @GET("api/v1/user/")
    suspend fun listUsersPage(
        @Query("search") search: String? = null,
        @Query("size") size: Int? = null,
        @Query("page") page: Int? = null,
    ): JsonElement

    @GET("api/v1/user/{id}/")
    suspend fun getUser(@Path("id") id: Int): AdminUserDto

    @PATCH("api/v1/user/{id}/")
    suspend fun updateUser(
        @Path("id") id: Int,
        @Body request: UpdateUserRequest,
    ): AdminUserDto

    /**
     * The GET here and the PUT on the same path read and set the scope, and each returns the
     * resulting AccessScopeDto.
     */
    @GET("api/v1/user/{id}/access-scope/")
    suspend fun getAccessScope(@Path("id") id: Int): AccessScopeDto

    /** Задаёт или обновляет ограничения доступа пользователя. */
    @PUT("api/v1/user/{id}/access-scope/")
    suspend fun putAccessScope(
        @Path("id") id: Int,
        @Body request: AccessScopeRequest,
    ): AccessScopeDto

    @POST("api/v1/user/{id}/set-password/")
    suspend fun setPassword(
        @Path("id") id: Int,
        @Body request: SetPasswordRequest,
    ): SetPasswordResponse

    @POST("api/v1/user/{id}/freeze/")
    suspend fun freeze(
        @Path("id") id: Int,
        @Body request: FreezeRequest,
    ): FreezeResponse

    /**
     * Retrofit leaves null query parameters out of the URL, so a call with no arguments sends
     * neither a parent nor a user filter.
     */
    @GET("api/v1/access-tree/")
    suspend fun getAccessTree(
        @Query("parent") parent: String? = null,
        @Query("user") user: Int? = null,
    ): AccessTreeResponse
}
