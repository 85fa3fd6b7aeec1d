/*
 * Checks tolerant parsing of the user list and of norm corrections from loosely shaped JSON.
 */
package dev.qualeren.admin.remote

import com.google.gson.JsonParser
import dev.qualeren.admin.data.NormParsing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ListParsingTest {

    private val user = """{"id":3,"username":"ivanov","role":"surveyor","is_active":true}"""

    @Test
    fun userListReadsBareArrayAndPagedObject() {
        // A bare array is accepted, a non-object item is skipped, and without a next link hasNext
        // is false.
        val bare = UserListParsing.parse(JsonParser.parseString("[$user, \"мусор\"]"))
        assertEquals(listOf("ivanov"), bare.users.map { it.username })
        assertFalse(bare.hasNext)
        // In the paged form hasNext is true for a next URL and false for a JSON null.
        val paged = UserListParsing.parse(JsonParser.parseString("""{"count":2,"next":"http://h/api/v1/user/?page=2","results":[$user]}"""))
        assertEquals(1, paged.users.size)
        assertTrue(paged.hasNext)
        assertFalse(UserListParsing.parse(JsonParser.parseString("""{"next":null,"results":[$user]}""")).hasNext)
    }

    @Test
    fun correctionsSkipRowsWithoutIdOrNormAndBuildLabels() {
        // Row 6 has no norm_check or surveyor, row 3 has no id, and 7 is not an object, so only 5
        // and 8 remain.
        val items = NormParsing.parseCorrections(JsonParser.parseString("""{"corrections":[
            {"measurement_id":5,"value":41.5,"type":{"type":"Габарит"},"date":"2026-12-01 10:00",
             "user":{"full_name":"Иванов И."},"object":{"number":"12","station":"Северная"},
             "norm_check":{"value":40.0,"verdict":"violation"}},
            {"id":6,"value":1.0},
            {"norm_check":{"verdict":"ok"}},
            7,
            {"measurement":8,"object_label":"Опора № 3","surveyor":{"lower":1.0,"reason":" "}}
        ]}"""))
        assertEquals(listOf(5, 8), items.map { it.measurementId })
        val first = items[0]
        // The label is built from the object's number and station; a ready object_label is used as
        // is, and a blank surveyor reason becomes null.
        assertEquals("№ 12 · Северная", first.objectLabel)
        assertEquals("Габарит", first.measurementType)
        assertEquals("Иванов И.", first.who)
        assertEquals(41.5, first.value!!, 0.0)
        assertEquals("Опора № 3", items[1].objectLabel)
        assertEquals(null, items[1].reason)
    }
}
