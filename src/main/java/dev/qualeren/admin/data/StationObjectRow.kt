package dev.qualeren.admin.data

import dev.qualeren.admin.remote.InfrastructureObjectDto

/** Объект инфраструктуры вместе с его видом, в едином виде для каталога станции. */
data class StationObjectRow(val kind: ObjectKind, val dto: InfrastructureObjectDto)
