package dev.qualeren.admin.data

// Сколько реестр знает записей каждого справочника; null — число недоступно.
data class ReferenceCounts(val railways: Int?, val sectors: Int?, val stations: Int?)
