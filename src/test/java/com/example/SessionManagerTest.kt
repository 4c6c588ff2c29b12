/*
 * Checks SessionManager against the test application's preferences. In a parent session, lrn,
 * fullname, school, grade-section and adviser all follow the chosen linked child. A staff session
 * takes its name from name rather than fullname, has no LRN, and logout clears it, leaving no
 * login and no role.
 */
package com.example

import com.example.models.LinkedStudent
import com.example.models.UserData
import com.example.utils.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    /**
     * Built per test instance, so it uses the fresh Robolectric application of each test.
     */
    private val session = SessionManager(RuntimeEnvironment.getApplication())

    private val first = LinkedStudent(lrn = "111", fullname = "First Child", gradeLevel = "Grade 7", section = "Rizal",
        adviserName = "Adviser One", shift = "AM", schoolSource = "tvnhs")
    /**
     * This child has no section and no schoolSource, so the test can show both fallbacks.
     */
    private val second = LinkedStudent(lrn = "222", fullname = "Second Child", gradeLevel = "Grade 10",
        adviserName = "Adviser Two", shift = "PM")

    @Test
    fun parentSessionFollowsTheActiveChild() {
        // The parent session has two linked children, with index 0 active at first.
        session.saveSession("parent", UserData(lrn = "111", fullname = "First Child", schoolSource = "from-user"),
            "tvnhs", listOf(first, second))
        assertEquals("111", session.lrn)
        // Grade and section are joined with " - ": Grade 7 and Rizal give Grade 7 - Rizal.
        assertEquals("Grade 7 - Rizal", session.gradeSection)

        session.setActiveStudentIndex(1)
        assertEquals(1, session.getActiveStudentIndex())
        assertEquals("222", session.lrn)
        assertEquals("Second Child", session.fullname)
        // A child without a school keeps the session's school.
        assertEquals("tvnhs", session.schoolSource)
        // The separator is trimmed when the section is missing.
        assertEquals("Grade 10", session.gradeSection)
        assertEquals("Adviser Two", session.adviserName)

        // An index outside the list changes nothing.
        session.setActiveStudentIndex(5)
        // Still the second child: index 5 is out of range for a list of two.
        assertEquals("222", session.lrn)
    }

    @Test
    fun staffSessionAndLogout() {
        // For staff, name gives the display name, so fullname "ignored" never appears.
        session.saveSession("teacher", UserData(username = "msantos", name = "Maria Santos", fullname = "ignored",
            position = "Teacher III", gradeLevel = "Grade 7", section = "Rizal", schoolSource = "tvnhs"))
        assertEquals("Maria Santos", session.fullname)
        assertEquals("tvnhs", session.schoolSource)
        // Staff grade-section uses the same joining as a child's: Grade 7 and Rizal give Grade 7 -
        // Rizal.
        assertEquals("Grade 7 - Rizal", session.gradeSection)
        // Staff have no LRN.
        assertNull(session.lrn)

        session.logout()
        // After logout the session is neither logged in nor holds a role.
        assertFalse(session.isLoggedIn)
        assertNull(session.role)
    }
}
