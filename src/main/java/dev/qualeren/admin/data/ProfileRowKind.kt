package dev.qualeren.admin.data

/** Какое поле профиля показывает строка. */
enum class ProfileRowKind { EMAIL, PHONE, INTERNAL, CITY }
