/*
 * Wraps a detail string in an IOException and uses it as the message.
 */
package dev.qualeren.admin.core

import java.io.IOException

class ServerMessage(val detail: String) : IOException(detail)
