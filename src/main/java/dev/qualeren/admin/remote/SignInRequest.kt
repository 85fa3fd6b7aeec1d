package dev.qualeren.admin.remote

/**
 * Body of api/v1/sign-in/; the property names are the JSON keys sent.
 */
data class SignInRequest(val username: String, val password: String)
