/*
 * A contact's name, job details, image, connection status and type, compared by value. equals and
 * hashCode cover the same nine properties with the same null handling. Contacts that are equal
 * therefore always hash alike, which hash-based sets and maps rely on.
 */
package contact

import time.DateTime

class Contact(val id: String,
              val firstName: String,
              val lastName: String,
              val position: String?,
              val company: String?,
              val image: String?,
              val status: ConnectionStatus?,
              val connected: DateTime?,
              val type: ContactType) {
    /**
     * Each step multiplies the running result by 31 and adds the next property's hash, using 0 for
     * null. Int overflow wraps, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (company?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (connected?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * Checks each property in the same order as hashCode; the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Contact) return false

        if (id != other.id) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (position != other.position) return false
        if (company != other.company) return false
        if (image != other.image) return false
        if (status != other.status) return false
        if (connected != other.connected) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Nulls print as "null", so a missing company shows as company=null.
     */
    override fun toString(): String =
        "Contact(id=$id, firstName=$firstName, lastName=$lastName, position=$position, company=$company" +
            ", image=$image, status=$status, connected=$connected, type=$type)"
}
