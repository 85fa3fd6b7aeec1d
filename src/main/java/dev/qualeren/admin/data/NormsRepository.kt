/*
 * Wraps the norms moderation endpoints. The list calls fetch pending tolerance corrections, the
 * norm directory or project proposals by status, and hand the raw responses to the parsing
 * helpers. The accept and reject calls send their payload and pass the Response to ensureOk, which
 * returns silently on success and otherwise throws ServerMessage with the server's explanation.
 * The only state is the injected service.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.core.ApiErrors
import dev.qualeren.admin.core.ServerMessage
import dev.qualeren.admin.remote.AcceptCorrectionRequest
import dev.qualeren.admin.remote.AcceptProposalRequest
import dev.qualeren.admin.remote.CorrectionItem
import dev.qualeren.admin.remote.NormListItemDto
import dev.qualeren.admin.remote.NormsService
import dev.qualeren.admin.remote.ProjectProposalItem
import dev.qualeren.admin.remote.RejectCorrectionRequest
import dev.qualeren.admin.remote.RejectProposalRequest

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Работа с модерацией норм: правки допусков и заявки на проекты.
 */
class NormsRepository @Inject constructor(
    private val service: NormsService,
) {

    /** Заявки со статусом `pending`. */
    suspend fun corrections(): List<CorrectionItem> = NormParsing.parseCorrections(
        service.corrections(status = STATUS_PENDING, size = MAX_LIMIT),
    )

    /** Справочник допусков; пустой поисковый запрос не передаётся. */
    suspend fun norms(search: String?): List<NormListItemDto> = NormParsing.parseNorms(
        service.list(search = search?.takeIf { it.isNotBlank() }, size = NORMS_LIMIT),
    )

    /** Принятие правки допуска. */
    suspend fun accept(measurementId: Int, request: AcceptCorrectionRequest) {
        // The request is serialized to a JSON string and sent as a raw UTF-8 JSON body, unlike
        // reject, which passes a request object.
        ensureOk(service.accept(measurementId, request.toJsonString().toRequestBody(JSON)))
    }

    suspend fun reject(measurementId: Int, comment: String) {
        // The comment is wrapped in RejectCorrectionRequest, and any non-successful response
        // surfaces as ServerMessage.
        ensureOk(service.reject(measurementId, RejectCorrectionRequest(comment = comment)))
    }

    /**
     * Заявки на проекты с указанным статусом.
     */
    suspend fun projectProposals(status: String): List<ProjectProposalItem> = ProjectParsing.parse(
        service.projectProposals(status = status, size = MAX_LIMIT),
    )

    /** Принятие заявки на проект. */
    suspend fun acceptProposal(proposalId: Int, request: AcceptProposalRequest) {
        // forProjectProposal = true lets ensureOk rewrite a 400 reply through
        // ProjectAcceptInput.errorText.
        ensureOk(service.acceptProposal(proposalId, request.toJsonString().toRequestBody(JSON)), forProjectProposal = true)
    }

    suspend fun rejectProposal(proposalId: Int, comment: String) {
        ensureOk(
            service.rejectProposal(proposalId, RejectProposalRequest(comment)),
            forProjectProposal = true,
        )
    }

    /**
     * Returns without reading the body on success; every non-successful response ends in a thrown
     * ServerMessage.
     */
    private fun ensureOk(response: Response<ResponseBody>, forProjectProposal: Boolean = false) {
        if (!response.isSuccessful) {
            // Достаём текст ошибки из тела ответа, чтобы UI
            // показал понятную причину, а не просто код.
            val errorBody = runCatching { response.errorBody()?.string() }.getOrNull()
            // errorBody is null when the body is absent or reading it threw.
            val parsed = ApiErrors.parse(errorBody)
            // A missing or blank detail throws at once, for example with "код 500", so a
            // detail-less 400 never reaches errorText.
            val text = parsed.detail?.takeIf { it.isNotBlank() }
                ?: throw ServerMessage("Сервер отклонил запрос (код ${response.code()})")
            // Для заявок на проекты ответ 400 переводим в текст по коду ошибки.
            val shown = if (forProjectProposal && response.code() == 400) {
                ProjectAcceptInput.errorText(text, parsed.code)
            } else {
                text
            }
            throw ServerMessage(shown)
        }
    }

    private companion object {
        const val STATUS_PENDING = "pending"

        /**
         * Page size sent with the correction and proposal list requests.
         */
        const val MAX_LIMIT = 200

        /**
         * Page size sent with the norm directory request.
         */
        const val NORMS_LIMIT = 500

        /**
         * Content type for the accept bodies built from toJsonString.
         */
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
