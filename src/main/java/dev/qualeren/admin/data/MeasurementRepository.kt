package dev.qualeren.admin.data

import dev.qualeren.admin.remote.MeasurementDto
import dev.qualeren.admin.remote.MeasurementService
import dev.qualeren.admin.remote.PageDto
import dev.qualeren.admin.remote.PageLoader
import javax.inject.Inject

/**
 * Чтение замеров через [MeasurementService].
 */
class MeasurementRepository @Inject constructor(private val service: MeasurementService) {

    /**
     * Замеры, привязанные к КОНКРЕТНОМУ объекту сети: фильтр по полю, соответствующему виду объекта.
     * Обходим страницы по 200 записей, пока сервер отдаёт `next` и непустые результаты (не более 50 страниц).
     */
    suspend fun listForObject(kind: ObjectKind?, objectId: Int): List<MeasurementDto> {
        val results = mutableListOf<MeasurementDto>()
        // Pages are 1-based. The cap below allows at most 50 pages × 200 = 10,000 records.
        var page = 1
        do {
            // Only the parameter matching kind receives objectId and the rest stay null. When kind
            // is null, no object filter is sent at all.
            val batch = service.list(
                platformId = kind.takeIf { it == ObjectKind.PLATFORM }?.let { objectId },
                oporaId = kind.takeIf { it == ObjectKind.OPORA }?.let { objectId },
                navesId = kind.takeIf { it == ObjectKind.NAVES }?.let { objectId },
                torcevoeOgrazdenieId = kind.takeIf { it == ObjectKind.TORCEVOE_OGRAZDENIE }?.let { objectId },
                bridgeId = kind.takeIf { it == ObjectKind.BRIDGE }?.let { objectId },
                contactWireId = kind.takeIf { it == ObjectKind.CONTACT_WIRE }?.let { objectId },
                mainWireId = kind.takeIf { it == ObjectKind.MAIN_WIRE }?.let { objectId },
                pageSize = PageLoader.SIZE,
                page = page,
            )
            // Append the batch before the stop check, so the last page is always kept.
            results.addAll(batch.results)
            // Stop on a null next link or on an empty page. The empty-page check ends the loop
            // even while the server keeps returning next.
            if (batch.next == null || batch.results.isEmpty()) break
            page++
        } while (page <= PageLoader.MAX_PAGES)
        return results
    }

    /**
     * Страница замеров станции. `measurementTypeId` — id типа замера или null для всех типов.
     */
    suspend fun listForStation(
        stationId: Int,
        measurementTypeId: Int? = null,
        page: Int = 1,
        size: Int = 50,
    ): PageDto<MeasurementDto> = service.list(
        stationId = stationId,
        measurementTypeId = measurementTypeId,
        page = page,
        pageSize = size,
    )

    /**
     * Страница замеров за период `dateFrom`..`dateTo` (один день — `dateFrom == dateTo`), по всем юзерам.
     */
    suspend fun listForPeriod(dateFrom: String?, dateTo: String?, page: Int = 1, size: Int = 200):
        PageDto<MeasurementDto> = service.list(dateFrom = dateFrom, dateTo = dateTo, page = page, pageSize = size)

    /** Точное число замеров за период (`size=1` → `count`); при ошибке запроса — null. */
    suspend fun countForPeriod(dateFrom: String?, dateTo: String?): Int? =
        runCatching { service.list(dateFrom = dateFrom, dateTo = dateTo, pageSize = 1).count }.getOrNull()

    /**
     * Замеры станции для карты одним запросом (до 500 записей), с необязательным фильтром по юзеру и датам.
     */
    suspend fun listForStationMap(stationId: Int, user: Int? = null, dateFrom: String? = null, dateTo: String? = null): List<MeasurementDto> =
        service.list(stationId = stationId, user = user, dateFrom = dateFrom, dateTo = dateTo, pageSize = 500).results

    /**
     * Замеры за визит (юзер + день): фильтр по `user` и `date_from/date_to`, равным этому дню (до 200 записей).
     */
    suspend fun listForVisit(userId: Int?, day: String?): List<MeasurementDto> =
        service.list(user = userId, dateFrom = day, dateTo = day, pageSize = 200).results

    suspend fun detail(id: Int): MeasurementDto = service.detail(id)

    /**
     * Замеры по объекту в день [dayKey] и соседние дни (от дня до до дня после), до 500 записей.
     * Без [userId] — по всем юзерам.
     */
    suspend fun listObjectDay(
        kind: ObjectKind?,
        objectId: Int,
        userId: Int?,
        dayKey: String?,
    ): List<MeasurementDto> {
        // The window is three days around dayKey, from the day before to the day after.
        val dFrom = dayKey?.let { ServerDates.shiftDay(it, -1) }
        val dTo = dayKey?.let { ServerDates.shiftDay(it, 1) }
        // This is a single request. Records past the first 500 are not fetched.
        return service.list(
            user = userId,
            dateFrom = dFrom, dateTo = dTo,
            platformId = kind.takeIf { it == ObjectKind.PLATFORM }?.let { objectId },
            oporaId = kind.takeIf { it == ObjectKind.OPORA }?.let { objectId },
            navesId = kind.takeIf { it == ObjectKind.NAVES }?.let { objectId },
            torcevoeOgrazdenieId = kind.takeIf { it == ObjectKind.TORCEVOE_OGRAZDENIE }?.let { objectId },
            bridgeId = kind.takeIf { it == ObjectKind.BRIDGE }?.let { objectId },
            contactWireId = kind.takeIf { it == ObjectKind.CONTACT_WIRE }?.let { objectId },
            mainWireId = kind.takeIf { it == ObjectKind.MAIN_WIRE }?.let { objectId },
            pageSize = 500,
        ).results
    }
}
