/*
 * An IOException with no message, recognised only by its type.
 */
package dev.qualeren.admin.core

import java.io.IOException

class Unauthorised : IOException()
