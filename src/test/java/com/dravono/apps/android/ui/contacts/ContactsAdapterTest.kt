package com.dravono.apps.android.ui.contacts

import androidx.test.core.app.ApplicationProvider
import app.contacts.ConnectionContact
import app.contacts.ContactTag
import contactlist.TagsSection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The contacts list's sections, as its scroll bar reads them: each row's header and text. */
@RunWith(RobolectricTestRunner::class)
class ContactsAdapterTest {

    private fun contact(firstName: String, lastName: String) =
        ConnectionContact(firstName, firstName, lastName, null, null, null, null, null, null)

    private fun adapter() = ContactsAdapter(ApplicationProvider.getApplicationContext()).apply { initScrollManager(1) }

    @Test
    fun contactsAreSectionedByInitialUnderTheTagsRow() {
        val contacts = listOf(contact("dan", "Petit"), contact("Bob", "Durand"), contact("42", "Ltd"), contact("Bea", "Roux"))
        val rows = listOf(TagsSection(listOf(ContactTag("lead", "lead")))) + ContactsSortMode.NAME.createSorter().sort(contacts, firstPosition = 1)
        val adapter = adapter().apply { setItems(rows, false) }

        // tags | # 42 Ltd | B Bea Roux, Bob Durand | D dan Petit: a name with no initial letter goes under "#".
        assertEquals(listOf(false, true, false, true, false, false, true, false), rows.indices.map(adapter::isHeader))
        assertEquals(listOf(-1, 1, 1, 3, 3, 3, 6, 6), rows.indices.map(adapter::getHeaderPosition))
        assertEquals(listOf("#", "#", "#", "B", "B", "B", "D", "D"), rows.indices.map(adapter::getCustomStringForElement))
        assertEquals("", adapter().getCustomStringForElement(0))
    }
}
