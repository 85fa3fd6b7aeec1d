package dev.qualeren.admin.data

import dev.qualeren.admin.remote.AcceptProposalRequest
import dev.qualeren.admin.remote.ProjectValues

/**
 * The admin's "accept the installer's proposal" input, validated so a typed value reaches the
 * request only as a whole millimetre count: "3470,5" is rejected rather than quietly rounded.
 */
object ProjectAcceptInput {

    const val NOT_INTEGER = "Проект — целое число миллиметров, например 3470"

    /** One typed coordinate. */
    sealed class Mm {
        /** Left empty — not an override. */
        object Blank : Mm()

        /** Typed, and whole millimetres. */
        data class Value(val mm: Int) : Mm()

        /** Typed, but not a whole millimetre count — makes the whole check fail. */
        object Invalid : Mm()
    }

    sealed class Checked {
        /** A request the screen can send, built from the proposed values and typed overrides. */
        data class Ok(val request: AcceptProposalRequest) : Checked()

        data class Failed(val problem: Problem) : Checked()
    }

    enum class Problem {
        /** A typed value is not a whole millimetre count — accepting it would round in silence. */
        NOT_INTEGER,

        /** Nothing typed, or the request resolves to nothing. */
        NOTHING_TO_ACCEPT,

        /** A value was typed but no reason was given. */
        REASON_REQUIRED,
    }

    /** Matches 1 to 6 digits and nothing else, so "3470.5" can't quietly become 3470. */
    private val DIGITS = Regex("""^\d{1,6}$""")

    /**
     * Reads ONE coordinate out of the admin's text: blank, a whole millimetre count, or
     * something that must not be used at all. Whitespace is ignored (`3 470` → 3470), but
     * nothing else is: "3470,5" is [Mm.Invalid], not 3471.
     */
    fun mm(text: String?): Mm {
        // Null reads as empty, and all whitespace is dropped, including inside the number, so " 3
        // 470 " becomes "3470".
        val t = (text ?: "").filterNot { it.isWhitespace() }
        if (t.isEmpty()) return Mm.Blank
        // Capping at six digits keeps toInt from overflowing: the largest accepted value is
        // 999999, far below Int.MAX_VALUE.
        return if (DIGITS.matches(t)) Mm.Value(t.toInt()) else Mm.Invalid
    }

    /**
     * Validates ONE request: the reason and both typed coordinates together. Only the admin's
     * typed text needs the integer test; typed values override the proposed ones.
     */
    fun check(
        reason: String,
        proposed: ProjectValues,
        rawDistance: String?,
        rawHeight: String?,
    ): Checked {
        val d = mm(rawDistance)
        val h = mm(rawHeight)
        // Invalid text is checked first, so a bad number is reported even when the reason is also
        // blank.
        if (d == Mm.Invalid || h == Mm.Invalid) return Checked.Failed(Problem.NOT_INTEGER)
        // Blank lines are not overrides; with neither typed there is nothing to accept.
        if (d == Mm.Blank && h == Mm.Blank) return Checked.Failed(Problem.NOTHING_TO_ACCEPT)
        // The reason is required only once something was typed. With both fields empty the result
        // is NOTHING_TO_ACCEPT, not REASON_REQUIRED.
        if (reason.isBlank()) return Checked.Failed(Problem.REASON_REQUIRED)
        // A null from build is reported as nothing to accept, just like two blank fields.
        val built = AcceptProposalRequest.build(
            reason = reason.trim(),
            proposed = proposed,
            typedDistance = (d as? Mm.Value)?.mm,
            typedHeight = (h as? Mm.Value)?.mm,
        ) ?: return Checked.Failed(Problem.NOTHING_TO_ACCEPT)
        return Checked.Ok(request = built)
    }

    /** The admin-facing hint for the accept endpoint's error codes; empty for other codes. */
    fun errorHint(code: String?): String = when (code) {
        "same_as_confirmed" ->
            "Проект уже такой — предложение можно только отклонить."
        "invalid_value" ->
            "Проверьте значения: целые миллиметры."
        else -> ""
    }

    /**
     * The single error text for an accept/reject failure: the server's own detail PLUS its
     * code's hint. The hint is left out when the detail already contains it.
     */
    fun errorText(detail: String, code: String?): String {
        val hint = errorHint(code)
        // An unknown code gives an empty hint, so the detail comes back unchanged. A detail that
        // already holds the hint is not given a second copy.
        return if (hint.isNotEmpty() && !detail.contains(hint)) "$detail $hint" else detail
    }
}
