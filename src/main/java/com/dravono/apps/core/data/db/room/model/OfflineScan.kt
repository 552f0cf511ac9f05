package com.dravono.apps.core.data.db.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import time.DateTime
import java.io.Serializable

/**
 * A badge scanned without a connection, kept until ScanWorker has sent it. errorCode is the
 * server's answer when a sent scan was refused.
 */
@Entity(tableName = "offlinescan")
data class OfflineScan(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val qrCode: String,
    val scannedAt: DateTime,
    val firstName: String?,
    val lastName: String?,
    val company: String?,
    val tags: List<String>?,
    val note: String? = null,
    val rating: Double? = null,
    val errorCode: String? = null
) : Serializable {

    val isValid: Boolean
        get() = errorCode == null
}
